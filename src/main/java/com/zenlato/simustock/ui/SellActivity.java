/*
 * Sell order screen for one stock. onCreate reads the stock from the local store using the symbol
 * extra. updateView then starts a quote load and requests the sellable volume as task 407.
 * handleResponse turns the 407 reply into maxVolume and the quantity field, and treats the reply
 * to any other task as an order result. sell checks the quantity and opens confirm dialog 101; its
 * yes button leads to retryLoad, which sends the order as task 402. On success the activity
 * finishes, or first shows notice 102 when the order falls outside trading hours. Once
 * startRefresh runs, a Timer reloads the quote every five seconds during trading hours until
 * onStop.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.DataItem;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.quote.Quote;
import com.zenlato.trade.TradingHours;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SellActivity extends MyBaseActivity {
	/**
	 * Position 0 sells at the latest price (method L) and position 1 at a typed price (method S).
	 */
	static String[] priceTypes = { "最新价", "指定价格" };
	private static String[] amountNames = { "全部", "1/2", "1/3", "1/4", "1/8", "1/10" };
	/**
	 * Matched by index with amountNames: each entry is the denominator shown there, with 1 for the
	 * whole amount.
	 */
	static int[] volumeRatios = { 1, 2, 3, 4, 8, 10 };
	Handler handler = new Handler();
	private Timer timer = new Timer();
	/** True while a load should show dialog 8004 and start the quote timer. */
	boolean autoRefresh;
	DataItem selectedItem;
	List<SellHistoryItem> historyList = new ArrayList<SellHistoryItem>();
	String stockPrice;
	String latestPrice;
	int lotSize;
	/**
	 * Upper bound for sell(); it stays 0 until the 407 reply arrives.
	 */
	int maxVolume;
	TextView priceView;
	TextView quantityView;
	private TextView nameView;
	private TextView lastPriceView;
	private TextView maxVolumeView;
	private Spinner priceTypeSpinner;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.layout.sell, 1);
		titleView.setText("卖出 - " + getIntent().getStringExtra("stockName"));
		nameView = (TextView) findViewById(R.id.stock_name);
		lastPriceView = (TextView) findViewById(R.id.sp_last_Price);
		maxVolumeView = (TextView) findViewById(R.id.number_can_buy);
		priceView = (TextView) findViewById(R.id.custom_price_value);
		quantityView = (TextView) findViewById(R.id.buy_number);
		AutoCompleteTextView stockInput = (AutoCompleteTextView) findViewById(R.id.stock_code);
		SimpleCursorAdapter searchAdapter = new SimpleCursorAdapter(this, R.layout.search_stock_auto_row, null, new String[] { "code", "name" }, new int[] { R.id.stock_code, R.id.stock_name });
		searchAdapter.setCursorToStringConverter(new SellCursorToStringConverter(this));
		searchAdapter.setFilterQueryProvider(new SellFilterQueryProvider(this));
		stockInput.setAdapter(searchAdapter);
		stockInput.setOnItemClickListener(new SellRecordClickListener(this));
		priceTypeSpinner = (Spinner) findViewById(R.id.offer_method_sp);
		priceTypeSpinner.setAdapter(spinnerAdapter(priceTypes));
		priceTypeSpinner.setOnItemSelectedListener(new SellPriceTypeSelectListener(this));
		Spinner amountSpinner = (Spinner) findViewById(R.id.buy_number_type);
		amountSpinner.setAdapter(spinnerAdapter(amountNames));
		amountSpinner.setOnItemSelectedListener(new SellAmountSelectListener(this));
		findViewById(R.id.confirm_buy).setOnClickListener(new SellClickListener(this));
		// The store is opened only for this single lookup and closed straight after it.
		dataStore.open();
		selectedItem = dataStore.getStock(getIntent().getStringExtra("symbol"));
		dataStore.db.close();
		updateView();
	}

	private ArrayAdapter spinnerAdapter(String[] items) {
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** Loads quote and sellable volume of selectedItem. */
	void updateView() {
		autoRefresh = true;
		// Reset so that nothing can be sold on stale numbers while the new volume loads.
		maxVolume = 0;
		nameView.setText(selectedItem.getTitle());
		new SellDataLoadTask(this).execute();
		get(this, 407, ApiEndpoints.getSellablesPath + "uname=" + URLEncoder.encode(getSharedPreferences("USER_INFORMATION", 0).getString("user_name", "")));
	}

	void applyQuote(Quote quote) {
		lastPriceView.setText("最新价：" + latestPrice);
	}

	void refreshDisplay() {
		maxVolumeView.setText("可卖数量：" + maxVolume);
		quantityView.setText(String.valueOf(maxVolume));
		// Choosing the typed-price option fills the price field with the latest price as a
		// starting value.
		if (priceTypeSpinner.getSelectedItemPosition() == 1)
			priceView.setText(latestPrice);
	}

	void dismissLoading() {
		autoRefresh = false;
	}

	void startRefresh() {
		// Cancelling first keeps repeated calls from stacking tasks, and a cancelled Timer cannot
		// be reused.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new SellRefreshTask(this), 5000, 5000);
	}

	void refreshQuote() {
		// Outside trading hours the timer fires but loads nothing.
		if (TradingHours.isBusinessTime())
			new SellDataLoadTask(this).execute();
	}

	void sell() {
		String volume = quantityView.getText().toString();
		int number;
		// The field takes digits only, so text that does not parse is more than can be sold.
		try {
			number = "".equals(volume) ? 0 : Integer.parseInt(volume);
		} catch (NumberFormatException e) {
			number = Integer.MAX_VALUE;
		}
		// With maxVolume 300, both "0" and "301" are rejected and "300" is accepted; an empty
		// field counts as 0.
		if (number <= 0 || number > maxVolume) {
			AppConstants.message = "卖出数量必须大于0且不大于可卖数量！";
			showDialog(ALERT_DIALOG);
			return;
		}
		showDialog(101);
	}

	/** Sends the order confirmed in dialog 101. */
	void retryLoad() {
		// Removed so that the next dialog 101 is built again with the current price and quantity.
		removeDialog(101);
		// The latest-price option sends latestPrice with method L; otherwise the typed price goes
		// with method S.
		boolean latest = priceTypeSpinner.getSelectedItemPosition() == 0;
		sendSellOrder(this, latest ? "L" : "S", latest ? latestPrice : priceView.getText().toString(), selectedItem.getCode(), quantityView.getText().toString());
	}

	/** GET of the server path with the login cookie; the reply comes to activity.handleResponse. */
	static void get(MyBaseActivity activity, int taskId, String query) {
		// The full URL is the server base plus query; the cookie is null when none is stored.
		new RequestTask(activity, taskId).execute(ServerSettings.getHttpUrl(activity) + query, activity.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}

	/** Sends add_order with direction S as task 402. */
	static void sendSellOrder(MyBaseActivity activity, String priceMethod, String price, String symbol, String volume) {
		get(activity, 402, ApiEndpoints.addOrderPath + "price_method=" + priceMethod + "&price=" + URLEncoder.encode(price) + "&symbol=" + symbol + "&direction=S&volume=" + volume);
	}

	/** Whether the outside-trading-hours notice is due for an order sent now. */
	static boolean orderTipDue(Context context) {
		// True only outside trading hours, and only while the user has not turned the notice off.
		return !TradingHours.isBusinessTime() && !context.getSharedPreferences("USER_SETTING", 0).getBoolean("msg_order_in_business_time", false);
	}

	public void handleResponse(Map result, int taskId) {
		if (result == null)
			return;
		// Replies have the form code~text, and text is empty when there is no "~".
		String[] reply = ((String) result.get("content")).split("~");
		String text = reply.length > 1 ? reply[1] : "";
		if (taskId == 407) {
			// Records "symbol_buyPrice_sellable", separated by "|".
			for (String record : text.split("\\|")) {
				// Matching on code plus "_" keeps one code from matching another that starts with
				// it. For "600000_10.5_300|000001_8_100" and code 600000, maxVolume becomes 300;
				// if codes repeat, the last match wins.
				if (record.startsWith(selectedItem.getCode() + "_"))
					maxVolume = Integer.parseInt(record.split("_")[2]);
			}
			refreshDisplay();
		} else if (!"0".equals(reply[0])) {
			AppConstants.message = text;
			showDialog(ALERT_DIALOG);
		} else {
			ToastUtil.showLongToast(this, text);
			if (orderTipDue(this))
				showDialog(102);
			else
				finish();
		}
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 8004:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage("数据加载中......");
			return progress;
		case 101:
			// The message uses the spinner, price and quantity as they are at build time, which is
			// why retryLoad removes the dialog.
			String price = priceTypeSpinner.getSelectedItemPosition() == 0 ? "【最新价格】" : "每股" + priceView.getText() + "元";
			return new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定以" + price + "卖出" + quantityView.getText() + "股【" + selectedItem.getTitle() + "】吗？")
					.setPositiveButton("是", new SellRetryDialogListener(this)).setNegativeButton("否", new SellDismissDialogListener(this)).create();
		case 102:
			View view = getLayoutInflater().inflate(R.layout.accept_msg, null);
			return new AlertDialog.Builder(this).setTitle("提示").setView(view)
					.setPositiveButton("知道了", new SellFinishDialogListener(this, (CheckBox) view.findViewById(R.id.accept))).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	protected void onStop() {
		// Stops the quote reloads while the screen is not visible.
		timer.cancel();
		super.onStop();
	}
}
