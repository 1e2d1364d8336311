/*
 * Startup screen that shows a risk disclaimer until the user has agreed once, then starts
 * InitDataTask. Its static helpers take the activity and work through SharedPreferences files.
 * updateServerAddresses fetches server lists from distribution domains into SERVER_INFO.
 * migrateOldDatabase copies groups, stocks, marks and quotations out of the old stock.db into a
 * new database. checkStockListUpdate compares the BULK_STOCK date with today and calls
 * syncStockList, which applies stock list changes and stores the date the server returns.
 * checkAppUpdate stores update text and the check date in RELATIVE_APPS.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zenlato.db.StockDao;
import com.zenlato.model.GroupInfo;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.PacketCodec;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ServerConfig;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.Formats;

import java.io.File;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * startup screen: shows the disclaimer and prepares server and stock data
 *
 */
public class InitActivity extends MyBaseActivity
{
    /**
     * Filled in onCreate from the package info and sent as pver by checkAppUpdate; stays null if
     * the package lookup fails.
     */
    String versionName;
    String packageName;
    
    /**
     * Defaults to true when SYSTEM_SETTING has no display_login_start entry.
     */
    boolean displayLoginStart;
    
    /**
     * Assigned only inside checkStockListUpdate, so it is null until that method has run.
     */
    SharedPreferences bulkStockPrefs;
    
    /**
     * Formats today as an eight digit yyyyMMdd string, the same form as the stored
     * stock_update_date it is compared with.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * tries each distribution domain until a server list has been received and stored
     */
    static void updateServerAddresses(InitActivity activity)
    {
        // Domains are stored joined by underscores, so a stored "a_b" yields two domains tried in
        // that order; ServerConfig.disHostSpec is used when nothing is stored.
        String[] domains = activity.getSharedPreferences("SERVER_INFO", 0)
                .getString("ip_domain_distribute", ServerConfig.disHostSpec).split("_");
        int found = 0;
        for (int i = 0; i < domains.length; i++)
        {
            // The address is then read back from SERVER_INFO under ip_distribute, with
            // ServerConfig.relayIp as fallback, so the URL uses whatever is stored there after
            // this call.
            ServerSettings.setDistributeIp(domains[i], activity);
            StringBuffer buffer = new StringBuffer();
            String ip = activity.getSharedPreferences("SERVER_INFO", 0)
                    .getString("ip_distribute", ServerConfig.relayIp);
            // URL is scheme + ip + relayPortPath + serversPath + "dms=" + the encoded
            // "dataPath_simuPath" pair.
            buffer.append(new StringBuilder(String.valueOf(ServerConfig.httpScheme)).append(ip)
                    .append(ServerConfig.relayPortPath).toString());
            buffer.append(ApiEndpoints.serversPath);
            buffer.append("dms=");
            buffer.append(URLEncoder.encode(new StringBuilder(String.valueOf(ServerConfig.dataPath)).append("_")
                    .append(ServerConfig.simuPath).toString()));
            // Each domain gets at most two attempts; a good reply sets retry to 2 to end the loop
            // at once.
            int retry = 0;
            while (retry < 2)
            {
                try
                {
                    String content = (String) HttpClientUtil.httpGet(buffer.toString(), null).get("content");
                    if (content != null)
                    {
                        // Only a reply starting with "0~" is parsed; any other reply counts as one
                        // failed attempt.
                        if (content.startsWith("0~"))
                        {
                            String data = content.substring(2);
                            if (data != null && !"".equals(data.trim()))
                            {
                                // parts: main server | second server list | third server list
                                String[] parts = data.split("\\|");
                                // Parts past the third are ignored, and an empty part is skipped,
                                // so the value stored before stays.
                                for (int j = 0; j < parts.length; j++)
                                {
                                    String part = parts[j];
                                    switch (j)
                                    {
                                        case 0:
                                            if (part != null && !"".equals(part.trim()))
                                            {
                                                ServerSettings.setDomainDistributeIp(part, activity);
                                            }
                                            break;
                                        case 1:
                                            if (part != null && !"".equals(part.trim()))
                                            {
                                                // The first entry before an underscore becomes the
                                                // active socket address and the whole list is stored
                                                // too, e.g. "h1_h2" makes h1 active.
                                                ServerSettings.setSocketIp(part.split("_")[0], activity);
                                                ServerSettings.setDomainSocketIp(part, activity);
                                            }
                                            break;
                                        case 2:
                                            if (part != null && !"".equals(part.trim()))
                                            {
                                                ServerSettings.setHttpIp(part.split("_")[0], activity);
                                                ServerSettings.setDomainHttpIp(part, activity);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Marks success so the outer loop returns after this domain
                                // instead of trying the next one.
                                found = 1;
                                retry = 2;
                            }
                            else
                            {
                                retry++;
                            }
                            continue;
                        }
                        retry++;
                        continue;
                    }
                    retry++;
                }
                catch (Exception e)
                {
                    // An exception also uses up one attempt, so a failing domain costs at most two
                    // requests.
                    retry++;
                    e.printStackTrace();
                }
            }
            // If every domain fails the method just ends, and nothing from any reply is stored.
            if (found != 0)
            {
                return;
            }
        }
    }
    
    /**
     * copies the data of the old database into a newly created one
     */
    static void migrateOldDatabase(InitActivity activity, String date)
    {
        long startTime = System.currentTimeMillis();
        StockDao oldDao = new StockDao(activity);
        oldDao.open();
        List myGroups = new ArrayList<>();
        // Columns are read by position as id, name, codes and order; sorting by g_order keeps the
        // groups in their saved order.
        Cursor cursor = oldDao.db.rawQuery("select * from t_mygroup order by g_order", null);
        if (cursor != null)
        {
            // moveToFirst comes before the count check so the do-while reads the first row before
            // advancing.
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                do
                {
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String codes = cursor.getString(2);
                    int order = cursor.getInt(3);
                    myGroups.add(new GroupInfo(id, name, codes, order));
                }
                while (cursor.moveToNext());
            }
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
        // Everything is read before the old connection is closed and its file deleted, as the data
        // is only held in these lists afterwards.
        List myStocks = oldDao.getMyStocks();
        List userMarks = oldDao.getUserMarks();
        Map quoDatas = oldDao.getShortQuotations();
        List updateStocks = oldDao.getAllStocks();
        oldDao.db.close();
        // The file is deleted only after the connection above is closed, so the StockDao opened
        // next cannot reuse the old database file.
        new File(StockDao.dbPath, "stock.db").delete();
        String timeLog = "query old data = " + (System.currentTimeMillis() - startTime);
        Map oldData = new HashMap<>();
        oldData.put("myGroup", myGroups);
        oldData.put("myStocks", myStocks);
        oldData.put("userMarks", userMarks);
        // Only the quotation values are kept; the map keys are dropped.
        oldData.put("quoDatas", new ArrayList<>(quoDatas.values()));
        oldData.put("updateStocks", updateStocks);
        StockDao newDao = new StockDao(activity);
        newDao.open();
        newDao.restoreData(oldData);
        newDao.db.close();
        // Stores the given date as the stock list baseline, so checkStockListUpdate compares
        // against it on later starts.
        activity.getSharedPreferences("BULK_STOCK", 0).edit().putString("stock_update_date", date).commit();
    }
    
    /**
     * Fetches the stock list changes made since date, applies them and moves the stored baseline
     * forward. date must be numeric, as Integer.parseInt throws otherwise; the int is sent as
     * bytes.
     */
    final void syncStockList(String date)
    {
        
        String updateDateLog = "stock list date input = " + date;
        
        // The reply maps -1 to stocks to delete, 1 to stocks to insert or replace, and 0 to a list
        // whose first element is the new date.
        Map stockListReturnMessageMap = PacketCodec.fetchStockListChanges(this, PacketCodec.intToBytes(Integer.parseInt(date)));
        
        // A null or empty reply leaves the database and the stored date as they were, so the next
        // start asks again from the same date.
        if (stockListReturnMessageMap != null && !stockListReturnMessageMap.isEmpty())
        {
            StockDao stockDao = new StockDao(this);
            stockDao.open();
            stockDao.deleteStocks((List) stockListReturnMessageMap.get(Integer.valueOf(-1)));
            stockDao.replaceStocks((List) stockListReturnMessageMap.get(Integer.valueOf(1)));
            stockDao.db.close();
            // The plain 0 is boxed to Integer 0, the same key the server date is stored under.
            String returnDate = (String) ((List) stockListReturnMessageMap.get(0)).get(0);
            
            updateDateLog = "stock list date return = " + returnDate;
            
            SharedPreferences.Editor editor = getSharedPreferences("BULK_STOCK", 0).edit();
            editor.putString("stock_update_date", returnDate);
            editor.commit();
        }
        
    }
    
    /**
     * syncs the stock list unless it was already updated today
     */
    static void checkAppUpdate(InitActivity activity)
    {
        // Sends the package and version name; only a "0~" reply is stored, with the text after the
        // prefix and today's date from Formats.dateFormat.
        SharedPreferences relativeApps = activity.getSharedPreferences("RELATIVE_APPS", 0);
        StringBuffer buffer = new StringBuffer().append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.checkUpdatePath)
                .append("pname=").append(URLEncoder.encode(activity.packageName)).append("&pver=")
                .append(URLEncoder.encode(activity.versionName));
        try
        {
            String content = (String) HttpClientUtil.httpGet(buffer.toString(), null).get("content");
            if (content != null && !"".equals(content.trim()) && content.startsWith("0~"))
            {
                String updateContent = content.substring(2);
                // The two values go in by separate commits.
                relativeApps.edit().putString("check_update_content", updateContent).commit();
                relativeApps.edit().putString("check_update_date", Formats.dateFormat.format(new Date())).commit();
            }
        }
        catch (UnknownHostException e)
        {
            // Failures are only printed; nothing is stored and no retry is made.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Syncs the stock list at most once per day, using the stored date as the baseline for the
     * request.
     */
    static void checkStockListUpdate(InitActivity activity)
    {
        activity.bulkStockPrefs = activity.getSharedPreferences("BULK_STOCK", 0);
        String lastStockListUpdateDate = activity.bulkStockPrefs.getString("stock_update_date", null);
        if (lastStockListUpdateDate != null && !"".equals(lastStockListUpdateDate.trim()))
        {
            // A baseline equal to today's yyyyMMdd string means the list was already synced today,
            // so nothing is fetched.
            if (!activity.dateFormat.format(new Date()).equals(lastStockListUpdateDate))
            {
                activity.syncStockList(lastStockListUpdateDate);
            }
        }
        else
        {
            // With no stored baseline, the date bundled in the db_stocklist_date resource is used.
            activity.syncStockList(activity.getResources().getString(R.string.db_stocklist_date));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        try
        {
            packageName = this.getPackageName();
            // Shown as the version label and later sent by checkAppUpdate.
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
            TextView appVersionName = (TextView) this.findViewById(R.id.app_verson_name);
            appVersionName.setText("版本：" + versionName + " Beta");
            
        }
        catch (PackageManager.NameNotFoundException e)
        {
            
        }
        
        SharedPreferences systemSettings = getSharedPreferences("SYSTEM_SETTING", 0);
        // app_statement records that the disclaimer was accepted; false on first start, so the
        // dialog below is shown instead of the init task.
        boolean appAgreeMent = systemSettings.getBoolean("app_statement", false);
        displayLoginStart = systemSettings.getBoolean("display_login_start", true);
        
        if (appAgreeMent)
        {
            new InitDataTask(this).execute(new Void[0]);
        }
        else
        {
            // onCreateDialog builds dialog 6003; the agree, decline and cancel listeners each get
            // this activity.
            showDialog(6003);
        }
        
    }
    
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 6003:
                dialog = new AlertDialog.Builder(
                        this).setMessage(
                                Html.fromHtml(
                                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;云帆提醒您正确全面了解手机炒股的风险， "
                                + "如果您继续使用， 表明您已经完全了解可能存在的风险， 并同意承担业务存在的全部风险。 "
                                + "风险提示： <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情和交易信息的传递涉及到无线移动网络和互联网络， "
                                + "用户所在的位置、 使用的机型不同， 网络、 通信线路、 服务系统繁忙等故障原因均可能会造成行情的延迟、 停顿、 "
                                + "或中断的风险； 同时， 由于互联网上黑客攻击的存在， 导致本软件服务器可能出现某些故障； 互联网上其他不可预测因素， "
                                + "也可能导致行情和其他信息出现错误、 延迟或中断的情况。 在此情况下， 建议您用其他方式进行行情查询和交易。 "
                                + "云帆对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。 "
                                + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、云帆对内容的准确性、 完整性、 及时性或用途的适用性不做担保。 "
                                + "云帆提供的所有数据、 文章， 不构成任何投资建议， "
                                + "用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。 ")).setTitle(
                                        "免责声明").setPositiveButton(
                                                "同意",
                                                new InitAgreeListener(this)).setNegativeButton("不同意",
                                                        new InitDeclineListener(this)).setOnCancelListener(
                                                                new InitCancelListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
    }
}
