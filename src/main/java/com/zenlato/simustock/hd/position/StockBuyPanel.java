/*
 * Stock buy screen of the trading center, combining a stock search field, a quote header with a
 * ten-row order book, the available cash, and price-method and quantity controls. initialize binds
 * views under rootView and attaches listeners, and initViews must run before showQuotation because
 * it fills valueViews. confirmBuy validates the form and stores priceMethod, price and volume,
 * which onConfirm later sends as a buy order with request id 402. handleResponse takes id 401, a
 * cash balance that drives the quantity options, and id 402, the order result, which opens
 * EntrustList on success.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteTrend;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.PersonalTradingCenterActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.util.ColorParser;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class StockBuyPanel extends PageBase {
    /**
     * Stock chosen in the search field. confirmBuy refuses to go on while it is null, and
     * onConfirm builds the order symbol from its extra and name.
     */
    DataItem selectedStock;

    /* 界面输入字符自动补全 */
    private AutoCompleteTextView stockCodeInput;
    List searchResults = new ArrayList();
    /**
     * Parallel to searchRowKeys: the cursor's "code" column goes into R.id.stock_code and "name"
     * into R.id.stock_name of each suggestion row.
     */
    static final int[] searchRowIds = {R.id.stock_code, R.id.stock_name};
    static final String[] searchRowKeys = {"code", "name"};
    private TextView stockNameView;
    /**
     * These ten rows are filled in the same order as levelLabels and showQuotation: indexes
     * 0-4 are sell 5..1 and 5-9 are buy 5..1.
     */
    private static int[] layoutIds = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10};
    /**
     * Three columns per order-book row: 0 holds the fixed level label, 1 the price and 2 the
     * volume.
     */
    private static int[] valueIds = {R.id.tv1, R.id.tv2, R.id.tv3};
    private LinearLayout[] rowLayouts = new LinearLayout[layoutIds.length];
    /**
     * Indexed [row][column] and filled by initViews from rowLayouts, so every cell is null until
     * then.
     */
    TextView[][] valueViews = new TextView[layoutIds.length][valueIds.length];
    private String[] levelLabels = {"卖5", "卖4", "卖3", "卖2", "卖1", "买5", "买4", "买3", "买2", "买1"};
    private Handler handler = new Handler();
    private Timer timer = new Timer();
    private boolean loading = false;
    LinearLayout shortQuotationLayout;

    private TextView leftMoneyView;
    /**
     * Cash available, parsed from the 401 response. When it is not positive, the quantity options
     * show no amounts.
     */
    double leftMoney;

    /**
     * Upper bound that confirmBuy enforces. refresh also displays it and pre-fills the quantity
     * field with it.
     */
    int maxBuyNumber = 0;
    TextView canBuyNumberView;
    
    static final String[] priceMethodNames = {"最新价格", "指定价格"};
    Spinner offerMethodSpinner;
    EditText customPriceInput;

    private Spinner buyNumberTypeSpinner;
    private static final String[] shareFractionNames = {"全部", "1/2", "1/3", "1/4", "1/8", "1/10"};
    /**
     * Static, so every instance shares it. updateBuyNumberOptions rewrites its entries in place,
     * and the spinner adapter in initialize is built from this same array.
     */
    private static String[] buyNumberOptions = new String[shareFractionNames.length];
    /**
     * Parallel to shareFractionNames: entry i stands for 1/shareDivisors[i] of leftMoney, so 1
     * means all of it and 10 means a tenth.
     */
    static final int[] shareDivisors = {1, 2, 3, 4, 8, 10};
    EditText buyNumberInput;

    private Button confirmButton;
    boolean pending = false;
    int mode = 0;
    String token=null;
    /**
     * price, priceMethod and volume are set only by confirmBuy once its checks pass, and onConfirm
     * reads them.
     */
    String price;
    String currentPrice;
    String priceMethod;
    String volume;

    /**
     * Copies a Quote into the header views and the order book, colouring each value through
     * ColorParser with the matching QuoteTrend entry. Header views are looked up inside
     * shortQuotationLayout on every call. Book cells come from valueViews, so initViews must
     * already have run.
     */
    void showQuotation(Quote quote){
        QuoteTrend trend = quote.getTrend();
        TextView lastPriceView = (TextView)shortQuotationLayout.findViewById(R.id.sp_last_Price);
        lastPriceView.setText(quote.getLastPrice());
        lastPriceView.setTextColor(ColorParser.parseColor(trend.getLastPriceTrend()));
        TextView changeView = (TextView)shortQuotationLayout.findViewById(R.id.sp_zhangdiee);
        changeView.setTextColor(ColorParser.parseColor(trend.getChangeTrend()));
        changeView.setText(quote.getChange());
        TextView changePercentView = (TextView)shortQuotationLayout.findViewById(R.id.sp_zhangdiefu);
        changePercentView.setTextColor(ColorParser.parseColor(trend.getChangePercentTrend()));
        // The percent figure gets two leading spaces and a "%" suffix, so "1.25" shows as "
        // 1.25%".
        changePercentView.setText("  " + quote.getChangePercent() + "%");
        TextView todayOpenView = (TextView)shortQuotationLayout.findViewById(R.id.sp_today_open);
        todayOpenView.setText(quote.getTodayOpen());
        todayOpenView.setTextColor(ColorParser.parseColor(trend.getTodayOpenTrend()));
        TextView preCloseView = (TextView)shortQuotationLayout.findViewById(R.id.sp_pre_close);
        preCloseView.setText(quote.getPreClose());
        preCloseView.setTextColor(ColorParser.parseColor(trend.getPreCloseTrend()));
        TextView todayHighView = (TextView)shortQuotationLayout.findViewById(R.id.sp_today_high);
        todayHighView.setText(quote.getTodayHigh());
        todayHighView.setTextColor(ColorParser.parseColor(trend.getTodayHighTrend()));
        TextView todayLowView = (TextView)shortQuotationLayout.findViewById(R.id.sp_today_low);
        todayLowView.setText(quote.getTodayLow());
        todayLowView.setTextColor(ColorParser.parseColor(trend.getTodayLowTrend()));
        TextView volumeView = (TextView)shortQuotationLayout.findViewById(R.id.sp_volume);
        volumeView.setText(AmountFormat.formatAmountString(quote.getVolume()));
        volumeView.setTextColor(ColorParser.parseColor(trend.getVolumeTrend()));
        TextView turnoverView = (TextView)shortQuotationLayout.findViewById(R.id.sp_turnover);
        turnoverView.setText(AmountFormat.formatAmountString(quote.getTurnover()));
        turnoverView.setTextColor(ColorParser.parseColor(trend.getTurnoverTrend()));
        // rows 0-4: sell 5..1, rows 5-9: buy 5..1
        valueViews[0][1].setText(quote.getSell5Price());
        valueViews[1][1].setText(quote.getSell4Price());
        valueViews[2][1].setText(quote.getSell3Price());
        valueViews[3][1].setText(quote.getSell2Price());
        valueViews[4][1].setText(quote.getSell1Price());
        valueViews[5][1].setText(quote.getBuy5Price());
        valueViews[6][1].setText(quote.getBuy4Price());
        valueViews[7][1].setText(quote.getBuy3Price());
        valueViews[8][1].setText(quote.getBuy2Price());
        valueViews[9][1].setText(quote.getBuy1Price());
        valueViews[0][2].setText(quote.getSell5Volume());
        valueViews[1][2].setText(quote.getSell4Volume());
        valueViews[2][2].setText(quote.getSell3Volume());
        valueViews[3][2].setText(quote.getSell2Volume());
        valueViews[4][2].setText(quote.getSell1Volume());
        valueViews[5][2].setText(quote.getBuy5Volume());
        valueViews[6][2].setText(quote.getBuy4Volume());
        valueViews[7][2].setText(quote.getBuy3Volume());
        valueViews[8][2].setText(quote.getBuy2Volume());
        valueViews[9][2].setText(quote.getBuy1Volume());
        // Colours follow the same row order: column 1 uses the price trends and column 2 the
        // volume trends.
        valueViews[0][1].setTextColor(ColorParser.parseColor(trend.getSell5PriceTrend()));
        valueViews[1][1].setTextColor(ColorParser.parseColor(trend.getSell4PriceTrend()));
        valueViews[2][1].setTextColor(ColorParser.parseColor(trend.getSell3PriceTrend()));
        valueViews[3][1].setTextColor(ColorParser.parseColor(trend.getSell2PriceTrend()));
        valueViews[4][1].setTextColor(ColorParser.parseColor(trend.getSell1PriceTrend()));
        valueViews[5][1].setTextColor(ColorParser.parseColor(trend.getBuy5PriceTrend()));
        valueViews[6][1].setTextColor(ColorParser.parseColor(trend.getBuy4PriceTrend()));
        valueViews[7][1].setTextColor(ColorParser.parseColor(trend.getBuy3PriceTrend()));
        valueViews[8][1].setTextColor(ColorParser.parseColor(trend.getBuy2PriceTrend()));
        valueViews[9][1].setTextColor(ColorParser.parseColor(trend.getBuy1PriceTrend()));
        valueViews[0][2].setTextColor(ColorParser.parseColor(trend.getSell5VolumeTrend()));
        valueViews[1][2].setTextColor(ColorParser.parseColor(trend.getSell4VolumeTrend()));
        valueViews[2][2].setTextColor(ColorParser.parseColor(trend.getSell3VolumeTrend()));
        valueViews[3][2].setTextColor(ColorParser.parseColor(trend.getSell2VolumeTrend()));
        valueViews[4][2].setTextColor(ColorParser.parseColor(trend.getSell1VolumeTrend()));
        valueViews[5][2].setTextColor(ColorParser.parseColor(trend.getBuy5VolumeTrend()));
        valueViews[6][2].setTextColor(ColorParser.parseColor(trend.getBuy4VolumeTrend()));
        valueViews[7][2].setTextColor(ColorParser.parseColor(trend.getBuy3VolumeTrend()));
        valueViews[8][2].setTextColor(ColorParser.parseColor(trend.getBuy2VolumeTrend()));
        valueViews[9][2].setTextColor(ColorParser.parseColor(trend.getBuy1VolumeTrend()));
    }

    /**
     * Looks up the ten rows and their three cells under rootView and writes the static level label
     * into column 0. Row i uses layoutIds[i] and levelLabels[i], so those two arrays must keep the
     * same length and order.
     */
    private void initViews(){
        shortQuotationLayout = (LinearLayout)rootView.findViewById(R.id.short_quotation);
        for(int i=0; i<layoutIds.length;i++){
            rowLayouts[i] = (LinearLayout)rootView.findViewById(layoutIds[i]);
            for(int j=0; j<valueIds.length; j++){
                valueViews[i][j] = (TextView)rowLayouts[i].findViewById(valueIds[j]);
                if(j==0) valueViews[i][j].setText(levelLabels[i]);
            }
        }
    }

    /**
     * Starts a QuoteLoadTask for this panel. reloadFromCache calls it only when a stock is
     * selected.
     */
    final void loadQuote(){
        new QuoteLoadTask(this, (byte) 0).execute();
    }

    /**
     * Validates the order form. On success it stores the order, puts a confirmation text in
     * errorMessage and asks the activity for dialog 101. An empty quantity returns without any
     * alert. Checks run in a fixed order and only the first failure is reported: no stock, a
     * quantity that is not positive, a quantity above maxBuyNumber, then a quantity that is not a
     * multiple of 100.
     */
    void confirmBuy(){
        // "L": latest price, "S": specified price
        String method = offerMethodSpinner.getSelectedItemPosition() == 0 ? "L" : "S";
        String priceText = customPriceInput.getText().toString();
        String numberText = buyNumberInput.getText().toString();
        if(numberText != null && !"".equals(numberText)){
            // In latest-price mode the typed price is ignored and currentPrice is used instead.
            if(offerMethodSpinner.getSelectedItemPosition() == 0) priceText = currentPrice;
            // Text that does not parse, such as a value beyond int range, is more than can be
            // bought.
            int number;
            try {
                number = Integer.parseInt(numberText);
            } catch (NumberFormatException e) {
                number = Integer.MAX_VALUE;
            }
            if(selectedStock == null){
                AppConstants.message = "请先选择要买入的股票！";
                activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            }else if(number <= 0){
                AppConstants.message = "股票数量不能为0！";
                activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            }else if(number > maxBuyNumber){
                AppConstants.message = "必须小于最大可买数量！";
                activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            }else if(number % 100 != 0){
                AppConstants.message = "股票数量必须是100的整数倍！";
                activity.showDialog(MyBaseActivity.ALERT_DIALOG);
            }else{
                priceMethod = method;
                price = priceText;
                volume = numberText;
                // Latest-price orders name the price mode, while specified-price orders show the
                // amount, so price "12.5" gives "每股12.5元".
                String priceDesc = "L".equals(priceMethod) ? "【最新价格】" : "每股" + price + "元";
                StringBuffer message = new StringBuffer();
                message.append("您确定以").append(priceDesc).append("买入").append(volume)
                        .append("股【").append(selectedStock.getTitle()).append("】吗？");
                errorMessage = message.toString();
                activity.showDialog(101);
            }
        }
    }
   
    @Override
    final public void initialize(){
    	super.initialize();
        stockCodeInput = (AutoCompleteTextView)rootView.findViewById(R.id.stock_code);
        // The adapter starts with no cursor. SearchQueryProvider is installed as its filter query
        // provider, and SearchRowConverter turns a picked row into the field's text.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.search_stock_auto_row, null, searchRowKeys, searchRowIds);
        stockCodeInput.setAdapter(adapter);
        stockCodeInput.setOnItemClickListener(new SearchItemClickListener(this));
        adapter.setCursorToStringConverter(new SearchRowConverter(this));
        adapter.setFilterQueryProvider(new SearchQueryProvider(this));
        stockNameView = (TextView)rootView.findViewById(R.id.stock_name);
        initViews();
        leftMoneyView = (TextView)rootView.findViewById(R.id.left_money);
        canBuyNumberView = (TextView)rootView.findViewById(R.id.number_can_buy);
        
        offerMethodSpinner = (Spinner) rootView.findViewById(R.id.offer_method_sp);
        customPriceInput = (EditText)rootView.findViewById(R.id.custom_price_value);
        // Position 0 of priceMethodNames is the latest price and position 1 a specified price.
        // OfferMethodSelectListener reacts to changes, and refresh resets the selection to 0.
        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, priceMethodNames);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        offerMethodSpinner.setAdapter(adapter2);
        offerMethodSpinner.setOnItemSelectedListener(new OfferMethodSelectListener(this));
        customPriceInput.setOnFocusChangeListener(new CustomPriceFocusListener(this));
        
        buyNumberTypeSpinner = (Spinner)rootView.findViewById(R.id.buy_number_type);
        buyNumberInput = (EditText)rootView.findViewById(R.id.buy_number);
        ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, buyNumberOptions);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        buyNumberTypeSpinner.setAdapter(adapter3);
        buyNumberTypeSpinner.setOnItemSelectedListener(new BuyNumberTypeSelectListener(this));
        confirmButton = (Button)rootView.findViewById(R.id.confirm_buy);
        confirmButton.setOnClickListener(new ConfirmBuyClickListener(this));
    }

    @Override
    final public void reset(){
    }
	
    /**
     * Puts the form back to its defaults each time the page is shown. It registers this page as
     * current when the host is PersonalTradingCenterActivity and shows the selected stock and
     * cached balance. It selects the latest price with the custom price field disabled, selects
     * the "all" quantity option and pre-fills the quantity with maxBuyNumber.
     */
    @Override
    final public void refresh(){
    	super.refresh();
        if(activity instanceof PersonalTradingCenterActivity)
            ((PersonalTradingCenterActivity)activity).setCurrentPage(this);
        if(selectedStock != null) this.stockNameView.setText(selectedStock.getTitle());        
        updateBuyNumberOptions();
        leftMoneyView.setText(String.valueOf(leftMoney));
        canBuyNumberView.setText(String.valueOf(maxBuyNumber));
        offerMethodSpinner.setSelection(0);
        customPriceInput.setEnabled(false);
        buyNumberTypeSpinner.setSelection(0);
        updateBuyNumberOptions();
        buyNumberInput.setText(String.valueOf(maxBuyNumber));
    }

    @Override
    final public void reloadFromCache() {
        if(selectedStock != null) loadQuote();
        super.reloadFromCache();
    }
   
    /**
     * Rebuilds the quantity option labels from leftMoney, rounding each share to whole units of
     * 10000. For example, leftMoney 250000 with divisor 2 gives 250000/2/10000 = 12.5, which
     * Math.round turns into 13, so the label reads "1/2(约13万元)". With no positive balance, the
     * labels are the bare fraction names.
     */
    private void updateBuyNumberOptions(){
        if(leftMoney > 0){
            for(int i=0; i<shareDivisors.length; i++){
                    int divisor = shareDivisors[i];
                    long money = Math.round(leftMoney/divisor/10000);
                    buyNumberOptions[i] = shareFractionNames[i]+"(约"+money+"万元)";
            }
        }else{
            for(int i=0; i<shareDivisors.length; i++){
                buyNumberOptions[i] = shareFractionNames[i];
            }
        }
    }
  
    /**
     * Routes results by request id: 401 updates the cash balance and 402 reports the order that
     * onConfirm placed. Other ids are ignored.
     */
    @Override
    final public void handleResponse(Map result, int id){
        if(id == 401){
            if(result !=null){
                String content = (String)result.get("content");
                // A success reply looks like "0~field_balance": the text after the first tilde is
                // split on "_" and part 1 is the balance. For example, "0~abc_25000.5" gives
                // 25000.5.
                if(content != null && content.startsWith("0~")){
                    int index1 = content.indexOf("~");
                    content = content.substring(index1+1);
                    leftMoney = Double.parseDouble(content.split("_")[1]);
                } else if(content != null && content.startsWith("1~")){
                    errorMessage = content.substring(2);
                    activity.showDialog(7001);
                }
            }
            // Runs even when result is null or the status is neither prefix, redrawing the options
            // and label from the current leftMoney.
            updateBuyNumberOptions();
            leftMoneyView.setText(String.valueOf(leftMoney));
        }else if(id == 402){
            if(result != null){
                String content = (String)result.get("content");
                String contentToDisplay;
                if(content != null){
                    // Same "status~text" layout as above. split drops trailing empty parts, so
                    // "0~" yields just ["0"] and an empty message.
                    String[] s = content.split("~");
                    if(s.length > 1){
                        contentToDisplay = s[1];
                    }else{
                        contentToDisplay = "";
                    }
                    if("0".equals(s[0]) ){
                        // On success the server text is shown as a toast, and the host activity
                        // switches to the EntrustList page.
                        ToastUtil.showLongToast(activity, contentToDisplay);
                        ((PersonalTradingCenterActivity)activity).openPage(EntrustList.class);
                    }else{
                        AppConstants.message = contentToDisplay;
                        activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                    }
                }
            }
        }
    }

    /**
     * Sends the order that confirmBuy stored as a buy request with id 402, which the 402 branch of
     * handleResponse handles. The cookie from the USER_INFORMATION preferences is passed alongside
     * the URL, so confirmBuy must have accepted an order first.
     */
    @Override
    final public void onConfirm(){

        StringBuffer tradeUrl = new StringBuffer();
        tradeUrl.append(ServerSettings.getHttpUrl(activity));
        tradeUrl.append(ApiEndpoints.addOrderPath);
        // The symbol is the lower-cased extra followed by the stock name, so extra "AB" and name
        // "123" give "ab123".
        String symbol = selectedStock.getExtra().toLowerCase() + selectedStock.getName();
        // Direction is fixed at "B" on this buy panel, and every other parameter is URL-encoded.
        String direction = "B";
        tradeUrl.append("price_method=").append(URLEncoder.encode(priceMethod));
        tradeUrl.append("&price=").append(URLEncoder.encode(price));
        tradeUrl.append("&symbol=").append(URLEncoder.encode(symbol));
        tradeUrl.append("&direction=").append(direction);
        tradeUrl.append("&volume=").append(URLEncoder.encode(volume));

        SharedPreferences pref = activity.getSharedPreferences("USER_INFORMATION", 0);
        String cookieValue = pref.getString("cookie", null);
        new RequestTask(this, 402).execute(new String[]{tradeUrl.toString(), cookieValue});
    }
}
