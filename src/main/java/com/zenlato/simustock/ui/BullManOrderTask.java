/*
 * Fetches one page of users' recent stock operations in the background and appends them to
 * BullManActivity's entrust list. fetchOrderPage builds the request from the period argument and
 * the activity's page counter, parseOrders turns each reply row into a map and resolves its stock
 * code through the local StockDao, and onPostExecute publishes the rows on the UI thread. The
 * footer stays visible from onPreExecute to onPostExecute, and the entrustLoading, entrustEnded
 * and entrustFailed flags set here are the ones BullManOrderScrollListener checks.
 */
package com.zenlato.simustock.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.indicator.AppConstants;
import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BullManOrderTask extends AsyncTask {
    /**
     * Rows from this run only; copied into activity.entrustData when the task finishes.
     */
    List orders;
    /**
     * Set when the request or the parsing throws.
     */
    private boolean failed;
    /**
     * Set when the server status is not "0"; the server's text goes to AppConstants.message.
     */
    boolean hasError;
    final BullManActivity activity;

    BullManOrderTask(BullManActivity activity) {
        orders = new ArrayList();
        failed = false;
        hasError = false;
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        orders.clear();
        activity.entrustLoading = true;
        activity.entrustFooter.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Expects params[0] as the period; the type value in the URL is fixed.
        return fetchOrderPage((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (failed) {
            // dialogShown limits the timeout toast to one per activity, whichever task fails
            // first.
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                ToastUtil.showShortToast(activity, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
            }
        } else if (hasError) {
            // Dialog 9999 shows the server message stored in AppConstants.message.
            activity.showDialog(MyBaseActivity.ALERT_DIALOG);
        }
        // Appended in every outcome; after an exception only the rows parsed before it are
        // present.
        activity.entrustData.addAll(orders);
        activity.entrustAdapter.notifyDataSetChanged();
        activity.entrustFooter.setVisibility(View.INVISIBLE);
        activity.entrustLoading = false;
        super.onPostExecute(obj);
    }

    // Rows are separated by '|', fields within a row by '^'
    private synchronized void parseOrders(String s) {
        String[] orderSplit = s.split("\\|");
        // One database connection serves the whole page and is closed after the loop.
        StockDao stockDao = new StockDao(activity);
        stockDao.open();
        int length = orderSplit.length;
        for (int i = 0; i < length; i++) {
            String order = orderSplit[i];
            String[] orderSplit2 = order.split("\\^");
            Map rankMap = new HashMap();
            // Fields by position: user name, overall rank, win ratio, action time, B or S, stock
            // code. Example "u1^3^12.5^t^B^600000" gives totalRankIndex with fixed text around 3
            // and totalWinRatio "12.5%".
            rankMap.put("userName", orderSplit2[0]);
            rankMap.put("totalRankIndex", "\u7b2c" + orderSplit2[1] + "\u540d");
            rankMap.put("totalWinRatio", orderSplit2[2] + "%");
            rankMap.put("actionTime", orderSplit2[3]);
            // Any value other than B or S leaves the row without a direction key.
            if ("B".equals(orderSplit2[4])) {
                rankMap.put("direction", "\u4E70\u5165");
            } else if ("S".equals(orderSplit2[4])) {
                rankMap.put("direction", "\u5356\u51fa");
            }
            // The last field is looked up in the local stock table; the row takes the stock's
            // title as stockName and its name as stockCode.
            DataItem stockItem = stockDao.getStock(orderSplit2[5]);
            rankMap.put("stockName", stockItem.getTitle());
            rankMap.put("stockCode", stockItem.getName());
            orders.add(rankMap);
        }
        stockDao.db.close();
        // Fewer rows than entrustPageSize means this was the last page.
        if (orderSplit.length < activity.entrustPageSize) {
            activity.entrustEnded = true;
        }
    }

    private Void fetchOrderPage(String aString[]) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("USER_INFORMATION", 0);
        StringBuffer stringbuffer1 = new StringBuffer().
                append(ServerSettings.getHttpUrl(activity)).
                append(ApiEndpoints.getRkLastOpPath)
                .append("type=").append("od").append("&period=").
                append(aString[0]).append("&pg_num=");
        // Sends the current page number and advances the counter before the request, whatever its
        // outcome.
        int newPage = activity.entrustPage;
        activity.entrustPage = newPage+1;
        StringBuffer stringbuffer = stringbuffer1.
                append(newPage).
                append("&count=").append(activity.entrustPageSize);
        String s = sharedpreferences.getString("cookie", null);
        try {
            Map map = HttpClientUtil.httpGet(stringbuffer.toString(), s);
            String s2 = (String) map.get("content");
            if (s2 != null) {
                // The reply is "status~payload"; "0~" leaves msg "" and marks the end, while any
                // other status stores the payload as the error text.
                String[] contentSplit = s2.split("~");
                String msg = "";
                if (contentSplit.length > 1) {
                    msg = contentSplit[1];
                }
                if ("0".equals(contentSplit[0])) {
                    if (msg != null && !"".equals(msg)) {
                        parseOrders(msg);
                    } else {
                        activity.entrustEnded = true;
                    }
                } else {
                    AppConstants.message = msg;
                    hasError = true;
                    activity.entrustFailed = true;
                }
            }
        } catch (Exception exception) {
            failed = true;
            activity.entrustFailed = true;
            exception.printStackTrace();
        }
        return null;
    }

}
