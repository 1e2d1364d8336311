/*
 * Drives a single-stock screen: a quote panel showing either a five-level order book or an index
 * rank list, and a content frame that switches between a minute chart, six K-line periods, a
 * trade-detail page and a zhuli page. Background tasks and listeners push loaded data into row
 * maps and views through the package-level static helpers such as showQuote, showDetails,
 * showZhuli and refreshMinChart. K-line items collect in a static sorted store changed only
 * through operateItems. updateKlineViews copies a window of that store ending at pageEnd into the
 * view whose suffix matches klinePeriod. onStart schedules a five-second refresh task on a shared
 * Timer and onStop cancels it, while refreshData and loadData choose loaders by selectedPage. The
 * stock list used for navigation comes from intent extras or from saved search preferences.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.db.StockDao;
import com.zenlato.graphic.View_PieChart;
import com.zenlato.graphic.chart.ChartMath;
import com.zenlato.graphic.chart.PieSlice;
import com.zenlato.indicator.IndicatorCodes;
import com.zenlato.indicator.AppConstants;
import com.zenlato.indicator.SearchType;
import com.zenlato.model.DataItem;
import com.zenlato.model.data.Coefficient;
import com.zenlato.model.data.Position;
import com.zenlato.model.data.TimeRecord;
import com.zenlato.model.data.TradeSnapshot;
import com.zenlato.model.data.VolumeStats;
import com.zenlato.network.MapRequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.quote.Quote;
import com.zenlato.quote.QuoteColors;
import com.zenlato.quote.QuoteItem;
import com.zenlato.stocksearch.SearchDialog;
import com.zenlato.trade.TradingHours;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.ColorParser;
import com.zenlato.util.Formats;
import com.zenlato.util.ScreenInfo;
import com.zenlato.util.ToastUtil;
import com.zenlato.view.KLineView;
import com.zenlato.view.MinView;
import com.zenlato.view.TouchedView;
import com.zenlato.view.TouchedViewKline;
import com.zenlato.view.chart.ChartData;
import com.zenlato.view.chart.ChartItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;

public class StockPageActivity extends MyBaseActivity {

	static String TAG = "StockPageActivity";

	/**
	 * Every adapter binds a list of String-keyed row maps, and each key array below lines up by
	 * index with its view-id array.
	 */
	StockDetailRowAdapter detailAdapter;
	DividedPriceRowAdapter dividedAdapter;
	StockDetailRowAdapter bigExchangeAdapter;
	RankAdapter rankAdapter;


	/**
	 * Row 0 holds the main figures and row 1 the retail figures. Column 0 is the label, columns 1
	 * and 3 are inflow and outflow divided by 10000, and columns 2 and 4 are their percentages of
	 * the total.
	 */
	TextView[][] moneyFlowViews=new TextView[2][5];
	
	/**
	 * These row lists are cleared and refilled in place, so each adapter keeps the same list
	 * object and only needs notifyDataSetChanged.
	 */
	List rankItems = new ArrayList();
	List detailItems=new ArrayList();
	List bigExchangeItems=new ArrayList();
	List dividedItems=new ArrayList();

	/**
	 * Exclusive end index of the K-line window drawn by updateKlineViews. It is static, so every
	 * instance of this activity shares it, and resetKline sets it back to 0.
	 */
	static int pageEnd=0;

	KLineView[] klineViews;
	TimeRecord moneyFlow;
	MinView minView;
	TouchedView touchedView;
	TouchedViewKline touchedKlineView;
	
	/**
	 * Set by markPendingSwitch and by onNewIntent before a different stock is refreshed.
	 */
	boolean pendingSwitch=false;
	int tickCount=0;
	boolean pendingRefresh;
	boolean loadingMore;
	String klineTag;
	TextView floatHiddenTop;
	TextView floatHiddenBottom;
	
	private View dividedView;
	private View detailListView;
	View detailView;
	View zhuliView;
	private View bigExchangeView;
	View moneyInflowView;

	
	/**
	 * updateLayoutSize recomputes pageSpan as barWidth plus pageGap, and pageSpan sets how many
	 * items updateKlineViews copies. Both fields are static.
	 */
	private static int pageGap=20;
	private static int pageSpan=70;

	/**
	 * visibleItems is the sorted K-line store and drawItems is the window copied from it for
	 * drawing. Both are static and shared across instances.
	 */
	static List visibleItems=new ArrayList();
	static List drawItems=new ArrayList();
	private View floatButtonView;
	
	private FrameLayout.LayoutParams floatLayoutParams;
	int selectedColor;

	/**
	 * The same listener object is the touch listener of every K-line view and also the gesture
	 * callback.
	 */
	KLineTouchListener gestureListener=new KLineTouchListener(this);
	GestureDetector gestureDetector=new GestureDetector(gestureListener);

	LayoutInflater inflater;
	private LinearLayout queueLayout;
	/**
	 * readIntent treats '2' as a saved search list and any other value as comma-separated symbol
	 * extras. onNewIntent reloads only for '2' and '3'. initViews additionally checks '1'.
	 */
	char sourceType;
	
	
	int klineSpan=200;	
	
	Quote stockQuote;
	DataItem currentStock;
	List<DataItem> stockList=new ArrayList();
	
	
	/**
	 * Number of bars per K-line screen. onCreate recomputes it from screen density times barRatio
	 * and forces it to be odd.
	 */
	int barCount=9;

	private int barRatio = 9;

	/**
	 * Pixel width of one bar, set by updateLayoutSize from the content width.
	 */
	int barWidth=50;

	/**
	 * Index i in pageButtons is page i for showPage: 0 is the minute chart, 1 to 6 are the K-line
	 * periods in the same order as klineLayouts and klinePeriodSuffixes, 7 is detail and 8 is
	 * zhuli.
	 */
	private int[] pageButtonIds={R.id.min, R.id.dayKline, R.id.weekKline, R.id.monthKline, R.id.min5, R.id.min30, R.id.min60,R.id.detail,R.id.zhuli};
	private int[] klineLayouts={R.layout.stock_page_kline_view, R.layout.stock_page_wkline_view, R.layout.stock_page_mkline_view, R.layout.stock_page_kline05_view, R.layout.stock_page_kline30_view, R.layout.stock_page_kline60_view};
	
	
	/**
	 * The five indicator tabs under a K-line chart. techButtonIds, techLayoutIds and techNames
	 * share indexes, and selectedTech picks one of them.
	 */
	int[] techButtonIds={R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr};
	private int[] techLayoutIds={R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout, R.id.btn_rsi_layout, R.id.btn_wr_layout};
	/**
	 * Choices in the indicator dialog. mainTechIds pairs by index with mainTechKeys, and
	 * subTechIds pairs with subTechKeys.
	 */
	private int[] mainTechIds={R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi};
	private int[] subTechIds={R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc, R.id.tech_bias, R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar, R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi, R.id.tech_cr, R.id.tech_dkx, R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad};

	private Button[] pageButtons=new Button[pageButtonIds.length];
	int[] dividedViewIds={R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate};
	private String[] dividedKeys={"price", "volumn", "buyRate", "volumnRate"};
	/**
	 * Largest volume share, in percent, among the divided-price rows. showDetails resets and
	 * rebuilds it.
	 */
	float maxVolumeRate=0f;
	
	private LinearLayout queueRank;

	
	private StockPageRefreshTask refreshTask;
	Resources resources;
	private RelativeLayout rankLayout;

	/**
	 * Set by resizeFloatButtons to one fifteenth of the content frame height. It stays -1 until
	 * then.
	 */
	float rowHeight=-1f;
	
	private BroadcastReceiver screenReceiver;
	int selectedPage=0;

	int[] rankViewIds={R.id.stock_name, R.id.stock_code, R.id.last_price, R.id.zhangdiefu};
	private String[] rankKeys={"stockName", "stockCode", "lastPrice", "zhangdiefu"};
	/**
	 * Comma-prefixed lists of the symbols, names and types in the index rank rows, rebuilt by
	 * showQuote.
	 */
	StringBuffer symbolBuffer=new StringBuffer();
	StringBuffer nameBuffer=new StringBuffer();
	StringBuffer typeBuffer=new StringBuffer();

	/**
	 * Previous close parsed from the latest quote in showQuote.
	 */
	float prevClose=0f;

	
	private Button addStockButton;

	/**
	 * Order fields read by submitBuyOrder and by confirmation dialog 101. A priceMethod of "L"
	 * means the latest price.
	 */
	String priceMethod;
	String orderPrice;
	String orderVolume;

	/**
	 * Cash balance shown in the buy dialog. It is -1 until something sets it.
	 */
	double balance=-1;
	/**
	 * Shares affordable in whole lots, computed each time dialog 1008 is built.
	 */
	int buyQuantity=0;

	/**
	 * In both book arrays, even indexes hold the prices and odd indexes the volumes of levels 1 to
	 * 5. In buyBarViews, indexes 0 to 4 are the buy bars and 5 to 9 the sell bars.
	 */
	TextView[] sellPriceViews = new TextView[10];
	TextView[] buyPriceViews = new TextView[10];
	TextView[] buyBarViews = new TextView[10];
	/**
	 * Holds, in order, compare rate, compare volume, inner volume, outer volume and last price.
	 */
	TextView[] summaryViews = new TextView[5];
	
	int[] detailViewIds = {R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property};

	private String[] detailKeys = {"detailTime", "detailPrice", "detailVolumn", "detailTurnover", "detailProperty"};
	
	List cachedList;
	boolean useCache;
	boolean randomDataEnabled;

	/**
	 * True while the current stock is an index. The quote area then shows the rank list instead of
	 * the order book, and startTask picks the rank loader.
	 */
	boolean indexMode=false;
	SearchType searchType;
	/**
	 * Lists loaded by background tasks, which showZhuli and showDetails turn into row maps.
	 */
	List bigTradeList;
	List detailList;
	List dividedPriceList;
	ProgressDialog progressDialog;
	
	/**
	 * onCreate replaces the whole array with the comma list saved under technical_latest.
	 * initViews copies entries 1 onward into the tab labels, and updateKlineViews passes entry
	 * selectedTech to the chart.
	 */
	String[] techNames={IndicatorCodes.volMaCode, "MACD", "KDJ", "RSI", "WR"};
	
	int selectedTech=0;
	int selectedTechMain=0;
	
	final String[] mainTechKeys = {IndicatorCodes.maCode, IndicatorCodes.expmaCode, IndicatorCodes.bollCode, IndicatorCodes.bbiCode};
	final String[] subTechKeys = {IndicatorCodes.macdCode, IndicatorCodes.kdjCode, IndicatorCodes.rsiCode, IndicatorCodes.wrCode,
			IndicatorCodes.rocCode, IndicatorCodes.biasCode, IndicatorCodes.obvCode, IndicatorCodes.cciCode,
			IndicatorCodes.dmaCode, IndicatorCodes.trixCode, IndicatorCodes.brarCode, IndicatorCodes.vrCode,
			IndicatorCodes.psyCode, IndicatorCodes.mtmCode, IndicatorCodes.asiCode, IndicatorCodes.crCode,
			IndicatorCodes.dkxCode, IndicatorCodes.emvCode, IndicatorCodes.mfiCode, IndicatorCodes.wvadCode};
	TextView[] techLabels=new TextView[techButtonIds.length];
	
	private TextView[] mainTechViews=new TextView[mainTechIds.length];
	private TextView[] subTechViews=new TextView[subTechIds.length];
	private View[] techLayouts=new View[techLayoutIds.length];
	private View expmaLayout;
	/**
	 * One two-value request code per K-line period; loadPeriod indexes it with the page number
	 * minus one.
	 */
	private Byte[][] klinePeriodCodes={{100, 107}, {119, 107}, {109, 107}, {48, 53}, {51, 48}, {54, 48}};
	/**
	 * updateKlineViews matches these against klinePeriod to pick the K-line view at the same
	 * index.
	 */
	String[] klinePeriodSuffixes={"dk", "wk", "mk", "05", "30", "60"};
	/**
	 * Content frame width in pixels. It is 480 until updateLayoutSize reads the frame.
	 */
	int contentWidth=480;
	/**
	 * firstIndex and lastIndex bound stockList. currentIndex is the position of currentStock in
	 * that list, or -1 from the intent default when no entry matched.
	 */
	int firstIndex;

	int lastIndex;

	int currentIndex;

	FrameLayout contentFrame;
	/**
	 * True from loadPeriod until clearFetchingKline runs.
	 */
	boolean fetchingKline=false;
	String klinePeriod;
    
	Handler uiHandler=new Handler();
	boolean refreshing=false;
	/**
	 * Shared timer for the periodic refresh. stopRefresh cancels only the task, so the next
	 * startRefresh can reuse this timer.
	 */
	Timer timer=new Timer();
	/**
	 * Last quote or rank task started by startTask.
	 */
	AsyncTask currentTask=null;
	
	Socket socket=null;
	
	DataInputStream inputStream=null;
	
	DataOutputStream outputStream=null;

	int touchMode=0;
	float touchStartX=0f;
	float touchStartY=0f;
	float touchLastX=0f;
	float touchLastY=0f;
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// The static helpers below are called by the page's listeners and tasks.
	static void markPendingSwitch(StockPageActivity activity) {
		activity.pendingSwitch=true;
	}

	static void resizeFloatButtons(StockPageActivity activity) {
		// getMeasuredHeight()/15 is integer division, so a 600 px frame gives 40. The top spacer
		// then becomes round(400)-1 = 399 px and the bottom spacer round(160)-5 = 155 px.
		activity.rowHeight=activity.contentFrame.getMeasuredHeight()/15;
		activity.floatHiddenTop.setHeight(Math.round(activity.rowHeight*10.0F)-1);
		activity.floatHiddenTop.invalidate();
		activity.floatHiddenBottom.setHeight(Math.round(activity.rowHeight*4.0F)-5);
		activity.floatHiddenBottom.invalidate();
	}
	
	/**
	 * Single synchronized entry point to the static visibleItems list. Action 1 clears it, 2
	 * merges newItems and rebuilds the list in TreeSet order, 3 removes the item at offset, and 4
	 * returns the item at offset. Every other path returns null, including action 4 when offset is
	 * past the end.
	 */
	final synchronized ChartItem operateItems(int action, int offset, List newItems){
		switch(action){
		case 1:
			visibleItems.clear();
			break;
		case 2:
			visibleItems.addAll(newItems);
			// The TreeSet sorts by the items' natural order and drops any two that compare equal,
			// so duplicate K-line items collapse to one. Items must be Comparable or this throws
			// ClassCastException.
			TreeSet tree=new TreeSet(visibleItems);
			visibleItems.clear();
			visibleItems.addAll(tree);
			break;
		case 3:
			if(offset<visibleItems.size())
				visibleItems.remove(offset);
			break;
		case 4:
			// When the offset is out of range, case 4 falls through to default and returns null,
			// which updateKlineViews treats as the end of the data.
			if(offset<visibleItems.size())
				return (ChartItem) visibleItems.get(offset);
		default:
		}
		return null;
	}

	// Appends the latest quote to the minute chart when it belongs to the chart's day.
	private synchronized void updateMinChart(Quote quote) {
		// The quote volume is treated as a running total. A point's volume is that total minus the
		// chart's base volume, which is the total recorded when the current minute began.
		String volumeText=quote.getVolume();
		// low starts as the last price and high as the previous close. A last price of 0 falls
		// back to the previous close so the point is not drawn at zero.
		float low=Float.parseFloat(quote.getLastPrice());
		float high=Float.parseFloat(quote.getPrevClose());
		if(low==0.0F)
			low=high;
		long volume=Long.parseLong(volumeText);
		String date=quote.getTradeDate();
		ChartData chart=minView.getChartData();
		// Only a chart with the same trade date as the quote is updated; otherwise the quote is
		// ignored.
		if(chart!=null&&date.equals(chart.getDate())){
			List points=chart.getPoints();
			int lastStep=((Coefficient)points.get(points.size()-1)).minute;
			// step is the quote's minute slot. The session code passed here is fixed.
			int step=TradingHours.toMinuteIndex(quote.getTime(), "sh");
			Coefficient point=new Coefficient();
			point.price=low;
			long maxVolume=volume-chart.getBaseVolume();
			point.volume=(int)maxVolume;
			// Same minute as the last point: the last point is replaced with the new price and
			// volume.
			if(step==lastStep){
				point.minute=points.size()-1;
				chart.removePoint(points.size()-1);
				chart.addPoint(point);
			}else if(step>lastStep){
				point.minute=points.size()-1;
				chart.removePoint(points.size()-1);
				chart.addPoint(point);
				Coefficient next=new Coefficient();
				next.price=low;
				next.minute=points.size();
				next.volume=0;
				chart.addPoint(next);
				chart.setBaseVolume(volume);
			}
			// Orders the seed pair so that high >= low. Equal values leave both unchanged.
			if(!(high>low)){
				if(high<low){
					float swap=high;
					high=low;
					low=swap;
				}else{
					high=low;
				}
			}
			// Widens the price bounds to cover every point's price. maxVolume starts at this
			// minute's volume and rises to the largest point volume.
			for(Object item:points){
				Coefficient current=(Coefficient)item;
				float price=current.price;
				int level=current.volume;
				if(price>high)
					high=price;
				if(price<low)
					low=price;
				if(level>maxVolume)
					maxVolume=level;
			}
			// The x axis always spans 0 to 242 minute slots on both the price and the volume
			// ranges.
			chart.priceRange.minX=0.0;
			chart.priceRange.maxX=242.0;
			// A flat series gets a ±10% band so the line is not drawn on an empty range. For
			// example, every price at 10.0 gives 9.0 to 11.0.
			if(low==high){
				chart.priceRange.maxY=high*1.1;
				chart.priceRange.minY=low*0.9;
			}else{
				chart.priceRange.maxY=high;
				chart.priceRange.minY=low;
			}
			chart.priceRange=ChartMath.adjustRange(chart.priceRange, chart.getPrevClose());
			chart.volumeRange.minY=0.0;
			chart.volumeRange.maxY=maxVolume;
			chart.volumeRange.minX=0.0;
			chart.volumeRange.maxX=242.0;
			// postInvalidate queues the redraw, so this works whichever thread calls it.
			minView.setData(chart);
			minView.postInvalidate();
		}
	}

	static void openPage(StockPageActivity activity, int page, View[] views) {
		activity.showPage(page, views);
	}

	static void refreshMinChart(StockPageActivity activity, Quote quote) {
		activity.updateMinChart(quote);
	}

	// Fills the quote panel, the order book and, for an index, the rank list.
	static void showQuote(StockPageActivity activity, Quote quote, List rankList) {
		// Every field is first reset to a placeholder, and for a stock the order book and bars are
		// cleared. A null quote therefore leaves the panel blank instead of showing the previous
		// stock.
		activity.stockQuote=quote;
		((TextView)activity.findViewById(R.id.sp_last_Price)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_zhangdiee)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_zhangdiefu)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_today_open)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_pre_close)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_today_high)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_today_low)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_volume)).setText(" --");
		((TextView)activity.findViewById(R.id.sp_turnover)).setText(" --");
		if(!activity.indexMode){
			for(int i=0;i<10;i++){
				activity.sellPriceViews[i].setText(null);
				activity.buyPriceViews[i].setText(null);
				activity.buyBarViews[i].setWidth(0);
				if(i<5)
					activity.summaryViews[i].setText(null);
			}
		}
		// The second title drops the first two characters of the code.
		activity.titleView.setText(activity.currentStock.getTitle());
		activity.titleView2.setText(activity.currentStock.getCode().substring(2));
		if(quote!=null){
			activity.prevClose=Float.parseFloat(quote.getPrevClose());
			TextView timeView=(TextView)activity.findViewById(R.id.sp_time);
			// The date is read as yyyyMMdd. The time is left-padded with zeros to six digits, so
			// 93005 becomes 093005 and is shown as 09:30:05.
			String date=quote.getDate();
			String time=quote.getTime();
			int padding=6-time.trim().length();
			if(padding>0){
				StringBuffer zeros=new StringBuffer();
				for(int i=0;i<padding;i++){
					zeros.append("0");
				}
				time=zeros.append(time.trim()).toString();
			}
			StringBuffer timeText=new StringBuffer();
			timeText.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8))
					.append(" ").append(time.substring(0, 2)).append(":").append(time.substring(2, 4)).append(":")
					.append(time.substring(4, 6));
			timeView.setText(timeText.toString());
			QuoteColors colors=quote.getColors();
			TextView lastPriceView=(TextView)activity.findViewById(R.id.sp_last_Price);
			lastPriceView.setText(quote.getLastPrice());
			lastPriceView.setTextColor(ColorParser.parseColor(colors.getLastPriceColor()));
			// The arrow icon follows the last-price color string: one value sets the up arrow, one
			// sets the down arrow, and one clears it. When none of the three comparisons holds,
			// the previous icon stays.
			ImageView lastPriceIcon=(ImageView)activity.findViewById(R.id.sp_last_Price_icon);
			if(colors.getLastPriceColor()=="#ffff6666"){
				lastPriceIcon.setImageDrawable(activity.resources.getDrawable(R.drawable.price_up_arrow));
			}else if(colors.getLastPriceColor()=="#ff00ff66"){
				lastPriceIcon.setImageDrawable(activity.resources.getDrawable(R.drawable.price_down_arrow));
			}else if(colors.getLastPriceColor()=="#ffcccccc"){
				lastPriceIcon.setImageDrawable(null);
			}
			TextView changeView=(TextView)activity.findViewById(R.id.sp_zhangdiee);
			changeView.setTextColor(ColorParser.parseColor(colors.getChangeColor()));
			changeView.setText(quote.getChange());
			TextView changePercentView=(TextView)activity.findViewById(R.id.sp_zhangdiefu);
			changePercentView.setTextColor(ColorParser.parseColor(colors.getChangePercentColor()));
			changePercentView.setText("  "+quote.getChangePercent()+"%");
			TextView openView=(TextView)activity.findViewById(R.id.sp_today_open);
			openView.setText(quote.getOpen());
			openView.setTextColor(ColorParser.parseColor(colors.getOpenColor()));
			TextView prevCloseView=(TextView)activity.findViewById(R.id.sp_pre_close);
			prevCloseView.setText(quote.getPrevClose());
			prevCloseView.setTextColor(ColorParser.parseColor(colors.getPrevCloseColor()));
			TextView highView=(TextView)activity.findViewById(R.id.sp_today_high);
			highView.setText(quote.getHigh());
			highView.setTextColor(ColorParser.parseColor(colors.getHighColor()));
			TextView lowView=(TextView)activity.findViewById(R.id.sp_today_low);
			lowView.setText(quote.getLow());
			lowView.setTextColor(ColorParser.parseColor(colors.getLowColor()));
			TextView volumeView=(TextView)activity.findViewById(R.id.sp_volume);
			volumeView.setText(AmountFormat.formatAmountString(quote.getVolume()));
			volumeView.setTextColor(ColorParser.parseColor(colors.getVolumeColor()));
			TextView amountView=(TextView)activity.findViewById(R.id.sp_turnover);
			amountView.setText(AmountFormat.formatAmountString(quote.getAmount()));
			amountView.setTextColor(ColorParser.parseColor(colors.getAmountColor()));
			TextView changeHandView=(TextView)activity.findViewById(R.id.sp_change_hand);
			changeHandView.setText(String.valueOf(quote.getTurnoverRate())+"%");
			changeHandView.setTextColor(ColorParser.parseColor(colors.getTurnoverRateColor()));
			TextView earningView=(TextView)activity.findViewById(R.id.sp_earning);
			earningView.setText(String.valueOf(quote.getEarning())+"%");
			earningView.setTextColor(ColorParser.parseColor(colors.getEarningColor()));
			// In index mode with rank rows, each row map combines the quote item with the title
			// and summary stored for that symbol in StockDao. The method then returns without
			// touching the order book.
			if(activity.indexMode&&rankList!=null&&!rankList.isEmpty()){
				activity.rankItems.clear();
				activity.symbolBuffer.setLength(0);
				activity.nameBuffer.setLength(0);
				activity.typeBuffer.setLength(0);
				StockDao dao=new StockDao(activity);
				dao.open();
				for(int i=0;i<rankList.size();i++){
					QuoteItem rankQuote=(QuoteItem)rankList.get(i);
					Map row=new HashMap();
					DataItem item=dao.getStock(rankQuote.getSymbol());
					row.put("symbol", rankQuote.getSymbol());
					row.put("stockType", item.getSummary());
					row.put("stockName", item.getTitle());
					row.put("stockCode", rankQuote.getCode());
					row.put("lastPrice", rankQuote.getLastPrice());
					row.put("zhangdiefu", String.valueOf(rankQuote.getChangePercent())+"%");
					// Each row is appended with a leading comma.
					activity.symbolBuffer.append(",").append(rankQuote.getSymbol());
					activity.nameBuffer.append(",").append(item.getTitle());
					activity.typeBuffer.append(",").append(item.getSummary());
					activity.rankItems.add(row);
				}
				dao.db.close();
				activity.rankAdapter.notifyDataSetChanged();
				return;
			}
			// Book layout is price then volume for each buy level, 1 to 5; the sell side below
			// follows the same pattern.
			activity.buyPriceViews[0].setText(quote.getBuy1Price());
			activity.buyPriceViews[1].setText(quote.getBuy1Volume());
			activity.buyPriceViews[2].setText(quote.getBuy2Price());
			activity.buyPriceViews[3].setText(quote.getBuy2Volume());
			activity.buyPriceViews[4].setText(quote.getBuy3Price());
			activity.buyPriceViews[5].setText(quote.getBuy3Volume());
			activity.buyPriceViews[6].setText(quote.getBuy4Price());
			activity.buyPriceViews[7].setText(quote.getBuy4Volume());
			activity.buyPriceViews[8].setText(quote.getBuy5Price());
			activity.buyPriceViews[9].setText(quote.getBuy5Volume());
			activity.buyPriceViews[0].setTextColor(ColorParser.parseColor(colors.getBuy1PriceColor()));
			activity.buyPriceViews[1].setTextColor(ColorParser.parseColor(colors.getBuy1VolumeColor()));
			activity.buyPriceViews[2].setTextColor(ColorParser.parseColor(colors.getBuy2PriceColor()));
			activity.buyPriceViews[3].setTextColor(ColorParser.parseColor(colors.getBuy2VolumeColor()));
			activity.buyPriceViews[4].setTextColor(ColorParser.parseColor(colors.getBuy3PriceColor()));
			activity.buyPriceViews[5].setTextColor(ColorParser.parseColor(colors.getBuy3VolumeColor()));
			activity.buyPriceViews[6].setTextColor(ColorParser.parseColor(colors.getBuy4PriceColor()));
			activity.buyPriceViews[7].setTextColor(ColorParser.parseColor(colors.getBuy4VolumeColor()));
			activity.buyPriceViews[8].setTextColor(ColorParser.parseColor(colors.getBuy5PriceColor()));
			activity.buyPriceViews[9].setTextColor(ColorParser.parseColor(colors.getBuy5VolumeColor()));
			activity.sellPriceViews[0].setText(quote.getSell1Price());
			activity.sellPriceViews[1].setText(quote.getSell1Volume());
			activity.sellPriceViews[2].setText(quote.getSell2Price());
			activity.sellPriceViews[3].setText(quote.getSell2Volume());
			activity.sellPriceViews[4].setText(quote.getSell3Price());
			activity.sellPriceViews[5].setText(quote.getSell3Volume());
			activity.sellPriceViews[6].setText(quote.getSell4Price());
			activity.sellPriceViews[7].setText(quote.getSell4Volume());
			activity.sellPriceViews[8].setText(quote.getSell5Price());
			activity.sellPriceViews[9].setText(quote.getSell5Volume());
			activity.sellPriceViews[0].setTextColor(ColorParser.parseColor(colors.getSell1PriceColor()));
			activity.sellPriceViews[1].setTextColor(ColorParser.parseColor(colors.getSell1VolumeColor()));
			activity.sellPriceViews[2].setTextColor(ColorParser.parseColor(colors.getSell2PriceColor()));
			activity.sellPriceViews[3].setTextColor(ColorParser.parseColor(colors.getSell2VolumeColor()));
			activity.sellPriceViews[4].setTextColor(ColorParser.parseColor(colors.getSell3PriceColor()));
			activity.sellPriceViews[5].setTextColor(ColorParser.parseColor(colors.getSell3VolumeColor()));
			activity.sellPriceViews[6].setTextColor(ColorParser.parseColor(colors.getSell4PriceColor()));
			activity.sellPriceViews[7].setTextColor(ColorParser.parseColor(colors.getSell4VolumeColor()));
			activity.sellPriceViews[8].setTextColor(ColorParser.parseColor(colors.getSell5PriceColor()));
			activity.sellPriceViews[9].setTextColor(ColorParser.parseColor(colors.getSell5VolumeColor()));
			activity.summaryViews[0].setText(quote.getCompareRate());
			activity.summaryViews[1].setText(quote.getCompareVolume());
			activity.summaryViews[0].setTextColor(ColorParser.parseColor(colors.getCompareRateColor()));
			activity.summaryViews[1].setTextColor(ColorParser.parseColor(colors.getCompareVolumeColor()));
			activity.summaryViews[2].setText(AmountFormat.formatAmountString(quote.getInnerVolume()));
			activity.summaryViews[2].setTextColor(ColorParser.parseColor(colors.getInnerVolumeColor()));
			activity.summaryViews[3].setText(AmountFormat.formatAmountString(quote.getOuterVolume()));
			activity.summaryViews[3].setTextColor(ColorParser.parseColor(colors.getOuterVolumeColor()));
			activity.summaryViews[4].setText(quote.getLastPrice());
			activity.summaryViews[4].setTextColor(ColorParser.parseColor(colors.getLastPriceColor()));
			// Volumes are parsed as ints. A non-integer string throws NumberFormatException after
			// the texts above have been set.
			int[] volumes={Integer.parseInt(quote.getBuy1Volume()), Integer.parseInt(quote.getBuy2Volume()), Integer.parseInt(quote.getBuy3Volume()),
					Integer.parseInt(quote.getBuy4Volume()), Integer.parseInt(quote.getBuy5Volume()), Integer.parseInt(quote.getSell1Volume()),
					Integer.parseInt(quote.getSell2Volume()), Integer.parseInt(quote.getSell3Volume()), Integer.parseInt(quote.getSell4Volume()),
					Integer.parseInt(quote.getSell5Volume())};
			int maxVolume=0;
			for(int i=0;i<10;i++){
				if(maxVolume<volumes[i])
					maxVolume=volumes[i];
			}
			// Each bar takes the color of its own level's price.
			String[] barColors={colors.getBuy1PriceColor(), colors.getBuy2PriceColor(), colors.getBuy3PriceColor(), colors.getBuy4PriceColor(), colors.getBuy5PriceColor(),
					colors.getSell1PriceColor(), colors.getSell2PriceColor(), colors.getSell3PriceColor(), colors.getSell4PriceColor(), colors.getSell5PriceColor()};
			// Volume bars are scaled against the largest queue volume.
			for(int i=0;i<10;i++){
				// If every volume is 0, 0/0 is NaN, and the int cast passed to setWidth yields
				// width 0.
				double ratio=(double)volumes[i]/maxVolume;
				if(ScreenInfo.getScreenWidth()<0||ScreenInfo.getScreenHeight()<0)
					ScreenInfo.init(activity);
				// A full bar is a twentieth of the screen width, computed in integer steps. On a
				// 480 px screen 480/5/4 = 24, so a volume of 300 against a largest of 600 gets
				// ceil(12.0) = 12 px. Bar height is screen height / 50.
				double width=ratio*(ScreenInfo.getScreenWidth()/5/4);
				activity.buyBarViews[i].setWidth((int)Math.ceil(width));
				activity.buyBarViews[i].setHeight(ScreenInfo.getScreenHeight()/50);
				activity.buyBarViews[i].setBackgroundColor(ColorParser.parseColor(barColors[i]));
			}
			return;
		}
	}

	static void requestKline(StockPageActivity activity, Byte[] writes) {
		activity.requestData(writes);
	}

	// Sends the buy order built from priceMethod, orderPrice and orderVolume.
	static void submitBuyOrder(final StockPageActivity activity) {
		// Outside trading hours, notice dialog 102 is shown unless the USER_SETTING flag
		// msg_order_in_business_time is true. The order is sent either way.
		if(!TradingHours.isBusinessTime()&&!activity.getSharedPreferences("USER_SETTING", Context.MODE_PRIVATE).getBoolean("msg_order_in_business_time", false)){
			activity.showDialog(102);
		}
		String symbol=activity.currentStock.getCode();
		// Each parameter is URL-encoded with the platform default charset, and direction is always
		// B.
		StringBuffer url=new StringBuffer().append(ServerSettings.getHttpUrl(activity)).append(ApiEndpoints.addOrderPath)
				.append("price_method=").append(URLEncoder.encode(activity.priceMethod)).append("&price=")
				.append(URLEncoder.encode(activity.orderPrice)).append("&symbol=").append(URLEncoder.encode(symbol))
				.append("&direction=").append("B").append("&volume=").append(URLEncoder.encode(activity.orderVolume));
		// The session cookie saved under USER_INFORMATION goes to the task along with the URL, and
		// it may be null.
		String cookie=activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		// the request runs off the UI thread; its reply is handled back on it
		new MapRequestTask(){
			protected void onPostExecute(Map result){
				String content=result==null ? null : (String)result.get("content");
			if(content!=null){
				// The reply is "code~message". Code 0 shows the message as a toast and removes
				// dialog 1008 so it is rebuilt next time. Any other code, including 1 and 2,
				// stores the message in AppConstants.message and shows ALERT_DIALOG. A null result
				// or null content does nothing.
				String[] parts=content.split("~");
				String message="";
				if(parts.length>1)
					message=parts[1];
				if("0".equals(parts[0])){
					ToastUtil.showShortToast(activity, message);
					activity.removeDialog(1008);
				}else if("1".equals(parts[0])){
					AppConstants.message=message;
					activity.showDialog(ALERT_DIALOG);
				}else if("2".equals(parts[0])){
					AppConstants.message=message;
					activity.showDialog(ALERT_DIALOG);
				}else{
					AppConstants.message=message;
					activity.showDialog(ALERT_DIALOG);
				}
			}
			}
		}.execute(url.toString(), cookie);
	}

	// Fills the trade detail list and the price division list.
	static void showDetails(StockPageActivity activity, double totalVolume) {
		// detailItems is refilled even when detailList is empty, so the list empties instead of
		// keeping old rows.
		activity.detailItems.clear();
		if(activity.detailList!=null&&!activity.detailList.isEmpty()){
			for(int i=0;i<activity.detailList.size();i++){
				Position detail=(Position)activity.detailList.get(i);
				Map row=new HashMap();
				row.put("detailTime", detail.getTime());
				row.put("detailPrice", String.valueOf(detail.getPrice()));
				row.put("detailVolumn", String.valueOf(detail.getCount()));
				// Turnover is price × count × 100 / 10000, in float. For example, price 10.5 and
				// count 20 give 2.1 before formatting.
				float turnover=detail.getPrice()*detail.getCount()*100.0F/10000.0F;
				row.put("detailTurnover", Formats.twoDecimalFormat.format(turnover));
				// Sides B, S and M get fixed labels; any other side leaves detailProperty unset.
				char direction=detail.getSide();
				if('B'==direction){
					row.put("detailProperty", "买盘");
				}else if('S'==direction){
					row.put("detailProperty", "卖盘");
				}else if('M'==direction){
					row.put("detailProperty", "中性");
				}
				activity.detailItems.add(row);
			}
		}
		activity.detailAdapter.notifyDataSetChanged();
		activity.dividedItems.clear();
		activity.maxVolumeRate=0.0F;
		if(activity.dividedPriceList!=null){
			for(int i=0;i<activity.dividedPriceList.size();i++){
				VolumeStats priceVolume=(VolumeStats)activity.dividedPriceList.get(i);
				Map row=new HashMap();
				row.put("price", String.valueOf(priceVolume.getPrice()));
				row.put("volumn", String.valueOf(priceVolume.getTotal()));
				// buyRate is the buy share of the row's total, or "0.00" when the total is 0. For
				// example, 120 of 400 gives 30 before formatting.
				long buyVolume=priceVolume.getBuyVolume();
				long volume=priceVolume.getTotal();
				String buyRate="0.00";
				if(volume!=0L){
					buyRate=Formats.twoDecimalFormat.format((double)buyVolume/volume*100.0);
				}
				row.put("buyRate", String.valueOf(buyRate)+"%");
				// volumeRate is the row's share of totalVolume, so 500 of 2000 gives 25. The
				// formatted text is parsed back, so maxVolumeRate keeps the same rounding as the
				// shown text.
				String volumeRate=Formats.twoDecimalFormat.format(volume/totalVolume*100.0);
				float rate=Float.parseFloat(volumeRate);
				if(rate>activity.maxVolumeRate){
					activity.maxVolumeRate=rate;
				}
				row.put("volumnRate", String.valueOf(volumeRate)+"%");
				activity.dividedItems.add(row);
			}
		}
		activity.dividedAdapter.notifyDataSetChanged();
	}

	static AsyncTask startQuoteTask(StockPageActivity activity, String priority) {
		return activity.startTask(priority);
	}

	static void applyStockType(StockPageActivity activity, String summary) {
		activity.switchMode(summary);
	}

	static void clearRefreshing(StockPageActivity activity) {
		activity.refreshing=false;
	}

	static void markPendingRefresh(StockPageActivity activity) {
		activity.pendingRefresh=true;
	}

	// Neither flag is ever set, so a failed load clears the views instead.
	static void showCachedData(StockPageActivity activity) {
	}

	void startRandomData() {
	}

	static void clearFetchingKline(StockPageActivity activity) {
		activity.fetchingKline=false;
	}

	// Fills the big exchange list, the money flow table and its pie chart.
	static void showZhuli(StockPageActivity activity) {
		activity.bigExchangeItems.clear();
		if(activity.bigTradeList!=null&&!activity.bigTradeList.isEmpty()){
			for(int i=0;i<activity.bigTradeList.size();i++){
				TradeSnapshot trade=(TradeSnapshot)activity.bigTradeList.get(i);
				Map row=new HashMap();
				row.put("detailTime", trade.getTime());
				row.put("detailPrice", String.valueOf(trade.getPrice()));
				row.put("detailVolumn", String.valueOf(trade.getVolume()));
				// The trade amount is divided by 10000 before formatting, so 1234567 becomes
				// 123.4567.
				row.put("detailTurnover", Formats.twoDecimalFormat.format(trade.getAmount()/10000.0));
				char direction=trade.getFlag();
				if('B'==direction){
					row.put("detailProperty", "买盘");
				}else if('S'==direction){
					row.put("detailProperty", "卖盘");
				}else if('M'==direction){
					row.put("detailProperty", "中性");
				}
				activity.bigExchangeItems.add(row);
			}
		}
		activity.bigExchangeAdapter.notifyDataSetChanged();
		// Columns 1 to 4 are blanked first. When moneyFlow is null they stay blank, and column 0
		// keeps whatever text it held.
		for(int i=0;i<2;i++){
			for(int j=1;j<5;j++){
				activity.moneyFlowViews[i][j].setText(null);
			}
		}
		// total is the whole the slices are measured against: 100 for a single placeholder slice
		// and 10000 for shares.
		List slices=new ArrayList();
		int total=100;
		if(activity.moneyFlow!=null){
			long mainIn=activity.moneyFlow.getMainInflow();
			long mainOut=activity.moneyFlow.getMainOutflow();
			long retailIn=activity.moneyFlow.getRetailInflow();
			long retailOut=activity.moneyFlow.getRetailOutflow();
			long sum=mainIn+mainOut+retailIn+retailOut;
			// When all four flows are zero, one full placeholder slice is drawn.
			if(0L==mainIn&&0L==mainOut&&0L==retailIn&&0L==retailOut){
				slices.add(new PieSlice(100, "主力流入", -3355444));
			}else{
				// The flows can pass the int range, so each slice is its share of the sum in
				// ten-thousandths.
				total=10000;
				// For example, mainIn 3, mainOut 1 and the rest 0 give a sum of 4 and slices 7500,
				// 2500, 0 and 0. Truncation can leave the slices a few units short of 10000.
				slices.add(new PieSlice((int)(mainIn*10000.0/sum), "主力流入", -39322));
				slices.add(new PieSlice((int)(mainOut*10000.0/sum), "主力流出", -16737895));
				slices.add(new PieSlice((int)(retailIn*10000.0/sum), "散户流入", -10079437));
				slices.add(new PieSlice((int)(retailOut*10000.0/sum), "散户流出", -16751002));
			}
			double totalValue=sum;
			String mainInRate="0.00";
			String mainOutRate="0.00";
			String retailInRate="0.00";
			String retailOutRate="0.00";
			if(totalValue!=0.0){
				// The percentages use the same sum, so 3 of 4 gives 75 before formatting.
				mainInRate=Formats.twoDecimalFormat.format(mainIn/totalValue*100.0);
				mainOutRate=Formats.twoDecimalFormat.format(mainOut/totalValue*100.0);
				retailInRate=Formats.twoDecimalFormat.format(retailIn/totalValue*100.0);
				retailOutRate=Formats.twoDecimalFormat.format(retailOut/totalValue*100.0);
			}
			activity.moneyFlowViews[0][0].setText("主力");
			// Amounts are shown as whole ten-thousands by long division, so 123456 shows 12.
			activity.moneyFlowViews[0][1].setText(String.valueOf(mainIn/10000L));
			activity.moneyFlowViews[0][2].setText(String.valueOf(mainInRate)+"%");
			activity.moneyFlowViews[0][3].setText(String.valueOf(mainOut/10000L));
			activity.moneyFlowViews[0][4].setText(String.valueOf(mainOutRate)+"%");
			activity.moneyFlowViews[1][0].setText("散户");
			activity.moneyFlowViews[1][1].setText(String.valueOf(retailIn/10000L));
			activity.moneyFlowViews[1][2].setText(String.valueOf(retailInRate)+"%");
			activity.moneyFlowViews[1][3].setText(String.valueOf(retailOut/10000L));
			activity.moneyFlowViews[1][4].setText(String.valueOf(retailOutRate)+"%");
		}else{
			slices.add(new PieSlice(100, "散户流出", -3355444));
		}
		int screenWidth=ScreenInfo.getScreenWidth();
		if(screenWidth<=0)
			ScreenInfo.init(activity);
		// The pie bitmap is square, with a side of half the screen width.
		int size=screenWidth/2;
		// The pie chart is drawn off screen into a bitmap and shown in an ImageView.
		Bitmap bitmap=Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		View_PieChart chart=new View_PieChart(activity);
		chart.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		chart.setBounds(size, size);
		chart.clearBackground();
		chart.setData(slices, total);
		chart.invalidate();
		chart.draw(new Canvas(bitmap));
		ImageView pieView=new ImageView(activity);
		pieView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pieView.setBackgroundColor(0);
		pieView.setImageBitmap(bitmap);
		LinearLayout pieLayout=(LinearLayout)activity.moneyInflowView.findViewById(R.id.money_inflow_pie);
		// The old pie is removed first, so each call leaves exactly one image in the layout.
		pieLayout.removeAllViews();
		pieLayout.addView(pieView);
	}
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		new UserInfoLoadTask(this).execute();
		
		// The screen on/off receiver registered here is unregistered in onDestroy.
		IntentFilter screen_status_intent_filter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		screen_status_intent_filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new MyReceiver(this);
		registerReceiver(screenReceiver, screen_status_intent_filter);
		ScreenInfo.init(this);
		this.selectedColor = getResources().getColor(R.color.float_button_selected);
		// For example, density 1.5 gives 13 bars, while density 2.0 gives 18, which is bumped to
		// 19.
		int tentativeCount = (int)(ScreenInfo.getScreenDensity() *this.barRatio);
		// An odd bar count keeps a middle bar.
		if(0==tentativeCount%2)
			this.barCount=tentativeCount+1;
		else
			this.barCount=tentativeCount;
			
		this.klineViews=new KLineView[this.klineLayouts.length];
		resources = getResources();
		inflater = LayoutInflater.from(this);
		floatLayoutParams=new FrameLayout.LayoutParams(
	               FrameLayout.LayoutParams.WRAP_CONTENT,
	               FrameLayout.LayoutParams.WRAP_CONTENT);
		floatLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		SharedPreferences prefs = getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);		
		this.selectedTech=prefs.getInt("technical_selected", 0);
		// readIntent must run before the title bar is set up, because it fills currentStock and
		// stockList and may set indexMode.
		readIntent();
		prefs = getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);		
		this.selectedTech=prefs.getInt("technical_selected", 0);		
		this.selectedTechMain=prefs.getInt("technical_selected_main", 0);
		
		// Saved indexes beyond the current arrays fall back to 0.
		if(selectedTech>techButtonIds.length-1)
			selectedTech=0;
		if(selectedTechMain>mainTechIds.length-1)
			selectedTechMain=0;
		
		// A saved comma list replaces every tab name, not just some of them.
		String tmp=prefs.getString("technical_latest", null);
		if(null!=tmp){
			this.techNames=tmp.split(",");
		}
		super.initTitleBar(R.layout.stock_page, 2);
		super.titleView.setText(currentStock.getTitle());
		super.titleView2.setText(currentStock.getCode().substring(2));
		LinearLayout buttonLayout=(LinearLayout)inflater.inflate(R.layout.stock_page_menu, null);
		customButtonBar.addView(buttonLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.addStockButton=(Button)buttonLayout.findViewById(R.id.add_mystock);
		this.addStockButton.setOnClickListener(new ShowMenuClickListener(this));
		// The add button shows only for a summary containing "ag", and switchMode applies the same
		// rule on later stock changes.
		if(!currentStock.getSummary().contains("ag"))
			this.addStockButton.setVisibility(View.INVISIBLE);
		ImageButton prev=(ImageButton)buttonLayout.findViewById(R.id.search_stock_left);
		ImageButton next=(ImageButton)buttonLayout.findViewById(R.id.search_stock_right);
		prev.setOnClickListener(new StockPageNavigateListener(this));
		next.setOnClickListener(new StockPageNavClickListener(this));
		queueRank=(LinearLayout)findViewById(R.id.queue_rank);
		rankLayout=(RelativeLayout)inflater.inflate(R.layout.stock_page_rank_main, null);
		// Both the rank list and the order-book layout are built here. Only one is placed in
		// queueRank, and switchMode swaps them.
		rankAdapter=new RankAdapter(this, this, rankItems, rankKeys, rankViewIds);
		((ListView)rankLayout.findViewById(R.id.rank_list)).setAdapter(rankAdapter);
		((ListView)rankLayout.findViewById(R.id.rank_list)).setOnItemClickListener(new StockPageItemClickListener(this));
		this.queueLayout=(LinearLayout)inflater.inflate(R.layout.stock_page_queue_view, null);
		

		// The views are looked up in the inflated queueLayout rather than the activity, because
		// that layout is not attached when indexMode is true.
		buyPriceViews[0] = (TextView) queueLayout.findViewById(R.id.buy1_price);
		buyPriceViews[1] = (TextView) queueLayout.findViewById(R.id.buy1_volume);
		buyPriceViews[2] = (TextView) queueLayout.findViewById(R.id.buy2_price);
		buyPriceViews[3] = (TextView) queueLayout.findViewById(R.id.buy2_volume);
		buyPriceViews[4] = (TextView) queueLayout.findViewById(R.id.buy3_price);
		buyPriceViews[5] = (TextView) queueLayout.findViewById(R.id.buy3_volume);
		buyPriceViews[6] = (TextView) queueLayout.findViewById(R.id.buy4_price);
		buyPriceViews[7] = (TextView) queueLayout.findViewById(R.id.buy4_volume);
		buyPriceViews[8] = (TextView) queueLayout.findViewById(R.id.buy5_price);
		buyPriceViews[9] = (TextView) queueLayout.findViewById(R.id.buy5_volume);

		sellPriceViews[0] = (TextView) queueLayout.findViewById(R.id.sell1_price);
		sellPriceViews[1] = (TextView) queueLayout.findViewById(R.id.sell1_volume);
		sellPriceViews[2] = (TextView) queueLayout.findViewById(R.id.sell2_price);
		sellPriceViews[3] = (TextView) queueLayout.findViewById(R.id.sell2_volume);
		sellPriceViews[4] = (TextView) queueLayout.findViewById(R.id.sell3_price);
		sellPriceViews[5] = (TextView) queueLayout.findViewById(R.id.sell3_volume);
		sellPriceViews[6] = (TextView) queueLayout.findViewById(R.id.sell4_price);
		sellPriceViews[7] = (TextView) queueLayout.findViewById(R.id.sell4_volume);
		sellPriceViews[8] = (TextView) queueLayout.findViewById(R.id.sell5_price);
		sellPriceViews[9] = (TextView) queueLayout.findViewById(R.id.sell5_volume);
		summaryViews[0] = (TextView) queueLayout.findViewById(R.id.sell_compare_rate);
		summaryViews[1] = (TextView) queueLayout.findViewById(R.id.sell_compare_volume);
		summaryViews[2] = (TextView) queueLayout.findViewById(R.id.inner_volume);
		summaryViews[3] = (TextView) queueLayout.findViewById(R.id.outer_volume);
		summaryViews[4] = (TextView) queueLayout.findViewById(R.id.last_price);
		buyBarViews[0] = (TextView) queueLayout.findViewById(R.id.chart_buy1);
		buyBarViews[1] = (TextView) queueLayout.findViewById(R.id.chart_buy2);
		buyBarViews[2] = (TextView) queueLayout.findViewById(R.id.chart_buy3);
		buyBarViews[3] = (TextView) queueLayout.findViewById(R.id.chart_buy4);
		buyBarViews[4] = (TextView) queueLayout.findViewById(R.id.chart_buy5);
		buyBarViews[5] = (TextView) queueLayout.findViewById(R.id.chart_sell1);
		buyBarViews[6] = (TextView) queueLayout.findViewById(R.id.chart_sell2);
		buyBarViews[7] = (TextView) queueLayout.findViewById(R.id.chart_sell3);
		buyBarViews[8] = (TextView) queueLayout.findViewById(R.id.chart_sell4);
		buyBarViews[9] = (TextView) queueLayout.findViewById(R.id.chart_sell5);
		if(indexMode)
			queueRank.addView(rankLayout);
		else
			queueRank.addView(this.queueLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));

		
		// initViews must run before the adapters below, since it inflates detailView and zhuliView
		// and assigns the list containers they use.
		initViews();
		
		
		this.bigExchangeAdapter=new StockDetailRowAdapter(this, this, bigExchangeItems, detailKeys, detailViewIds);
		((ListView)bigExchangeView.findViewById(R.id.big_exchange_list)).setAdapter(bigExchangeAdapter);
		this.detailAdapter=new StockDetailRowAdapter(this, this, detailItems, detailKeys, detailViewIds);
		((ListView)detailListView.findViewById(R.id.detail_list)).setAdapter(detailAdapter);
		
		dividedAdapter=new DividedPriceRowAdapter(this, this, dividedItems, dividedKeys, dividedViewIds);
		((ListView)dividedView.findViewById(R.id.divided_price_list)).setAdapter(dividedAdapter);
		
		moneyFlowViews[0][0]=(TextView)moneyInflowView.findViewById(R.id.m11);
		moneyFlowViews[0][1]=(TextView)moneyInflowView.findViewById(R.id.m12);
		moneyFlowViews[0][2]=(TextView)moneyInflowView.findViewById(R.id.m13);
		moneyFlowViews[0][3]=(TextView)moneyInflowView.findViewById(R.id.m14);
		moneyFlowViews[0][4]=(TextView)moneyInflowView.findViewById(R.id.m15);
		moneyFlowViews[1][0]=(TextView)moneyInflowView.findViewById(R.id.m21);
		moneyFlowViews[1][1]=(TextView)moneyInflowView.findViewById(R.id.m22);
		moneyFlowViews[1][2]=(TextView)moneyInflowView.findViewById(R.id.m23);
		moneyFlowViews[1][3]=(TextView)moneyInflowView.findViewById(R.id.m24);
		moneyFlowViews[1][4]=(TextView)moneyInflowView.findViewById(R.id.m25);

		// The first quote load and minute-chart load start here. When page 0 is selected,
		// startRefresh in onStart loads the minute chart once more.
		startTask(null);
		
		loadMinute();
		
	}
	
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(this);
		// The activity caches each dialog built here by id until removeDialog is called, so text
		// built from the order or balance stays fixed until then.
		switch (id) {
		case 101:
			String price=null;
			if("L".equals(priceMethod))
				price="【最新价格】";
			else 
				price="每股"+orderPrice+"元";
			StringBuffer msg=new StringBuffer();
			msg.append("您确定以").append(price).append("买入").append(orderVolume).append("股【").append(this.currentStock.getTitle()).append("】吗？");
			
			return new AlertDialog.Builder(StockPageActivity.this).setMessage(msg.toString()).setTitle("提示").setPositiveButton("是", 
					new StockPageConfirmListener(this)).setNegativeButton("否", new StockPageDismissDialogListener(this)).create();
		case 1007:
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		case 102: {
			final View chgPwd = factory.inflate(R.layout.accept_msg, null);
			final CheckBox accept = (CheckBox) chgPwd.findViewById(R.id.accept);
			
			return new AlertDialog.Builder(StockPageActivity.this).setTitle(
					"提示").setView(chgPwd).setPositiveButton("知道了",
					new StockPageDontAskListener(this, accept)).create();
		}
		case 1008: {
			View v=inflater.inflate(R.layout.dialog_buy_in, null);
			((TextView)v.findViewById(R.id.left_money)).setText(Formats.twoDecimalFormat.format(this.balance)+"元");
			TextView numberCanBuy=((TextView)v.findViewById(R.id.number_can_buy));
			// The buy price is the first sell price, or the last price when that is 0, so
			// stockQuote must already hold a quote. For example, a balance of 10000 at 12.34 gives
			// 8.10 lots, cut to 8, which is 800 shares.
			double buyPrice=Double.valueOf(this.stockQuote.getSell1Price());
			if(buyPrice==0)
				buyPrice=Double.valueOf(this.stockQuote.getLastPrice());
			// Whole lots of 100 shares.
			this.buyQuantity=(int) (this.balance/buyPrice/100)*100;
			numberCanBuy.setText(String.valueOf(buyQuantity)+"股");
			// The price field starts disabled and unfocusable, and it is handed to the radio
			// listener together with buyPrice.
			final EditText custom_price_value=((EditText)v.findViewById(R.id.custom_price_value));
			custom_price_value.setText(String.valueOf(buyPrice));
			custom_price_value.setEnabled(false);
			custom_price_value.clearFocus();
			custom_price_value.setFocusableInTouchMode(false);
			custom_price_value.setFocusable(false);
			RadioGroup price_radio_group=(RadioGroup)v.findViewById(R.id.price_method_radio);
			price_radio_group.setOnCheckedChangeListener(new LatestPriceRadioListener(this, price_radio_group, custom_price_value, buyPrice));
			EditText buy_number=((EditText)v.findViewById(R.id.buy_number));
			RadioGroup o_radio_group=(RadioGroup)v.findViewById(R.id.buy_number_radio);
			o_radio_group.setOnCheckedChangeListener(new QuantityRadioListener(this, o_radio_group, buy_number));
			Button confirm=((Button)v.findViewById(R.id.confirm_buy));
			Button cancel=((Button)v.findViewById(R.id.cancel));
			// The confirm listener receives the price field, the quantity field and the price
			// radio group.
			confirm.setOnClickListener(new StockPageOrderClickListener(this, custom_price_value, buy_number, price_radio_group));
			cancel.setOnClickListener(new StockPageRemoveDialogListener(this));
			Dialog tmp=new AlertDialog.Builder(this).setTitle("买入 - "+this.currentStock.getTitle())
			.setView(v).create();
			return tmp;
			}
		case SEARCH_DIALOG:{
			Dialog dialog=SearchDialog.createSearchDialog(StockPageActivity.this);
			return dialog;
		}
		case 6001:{
			return createTechDialog();
		}
		default:
		}
		return super.onCreateDialog(id);
	}

	
	private AlertDialog createTechDialog() {
		LayoutInflater inflater=LayoutInflater.from(this);
		View settingView=inflater.inflate(R.layout.stock_page_technical_choice, null);
		
		// Each main and sub indicator view gets a listener carrying its array index, which lines
		// up with mainTechKeys or subTechKeys.
		for(int index=0;index<mainTechIds.length;index++){
			this.mainTechViews[index]=(TextView) settingView.findViewById(mainTechIds[index]);
			mainTechViews[index].setOnClickListener(new StockPageSetPositionListener(this, index));
		}
		for(int index=0;index<subTechIds.length;index++){
			this.subTechViews[index]=(TextView) settingView.findViewById(subTechIds[index]);
			subTechViews[index].setOnClickListener(new StockPageTechnicalSelectListener(this, index));
		}
		((Button) settingView.findViewById(R.id.setting)).setOnClickListener(new OpenTechnicalSettingFromPageListener(this));

		return (new AlertDialog.Builder(this)).setView(settingView).setOnCancelListener(new StockPageCancelListener(this)).create();
		
	}
	
	
	private synchronized AsyncTask startTask(String priority){
		// Picks the rank loader in index mode and the quote loader otherwise. The task is stored
		// in currentTask and returned.
		if(this.indexMode){
			this.currentTask=new QuoteRankLoadTask(this).execute(priority);
		}else{
			this.currentTask=new QuoteLoadTask(this).execute(priority);
		}
		return this.currentTask;
	}
	
	private void loadPeriod(int period) {
		
		// The shared item store and window state are cleared before the request so items from the
		// old period do not mix with the new ones. period must be 1 to 6.
		resetKline(null);
		this.fetchingKline=true;
		
		new KLineLoadTask(this).execute(klinePeriodCodes[period-1]);
		
	}
	
	private synchronized void requestData(Byte[] writes){
		
		// Starts a K-line load with bytes supplied by the caller, without resetting the stored
		// items.
		new KLineLoadTask(this).execute(writes);
		
	}
	
	private void readIntent(){
		// A missing source extra defaults to 'e', which takes the symbol-list branch.
		this.sourceType = getIntent().getCharExtra("com.ngb.stock.source",'e');
		this.currentStock = (DataItem) getIntent().getSerializableExtra("cur_stock");
		if ('2' == sourceType) {
			
			this.searchType=(SearchType) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			loadSearchList();
		}else{

			currentIndex = getIntent().getIntExtra("cur_stock_index", -1);
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			// The three extras must be non-null comma lists. Rows are built only when names and
			// symbols have the same count, and types needs at least that many entries. A
			// currentIndex from the intent wins; at -1 it becomes the first index whose symbol
			// equals the current code.
			String[] syms = symbols.split(",");
			String[] names = stockNames.split(",");
			String[] types = stockTypes.split(",");
			if (names.length == syms.length){
				this.stockList.clear();
				for (int i = 0; i < syms.length; i++) {
					DataItem ss = new DataItem();
					ss.setCode(syms[i]);
					ss.setTitle(names[i]);
					ss.setSummary(types[i]);
					this.stockList.add(ss);
					if (currentIndex == -1 && syms[i].equals(this.currentStock.getCode()))
						currentIndex = i;
				}
				this.firstIndex=0;
				this.lastIndex=syms.length-1;
			}
				
		}
		
	}
	

	private void initViews() {

		
		// The minute chart and its touch overlay start in the content frame, matching page 0.
		this.contentFrame=(FrameLayout)findViewById(R.id.content);
		minView=(MinView)inflater.inflate(R.layout.stock_page_min_view, null);
		
		this.minView.setOnTouchListener(new MinViewTouchListener(this));;
		this.touchedView=(TouchedView)inflater.inflate(R.layout.stock_page_touched_view, null);
		touchedView.setVisibility(View.INVISIBLE);

		this.floatButtonView=(View)inflater.inflate(R.layout.stock_page_float_button, null);
		
        
		this.floatHiddenTop=(TextView)this.floatButtonView.findViewById(R.id.float_layout_hidden);
		this.floatHiddenBottom=(TextView)this.floatButtonView.findViewById(R.id.float_layout_hidden2);
		this.expmaLayout=this.floatButtonView.findViewById(R.id.btn_expma_layout);
		expmaLayout.setOnClickListener(new StockPageShowDialogListener(this));
		for(int i=0;i<techButtonIds.length;i++){
			this.techLabels[i]=(TextView) this.floatButtonView.findViewById(techButtonIds[i]);
		}
		for(int i=0;i<techLayoutIds.length;i++){
			this.techLayouts[i]=this.floatButtonView.findViewById(techLayoutIds[i]);
			this.techLayouts[i].setOnClickListener(new StockPageTabClickListener(this, i));
		}
		// Label 0 keeps its layout text, and labels from 1 on take their text from techNames.
		for(int i=1;i<this.techLabels.length;i++){
			this.techLabels[i].setText(this.techNames[i]);
		}
		this.techLabels[selectedTech].setBackgroundColor(selectedColor);
		
	
		this.detailView=(View)inflater.inflate(R.layout.stock_page_detail_main, null);
		this.zhuliView=(View)inflater.inflate(R.layout.stock_page_zhuli_main, null);
		
		
		this.detailListView=detailView.findViewById(R.id.detail_view);
		this.dividedView=detailView.findViewById(R.id.divided_view);
		this.bigExchangeView=zhuliView.findViewById(R.id.big_exchange_view);
		this.moneyInflowView=zhuliView.findViewById(R.id.money_inflow_view);

		// All K-line views are inflated up front, sharing indexes with klineLayouts and
		// klinePeriodSuffixes, and showPage swaps them into the frame.
		for(int i=0;i<klineViews.length;i++){
			klineViews[i]=(KLineView)inflater.inflate(klineLayouts[i], null);
			klineViews[i].setOnTouchListener(this.gestureListener);
			klineViews[i].setLongClickable(true);
		}
		this.touchedKlineView=(TouchedViewKline)inflater.inflate(R.layout.stock_page_touched_view_kline, null);
		touchedKlineView.setVisibility(View.INVISIBLE);
		contentFrame.addView(minView);
		contentFrame.addView(touchedView);
	
		for(int i=0;i<pageButtonIds.length;i++){
			this.pageButtons[i]=(Button)findViewById(pageButtonIds[i]);
		}
		this.pageButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.page_selected));
	
		
		pageButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.page_selected));
		this.pageButtons[0].setOnClickListener(new StockPageViewToggleListener(this));;
		// Buttons 1 to 6 each carry their page number, which loadPeriod turns into a
		// klinePeriodCodes index.
		for(int i=1;i<=6;i++){
			pageButtons[i].setOnClickListener(new StockPageSelectTabListener(this, i));
		}
		this.pageButtons[7].setOnClickListener(new StockPageDetailTabListener(this));;
		this.pageButtons[8].setOnClickListener(new StockPageZhuliTabListener(this));;
		
		this.pageButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.page_selected));
		
		// From source '1', an index hides the detail and zhuli pages without changing the quote
		// area. From source '2', switchMode does both.
		if('1'==this.sourceType){
			String type=new String(this.currentStock.getSummary()).trim().toLowerCase();
			if("zs".equals(type)){
				pageButtons[7].setVisibility(View.INVISIBLE);
				pageButtons[8].setVisibility(View.INVISIBLE);
			
			}
		}else if('2'==this.sourceType){
			switchMode(currentStock.getSummary());
		}
		
	}

	final synchronized void updateKlineViews() {
		drawItems.clear();

			// The window is [pageEnd - pageSpan, pageEnd), clipped at 0. For example, pageEnd 100
			// and pageSpan 68 copy items 32 to 99, renumbered 0 to 67. If any index has no item,
			// the method returns and no view is updated.
			int begin=pageEnd-pageSpan<0?0:pageEnd-pageSpan;
			int end=pageEnd;
			int cur=0;
			for(int index=begin;index<end;index++){
				ChartItem tmp=operateItems(4, index, null);
				if(null!=tmp){
					tmp.setIndex(cur++);
					drawItems.add(tmp);
				}else
					return;
			}
			
			// Only the view whose suffix equals klinePeriod receives the items, bar count and
			// indicators, so klinePeriod must be set before this runs.
			for(int i=0;i<this.klinePeriodSuffixes.length;i++){
				if(this.klinePeriod.equals(this.klinePeriodSuffixes[i])){
					this.klineViews[i].setItems(drawItems);
					this.klineViews[i].setBarCount(this.barCount);
					this.klineViews[i].setSubIndicator(this.techNames[selectedTech]);
					this.klineViews[i].mainIndicator=mainTechKeys[selectedTechMain];
					this.klineViews[i].postInvalidate();
				}
			}
	
	}

	private void resetKline(KLineView kline) {
		// Clears the shared store and window state. When a view is given, it also loses its items
		// and indicators.
		operateItems(1, -1, null);
		pageEnd=0;
		klineTag=null;
		pendingRefresh=false;
		
		if(null!=kline){
			kline.setSubIndicator(null);
			kline.mainIndicator=null;
			kline.setItems(null);
		}
		
	}
	
	final void updateLayoutSize(){
		contentWidth=contentFrame.getWidth();
		// For example, a 481 px frame with 9 bars gives barWidth 480/10 = 48 and pageSpan 68.
		this.barWidth=(contentWidth-1)/(barCount+1);
		pageSpan=barWidth+pageGap;
	}

	private void switchMode(String summary) {
		// indexMode is recomputed from the summary each time, and only "zs" sets it.
		this.indexMode=false;
		if("zs".equals(summary)){

			this.pageButtons[7].setVisibility(View.INVISIBLE);
			this.pageButtons[8].setVisibility(View.INVISIBLE);
			// Pages 7 and 8 are hidden for an index, so a selected page above 6 is replaced by the
			// minute chart.
			if(this.selectedPage>6){
				showPage(0, new View[]{minView, touchedView});
			}
			this.queueRank.removeAllViews();
			this.queueRank.addView(this.rankLayout);
			this.indexMode=true;
		}else{
			this.pageButtons[7].setVisibility(View.VISIBLE);
			this.pageButtons[8].setVisibility(View.VISIBLE);
			this.queueRank.removeAllViews();
			this.queueRank.addView(this.queueLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f));
		}
		if(summary.contains("ag"))
			this.addStockButton.setVisibility(View.VISIBLE);
		else
			this.addStockButton.setVisibility(View.INVISIBLE);
		
	}

	private void showPage(int page, View[] views) {
		// The layout size is refreshed first so pageSpan matches the current frame.
		this.updateLayoutSize();
		this.pageButtons[this.selectedPage].setBackgroundDrawable(this.resources.getDrawable(R.drawable.page_unselected));
		this.pageButtons[page].setBackgroundDrawable(this.resources.getDrawable(R.drawable.page_selected));
		this.selectedPage=page;
		this.contentFrame.removeAllViews();
			
			// views holds the page's main view and, for pages 0 to 6, its touch overlay. K-line
			// pages also get the float buttons placed between the two.
			if(page==0){
				LinearLayout.LayoutParams layParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f);
				this.contentFrame.addView((View)views[0], layParam);
				this.contentFrame.addView((View)views[1], layParam);
			}else if(page==7||page==8)
			{
				this.contentFrame.addView(views[0]);
			}
			else{
				// resetKline clears the shared item store before the new K-line view is shown.
				this.resetKline(((KLineView)views[0]));
				LinearLayout.LayoutParams layParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f);
				contentFrame.addView(views[0], layParam);
				contentFrame.addView(floatButtonView, floatLayoutParams);
				this.contentFrame.addView((View)views[1], layParam);
			}

	}

	private void loadSearchList() {
		
		String searchRecord = null;
		SharedPreferences prefs=this.getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
		
		// Search types other than the latest and hot ones leave the record null and the list
		// unchanged.
		if(this.searchType==SearchType.LATEST_SEARCH)
			searchRecord=prefs.getString("latest_search", null);
		else if(this.searchType==SearchType.HOT_SEARCH)
			searchRecord = prefs.getString("hot_search", null);
		// A record starts with one separator, dropped by substring(1), followed by comma-separated
		// code_title_summary entries such as ",c1_n1_ag,c2_n2_zs". Items are appended, so callers
		// must clear stockList when reloading. indexMode is set when the current code's entry has
		// summary "zs" and is never reset here.
		if(searchRecord!=null&&!"".equals(searchRecord)){
			String[] syms = searchRecord.substring(1).split(",");
			
			for (int i = 0; i < syms.length; i++) {
				String[] ss = syms[i].split("_");
				DataItem dis = new DataItem();
				dis.setCode(ss[0]);
				dis.setTitle(ss[1]);
				dis.setSummary(ss[2]);
				if (this.currentStock.getCode().equals(ss[0])) {
					currentIndex = i;
					if("zs".equals(dis.getSummary())){
						this.indexMode=true;
					}
					
				}
				this.stockList.add(dis);
			}
			this.lastIndex=stockList.size()-1;
			this.firstIndex=0;
		
		}
	}

	
	final void refreshData(){
		// Works like loadData but also restarts the quote task for whichever page is selected. A
		// page number outside 0 to 8 starts nothing.
		if(this.selectedPage>0&&this.selectedPage<=6){
			loadPeriod(this.selectedPage);
			startTask(null);
		}
		if(this.selectedPage==7){
			loadDetail();
			startTask(null);
		}
		if(this.selectedPage==8){
			loadZhuli();
			startTask(null);
		}
		
		if(this.selectedPage==0){
			startTask(null);
			loadMinute();
		}
	}
	
	final void loadData(){
			if(this.selectedPage>0&&this.selectedPage<=6)
				loadPeriod(this.selectedPage);
			if(this.selectedPage==7){
				loadDetail();
			}
			if(this.selectedPage==8){
				loadZhuli();
			}
			
			if(this.selectedPage==0){
				loadMinute();
			}
	}
	private void loadMinute() {
		// One loader handles the min, detail and zhuli data, chosen by its string argument.
		new StockDataLoadTask(this).execute("min");
		
	}

	private void loadDetail() {
		new StockDataLoadTask(this).execute("detail");
		
	}
	
	private void loadZhuli() {
		new StockDataLoadTask(this).execute("zhuli");
		
	}

	
	final synchronized void stopRefresh(){
		// Cancels only the current task, and purge drops cancelled tasks from the timer's queue.
		// This must follow startRefresh, which sets refreshTask.
		refreshTask.cancel();
		timer.purge();
	}
	
	final synchronized void startRefresh(){
		// Loads page 0 right away, then runs a new refresh task every 5000 ms after a 5000 ms
		// delay.
		if(this.selectedPage==0)
			loadData();
		refreshTask=new StockPageRefreshTask(this);
		timer.schedule(refreshTask, 5000, 5000);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(screenReceiver);
		// Saves the tab selections under the same USER_HOBBY keys that onCreate reads.
		SharedPreferences prefs = getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("technical_selected", selectedTech);
		editor.putInt("technical_selected_main", selectedTechMain);
		editor.commit();
		super.onDestroy();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		default:
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Here a missing source defaults to '2', unlike readIntent's 'e'. Sources other than '2'
		// and '3' change only these two fields.
		this.sourceType = intent.getCharExtra("com.ngb.stock.source", '2');
		this.currentStock = (DataItem) intent.getSerializableExtra("cur_stock");
		if ('2' == sourceType) {
			this.searchType=(SearchType) intent.getSerializableExtra("com.ngb.stock.searchType");
			// The search list is rebuilt from scratch before refreshData loads the selected page.
			this.pendingSwitch=true;
			switchMode(currentStock.getSummary());
			this.stockList.clear();
			loadSearchList();
			refreshData();
		}else if ('3' == sourceType) {
			String symbols = intent.getStringExtra("com.ngb.stock.symbols");
			String stockNames = intent.getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = intent.getStringExtra("com.ngb.stock.stockTypes");
			String[] syms = symbols.split(",");
			String[] names = stockNames.split(",");
			String[] types = stockTypes.split(",");
			// Unlike readIntent, currentIndex is always recomputed here and ends at the last
			// symbol equal to the current code.
			if (names.length == syms.length){
				this.stockList.clear();
				for (int i = 0; i < syms.length; i++) {
					DataItem ss = new DataItem();
					ss.setCode(syms[i]);
					ss.setTitle(names[i]);
					ss.setSummary(types[i]);
					this.stockList.add(ss);
					if (syms[i].equals(this.currentStock.getCode()))
						currentIndex = i;
				}
				this.firstIndex=0;
				this.lastIndex=syms.length-1;
			}
			this.pendingSwitch=true;
			switchMode(currentStock.getSummary());
			refreshData();
		}
	}
	
	protected void onStart() {
		// Refreshing runs only while the activity is started, and onStop stops it.
		startRefresh();
		
		
		super.onStart();
	}


	protected void onStop() {
		stopRefresh();
 		
		super.onStop();
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		Timer clearMenu=new Timer();
		// Each call schedules a close of the options menu after 10000 ms on a new Timer.
		clearMenu.schedule(new CloseOptionsMenuTask(this), 10000);
		return super.onPrepareOptionsMenu(menu);
	}

}
