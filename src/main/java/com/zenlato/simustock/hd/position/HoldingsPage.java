/*
 * Shows the user's current holdings and an account summary. initialize looks up the views, binds
 * HoldingsAdapter to the rows list and sends a rank request; refresh posts one combined request
 * for balance, holdings and rank. For result code 416, handleResponse walks the reply's sections:
 * it stores the balance, rebuilds stocks through parseStocks (which names each stock from StockDao
 * and prices it through refreshQuotes), then turns stocks into row maps, calls updateSummary and
 * fills the rank line. stocks and rows stay index-aligned because the adapter and item listener
 * read stocks by list position.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.PositionItem;
import com.zenlato.quote.Quote;
import com.zenlato.network.PacketCodec;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.PersonalTradingCenterActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.simustock.ui.UserPersonalHomePageActivity;
import com.zenlato.util.ColorParser;
import com.zenlato.util.Formats;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前持仓情况
 */
public class HoldingsPage extends PageBase {

    /**
     * View ids paired by index with columnKeys: rowViewIds[i] shows the row map's value for
     * columnKeys[i], so both arrays must change together.
     */
    private static int[] rowViewIds = {R.id.stock_code, R.id.stock_name, R.id.cur_total_money,
            R.id.win_loss, R.id.win_loss_ratio, R.id.buy_price,
            R.id.latest_price, R.id.zhangdiefu, R.id.stock_number,
            R.id.can_sell_number};
    /**
     * Order matters because updateSummary reads summaryViews by index: 0 is the available balance,
     * 1 the market value, 2 and 3 the baseline and total assets, 4 and 5 the gain against the
     * baseline, 6 and 7 the floating profit and its ratio.
     */
    private static final int[] summaryViewIds = {R.id.tv1,
            R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5,
            R.id.tv6, R.id.tv7, R.id.tv8};
    /**
     * This page's own summary views, filled by initialize.
     */
    private TextView[] summaryViews = new TextView[8];
    /**
     * Taken from UserPersonalHomePageActivity when hosted there, otherwise read from the
     * "user_name" preference when first needed.
     */
    private String userName;

    /**
     * Row maps also carry "buyCost" and "zhangdiee", which have no entry here and so are not
     * displayed.
     */
    private String[] columnKeys = {"stockCode", "stockName", "currentMarketValue", "floatProfitAndLoss", "profitAndLossRatio",
            "buyPrice", "latestPrice", "zhangdiefu", "stockNumber",
            "numberCanSell"};
    /**
     * One PositionItem per holding, in server order; HoldingsAdapter and HoldingsItemClickListener
     * index it by list position, so it must stay in the same order as rows.
     */
    List stocks = new ArrayList();
    /**
     * Row maps handed to the adapter. The adapter keeps this same list, so updates clear and
     * refill it in place and then notify the adapter instead of assigning a new list.
     */
    private List rows = new ArrayList();

    /**
     * Each code is appended with a leading comma, so codes A and B give ",A,B" and readers take
     * substring(1) to get "A,B"; the name and id buffers follow the same order.
     */
    StringBuffer stockCodes = new StringBuffer();
    StringBuffer stockNames = new StringBuffer();
    StringBuffer stockIds = new StringBuffer();
    private TextView rankView;
    /**
     * Stays -1 until a money section starting with "0~" is parsed; updateSummary adds it to the
     * market value as it stands.
     */
    private double availableBalance = -1;
    /**
     * Ratios shown in the rank line; they keep their last values when a rank section does not
     * start with "0~".
     */
    private String totalProfitRatio = "0.00";
    private String winRatio = "0.00";

    /**
     * Totals recomputed by refreshQuotes only when quotes arrive, and set to zero when the
     * holdings list comes back empty.
     */
    private double totalCost;
    private double totalMarketValue;
    private double totalProfitLoss;


    /**
     * The footer shows the loading layout during refresh and the no-data layout when there are no
     * holdings; it is hidden once rows are shown.
     */
    private View footerView;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    // 1: 个人交易中心, 2: 用户个人主页
    int userType = 0;
    Button sellButton;
    /**
     * Column title looked up in the activity rather than in rootView; HoldingsAdapter shows or
     * hides it together with the sell buttons.
     */
    TextView sellTitle;

    private SimpleAdapter adapter;
    private ListView listView;
   

    /**
     * Parses holdings given as entries separated by "|", each code_price_quantity_sellable, and
     * appends one PositionItem per entry to stocks and the three buffers, so callers clear them
     * first. Names and market come from StockDao by full code. The cost is price times quantity:
     * "10.50" and "200" give 2100.00. Every entry needs four fields with a numeric price and an
     * integer quantity, or parsing throws.
     */
    private synchronized void parseStocks(String stocksStr) {
        // The bar is escaped because split takes a regular expression, in which a bare "|" matches
        // the empty string.
        String[] allStocks = stocksStr.split("\\|");
        StockDao stockDao = new StockDao(activity);
        stockDao.open();
        for (String allStock : allStocks) {
            String[] stockInfo = allStock.split("_");

            String stockCode = stockInfo[0];
            String stockPrice = stockInfo[1];
            String quantity = stockInfo[2];
            String sellable = stockInfo[3];

            DataItem stockItem = stockDao.getStock(stockCode);
            double costValue = Double.parseDouble(stockPrice)
                    * Integer.parseInt(quantity);

            PositionItem one = new PositionItem();

            // The short code drops the first two characters of the full code, which is kept whole
            // through setFullCode.
            one.setCode(stockCode.substring(2));
            one.setName(stockItem.getTitle());
            one.setFullCode(stockCode);
            one.setMarket(stockItem.getSummary());

            one.setQuantity(quantity);
            one.setSellableQuantity(sellable);

            one.setPrice(stockPrice);
            one.setBuyCost(Formats.twoDecimalFormat.format(costValue));
            one.setFullCode(stockCode);
            stockCodes.append(",").append(stockCode);
            stockNames.append(",").append(one.getName());
            stockIds.append(",").append(one.getMarket());
            stocks.add(one);
        }
        stockDao.db.close();
        // substring(1) removes the leading comma from the code list.
        refreshQuotes(stockCodes.toString().substring(1));
    }

    /**
     * Prices stocks from live quotes by pairing quotes.get(i) with stocks.get(i), so fetchTicks
     * must return quotes in the order of the codes sent. Totals restart at zero and are summed
     * over the quotes. When fetchTicks returns null nothing changes, and stocks and totals keep
     * their previous values.
     */
    private void refreshQuotes(String allCodes) {


        List quotes = PacketCodec.fetchTicks(activity, allCodes);
        if (quotes != null) {

            totalMarketValue = 0.0;
            totalProfitLoss = 0.0;
            totalCost = 0.0;
            for (int i = 0; i < quotes.size(); i++) {
                PositionItem stock = (PositionItem) stocks
                        .get(i);
                Quote one = (Quote) quotes.get(i);

                String quPriceStr = one.getLatestPrice();
                double quPrice = Double.parseDouble(quPriceStr);

                // A zero latest price falls back to the previous price for value and profit, while
                // the displayed latest price keeps the raw quote string.
                if (quPrice == 0.0) {
                    quPrice = Double.parseDouble(one.getPreviousPrice());
                }
                // For example, 12.00 for 300 shares is 3600.00; against a buy cost of 3000.00 the
                // float profit is 600.00 and the ratio 20.00%.
                double quTotalMoney = quPrice
                        * Integer.parseInt(stock.getQuantity());
                totalMarketValue += quTotalMoney;
                double quBuyMoney = Double.parseDouble(stock
                        .getBuyCost());
                double quWinLoss = quTotalMoney - quBuyMoney;
                totalProfitLoss += quWinLoss;
                totalCost += quBuyMoney;
                String quWinLossRatio = Formats.twoDecimalFormat
                        .format(((float) quWinLoss / quBuyMoney) * 100)
                        + "%";

                stock.setLatestPrice(quPriceStr);
                stock.setMarketValue(Formats.twoDecimalFormat
                        .format(quTotalMoney));
                stock.setFloatProfit(Formats.twoDecimalFormat
                        .format(quWinLoss));
                stock.setProfitRatio(quWinLossRatio);

                // Profit color follows the sign of the profit; price color follows the quote
                // detail's trend value.
                stock.setProfitColor(ColorParser
                        .parseColor(TrendColor.colorForSign(quWinLoss)));

                stock.setChangeAmount(one.getChangeAmount());
                stock.setChangePercent(one.getChangePercent()
                        + "%");
                stock.setPriceColor(ColorParser.parseColor(one
                        .getDetail().getTrendValue()));
            }
        }
    }

    /**
     * Fills the eight summary views from availableBalance and the totals, measuring the account
     * against a fixed 1E06 starting capital. Total assets are balance plus market value, so 400000
     * and 650000 give 1050000, a gain of 50000 and 5.00%. Checking totalProfitLoss against zero
     * before dividing keeps empty holdings, where totalCost is also zero, at "0.00%".
     */
    private void updateSummary() {

        TextView moneyView = summaryViews[0];
        TextView stockValueView = summaryViews[1];
        TextView totalAssetsView1 = summaryViews[2];
        TextView totalAssetsView2 = summaryViews[3];
        TextView totalWinLossView1 = summaryViews[4];
        TextView totalWinLossRatioView1 = summaryViews[5];
        TextView totalWinLossView2 = summaryViews[6];
        TextView totalWinLossRatioView2 = summaryViews[7];

        // 总资产
        double totalAssets = availableBalance + totalMarketValue;

        // 计算总收益率
        String winLossRatio = totalProfitLoss == 0.0 ? "0.00%"
                : Formats.twoDecimalFormat
                .format((totalProfitLoss / totalCost) * 100)
                + "%";

        // 可用资金
        moneyView.setText(Formats.twoDecimalFormat
                .format(availableBalance));
        // 持仓市值
        stockValueView.setText(Formats.twoDecimalFormat.format(totalMarketValue));
        // The baseline view always shows the fixed 1E06 starting capital.
        totalAssetsView1.setText(Formats.twoDecimalFormat
                .format(1E06));
        // 总资产
        totalAssetsView2.setText(Formats.twoDecimalFormat
                .format(totalAssets));
        // Total assets are colored by comparison with the 1E06 baseline.
        totalAssetsView2.setTextColor(ColorParser.parseColor(TrendColor
                .colorForCompare(1E06,
                        totalAssets)));
        // 总盈亏
        int thiscolor = ColorParser.parseColor(TrendColor
                .colorForSign(totalAssets
                        - 1E06));
        totalWinLossView1.setText(Formats.twoDecimalFormat
                .format(totalAssets - 1E06));
        // 总盈亏比率
        totalWinLossRatioView1.setText(Formats.twoDecimalFormat
                .format(((totalAssets - 1E06) / 1E06) * 100)
                + "%");
        totalWinLossView1.setTextColor(thiscolor);
        totalWinLossRatioView1.setTextColor(thiscolor);

        // The second pair tracks floating profit over cost, apart from the cash balance.
        thiscolor = ColorParser.parseColor(TrendColor
                .colorForSign(totalProfitLoss));

        totalWinLossView2.setText(Formats.twoDecimalFormat
                .format(totalProfitLoss));
        // 总收益率
        totalWinLossRatioView2.setText(winLossRatio);
        totalWinLossView2.setTextColor(thiscolor);
        totalWinLossRatioView2.setTextColor(thiscolor);


    }

    /**
     * Sets userType from the hosting activity (2 for UserPersonalHomePageActivity, 1 for
     * PersonalTradingCenterActivity, 0 otherwise), then caches the summary views, sends the rank
     * request and builds the list. It must run before refresh, handleResponse or reloadFromCache,
     * which use the views, footer and adapter it sets up.
     */
    public
    @Override
    final void initialize() {
        if (activity instanceof UserPersonalHomePageActivity) {
            userName = ((UserPersonalHomePageActivity) activity).userName;
            userType = 2;
        } else if (activity instanceof PersonalTradingCenterActivity) {
            userType = 1;
        }


        // 初始化summary组件对象
        for (int i = 0; i < summaryViewIds.length; i++) {
            summaryViews[i] = (TextView) rootView.findViewById(summaryViewIds[i]);
        }

        // 显示用户击败的百分比
        rankView = (TextView) rootView.findViewById(R.id.user_rank);
        SharedPreferences userInfoSP = activity
                .getSharedPreferences("USER_INFORMATION",
                        Context.MODE_PRIVATE);
        if (userName == null || "".equals(userName))
            userName = userInfoSP.getString("user_name",
                    null);
        String cookie = userInfoSP.getString("cookie",
                null);
        // The query carries uname and type=s, each passed through URLEncoder.encode.
        StringBuffer requestStr = new StringBuffer()
                .append(ServerSettings
                        .getHttpUrl(activity))
                .append(ApiEndpoints.userRankPath).append("uname=").append(
                URLEncoder.encode(userName)).append(
                "&").append("type=").append(URLEncoder.encode("s"));
        // Request code 409 goes with this rank query; handleResponse acts only on code 416 and
        // passes other codes to the base class.
        new RequestTask(this,
                409)
                .execute(requestStr.toString(), cookie);

        LayoutInflater layoutInflater = activity.getLayoutInflater();


        // 初始化"卖出"标题
        sellTitle = (TextView) activity.findViewById(R.id.title_sell_out);

        // add footer view
        footerView = layoutInflater.inflate(
                R.layout.footer_nodata_and_loading, null);
        noDataLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_nodata);
        loadingLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_loading);

        adapter = new HoldingsAdapter(this, activity,
                rows, columnKeys,
                rowViewIds);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The footer is added before setAdapter, which older Android versions require. It is added
        // as non-selectable, so taps on it do not reach the item listener.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HoldingsItemClickListener(this));
       
        super.initialize();
    }

    /**
     * For result code 416, the content is "0~" followed by sections split on "#", each key=value,
     * handled in the order received; other prefixes are ignored. The holdings section ends by
     * calling updateSummary with availableBalance as it stands, so a money section later in the
     * same reply is not yet in that summary. The base handler runs for every code.
     */
    public final
    @Override
    void handleResponse(Map httpResult, int resultCode) {
        if (resultCode == 416) {
            if (httpResult != null){
            	String content = (String) httpResult
                        .get("content");
                if (content.startsWith("0~")) {
                    content = content.substring(content.indexOf("~") + 1);
                    String[] methods = content.split("#");
                    for (String method : methods) {
                        String[] methodInfo = method.split("=");
                        if (ApiEndpoints.userMoneyKey
                                .equals(methodInfo[0])) {
                            // The money value is "0~" followed by fields split on "_", the first
                            // being the available balance; "1~" carries an error text shown
                            // through dialog 7001.
                            String userMoneyContent = methodInfo[1];
                            if (userMoneyContent != null
                                    && userMoneyContent
                                    .startsWith("0~")) {
                                // 当前资金
                                availableBalance = Double
                                        .parseDouble(userMoneyContent.substring(
                                                userMoneyContent.indexOf("~") + 1)
                                                .split("_")[0]);

                            } else if (userMoneyContent != null
                                    && userMoneyContent
                                    .startsWith("1~")) {
                                errorMessage = userMoneyContent.substring(2);
                                activity.showDialog(7001);
                            }
                        }
                        // 处理持仓信息
                        else if (ApiEndpoints.holdPositionKey
                                .equals(methodInfo[0])) {
                            String occupyPositionContent = methodInfo[1];
                            if (occupyPositionContent != null) {
                                // The holdings value is status~entries; a lone status gives an
                                // empty retStr, which leaves stocks empty.
                                String[] retStrs = occupyPositionContent
                                        .split("~");
                                String retStr = "";
                                if (retStrs.length > 1) {
                                    retStr = retStrs[1];
                                }
                                // Status "0" replaces the holdings: stocks and buffers are reset
                                // before parseStocks appends. Any other status shows retStr in an
                                // alert and leaves stocks unchanged, so the rows below redraw the
                                // previous holdings.
                                if ("0"
                                        .equals(retStrs[0])) {
                                    // 当日客户持仓情况
                                    stocks.clear();
                                    stockCodes = new StringBuffer();
                                    stockNames = new StringBuffer();
                                    stockIds = new StringBuffer();
                                    if (retStr != null && !"".equals(retStr)) {
                                        parseStocks(retStr);
                                    }
                                } else {
                                    AppConstants.message = retStr;
                                    activity
                                            .showDialog(MyBaseActivity.ALERT_DIALOG);
                                }

                            }
                            // Each PositionItem becomes a map keyed like columnKeys, built in
                            // stocks order so the adapter's positions stay aligned.
                            List stocksList = new ArrayList();
                            if (!stocks.isEmpty()) {

                                for (int i = 0; i < stocks.size(); i++) {
                                    Map stockMap = new HashMap();
                                    PositionItem stock = (PositionItem) stocks
                                            .get(i);
                                    stockMap.put("stockCode", stock.getCode());
                                    stockMap.put("stockName", stock.getName());
                                    stockMap
                                            .put("stockNumber", stock.getQuantity());
                                    stockMap.put("numberCanSell", stock
                                            .getSellableQuantity());
                                    stockMap.put("buyPrice", stock.getBuyPrice());
                                    stockMap.put("latestPrice", stock
                                            .getLatestPrice());
                                    stockMap.put("buyCost", stock.getBuyCost());
                                    stockMap.put("currentMarketValue", stock
                                            .getMarketValue());
                                    stockMap.put("floatProfitAndLoss", stock
                                            .getFloatProfit());
                                    stockMap.put("profitAndLossRatio", stock
                                            .getProfitRatio());
                                    stockMap
                                            .put("zhangdiee", stock.getChangeAmount());
                                    stockMap
                                            .put("zhangdiefu", stock.getChangePercent());

                                    stocksList.add(stockMap);
                                }
                                rows.clear();
                                rows.addAll(stocksList);
                                adapter.notifyDataSetChanged();
                                // Rows exist, so the loading or no-data footer is hidden.
                                footerView.setVisibility(View.INVISIBLE);
                            } else {
                                rows.clear();
                                adapter.notifyDataSetChanged();
                                // Totals are zeroed so the summary shows nothing held.
                                totalMarketValue = totalProfitLoss = totalCost = 0.0;
                                footerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.INVISIBLE);
                            }
                            updateSummary();
                        } else if (ApiEndpoints.userRankKey
                                .equals(methodInfo[0])) {
                            // 显示用户击败的百分比
                            String userRankContent = methodInfo[1];
                            if (userRankContent != null
                                    && userRankContent
                                    .startsWith("0~")) {

                                // The rank value is "0~" followed by entries split on "|"; only
                                // the first entry's "_" fields are used, total profit ratio then
                                // win ratio.
                                String tmpContent = userRankContent.substring(userRankContent
                                        .indexOf("~") + 1);
                                String[] userRank = tmpContent.split("\\|");
                                if (userRank[0] != null) {
                                    String[] rankDetail = userRank[0].split("_");
                                    totalProfitRatio = rankDetail[0];
                                    winRatio = rankDetail[1];
                                }
                            } else if (userRankContent != null
                                    && userRankContent
                                    .startsWith("1~")) {
                                errorMessage = userRankContent.substring(2);
                                activity.showDialog(7001);
                            }
                            // The rank line is rebuilt even after an error, using the last stored
                            // ratios. It starts with six non-breaking spaces and names the user as
                            // 您 when userType is 1, otherwise by userName; Html.fromHtml renders
                            // the colored spans.
                            StringBuffer rankStr = new StringBuffer(
                                    "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                            rankStr.append(userType == 1 ? "您" : userName);
                            rankStr.append("的总收益<font color=\"#ff6666\">")
                                    .append(totalProfitRatio)
                                    .append("%</font>，");
                            rankStr.append(" 战胜<font color=\"#ff6666\">")
                                    .append(winRatio).append(
                                    "%</font>的用户");
                            rankView.setText(Html.fromHtml(rankStr.toString()));

                        }

                    }

                }
            }
            else{
            	// A null result only hides the footer, ending the loading indicator shown by
            	// refresh.
            	footerView.setVisibility(View.INVISIBLE);
            }
        }
        super.handleResponse(httpResult, resultCode);
    }

    /**
     * Empties the holdings and code buffers, so the next parse starts from nothing and
     * reloadFromCache skips its work until codes arrive again.
     */
    public
    @Override
    final void reset() {
        stocks.clear();
        rows.clear();
        stockCodes = new StringBuffer();
        stockNames = new StringBuffer();
        stockIds = new StringBuffer();
    }

    /**
     * Shows the loading footer, then posts one request whose param is JSON of the form
     * {"uname":name, moneyKey:"", holdPositionKey:"", rankKey:{"type":"s"}}. These are the three
     * keys handleResponse looks for, and the stored cookie goes with the request.
     */
    public
    @Override
    final void refresh() {
        footerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        StringBuffer requestStr = new StringBuffer().append(ServerSettings
                .getHttpUrl(activity)).append(ApiEndpoints.sumRequestPath);
        SharedPreferences userInfoSP = activity
                .getSharedPreferences("USER_INFORMATION",
                        Context.MODE_PRIVATE);
        if (userName == null || "".equals(userName))
            userName = userInfoSP.getString("user_name",
                    null);
        String cookie = userInfoSP.getString("cookie",
                null);
        Map httpPostContentMap = new HashMap();
        StringBuffer paramStr = new StringBuffer();
        paramStr.append("{\"uname\":\"").append(userName).append("\",\"").append(
                ApiEndpoints.userMoneyKey).append("\":\"").append("\",\"").append(ApiEndpoints.holdPositionKey).append(
                "\":\"").append("\",\"").append(
                ApiEndpoints.userRankKey).append("\":{\"type\":\"s\"}}");
        httpPostContentMap.put("param", paramStr.toString());
        new RequestTask(this, httpPostContentMap)
                .execute(requestStr.toString(), cookie);
        super.refresh();
    }

    /**
     * Re-prices the cached holdings and rebuilds rows and the summary without asking the server. A
     * length above 1 means at least one code after the leading comma; an empty buffer skips
     * straight to the base method.
     */
    public final
    @Override
    void reloadFromCache() {
        if (stockCodes != null && stockCodes.length() > 1) {
            refreshQuotes(stockCodes.toString().substring(1));
            List stocksList = new ArrayList();
            if (!stocks.isEmpty()) {
                for (int i = 0; i < stocks.size(); i++) {
                    Map stockMap = new HashMap();
                    PositionItem stock = (PositionItem) stocks.get(i);
                    stockMap.put("stockCode", stock.getCode());
                    stockMap.put("stockName", stock.getName());
                    stockMap.put("stockNumber", stock.getQuantity());
                    stockMap
                            .put("numberCanSell", stock.getSellableQuantity());
                    stockMap.put("buyPrice", stock.getBuyPrice());
                    stockMap.put("latestPrice", stock.getLatestPrice());
                    stockMap.put("buyCost", stock.getBuyCost());
                    stockMap.put("currentMarketValue", stock.getMarketValue());
                    stockMap
                            .put("floatProfitAndLoss", stock.getFloatProfit());
                    stockMap
                            .put("profitAndLossRatio", stock.getProfitRatio());
                    stockMap.put("zhangdiee", stock.getChangeAmount());
                    stockMap.put("zhangdiefu", stock.getChangePercent());

                    stocksList.add(stockMap);
                }
                rows.clear();
                rows.addAll(stocksList);
                adapter.notifyDataSetChanged();
            } else {
                // With no stocks only the footer is shown; its inner layouts keep whatever
                // visibility they last had.
                footerView.setVisibility(View.VISIBLE);
            }
            updateSummary();

        }
        super.reloadFromCache();
    }

    public
    @Override
    final void onWithdrawalConfirmed()  {
        super.onWithdrawalConfirmed();
    }
}
