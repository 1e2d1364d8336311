/*
 * Lists the logged-in user's holdings and lets the user sell from them through dialogs.
 * refreshPositions requests holdings under id 408, and handleResponse splits the reply.
 * showPositions then fetches ticks for all held symbols and rebuilds positionItems and rows in the
 * same order. Dialog 102 collects the price and quantity, dialog 101 asks for confirmation, and
 * submitSellOrder sends the order, with an optional tip dialog 103. A Timer running between
 * onStart and onStop fires CurrentPositionRefreshTask every 5 seconds.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.model.PositionItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.quote.Quote;
import com.zenlato.util.ColorParser;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class CurrentPositionActivity extends MyBaseActivity {
	/** Aligned by index with rows. */
	List<PositionItem> positionItems = new ArrayList<PositionItem>();
	/**
	 * Row maps for the adapter, using BullManHomePageActivity.rowKeys; rebuilt in full by each
	 * showPositions call.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private CurrentPositionAdapter adapter;
	Handler refreshHandler = new Handler();
	private Timer timer;
	Button sellOutButton;
	/**
	 * selectedPosition indexes both positionItems and rows; orderPriceMethod "L" means selling at
	 * the latest price, as dialog 101's text shows.
	 */
	int selectedPosition;
	String orderPriceMethod;
	String orderPrice;
	String orderQuantity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar(R.layout.page_list, 1);
		titleView.setText("当前持仓");
		adapter = new CurrentPositionAdapter(this, this, rows, BullManHomePageActivity.rowKeys, BullManHomePageActivity.rowIds);
		((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
		refreshPositions();
	}

	void refreshPositions() {
		// Requests holdings for the user name stored in USER_INFORMATION, or for an empty name
		// when none is stored; 408 is the id this request is sent under.
		SellActivity.get(this, 408, ApiEndpoints.getHoldPositionPath + "uname=" + URLEncoder.encode(getSharedPreferences("USER_INFORMATION", 0).getString("user_name", "")));
	}

	/** 408 get_hold_position ("symbol_price_count_sellable|..."), 402 add_order. */
	public void handleResponse(Map result, int taskId) {
		if (result == null)
			return;
		// The reply is "status~text". Example: "0~" splits to ["0"] because the trailing empty
		// part is dropped, so text becomes "". Any status other than "0" puts the text in
		// AppConstants.message and shows ALERT_DIALOG.
		String[] reply = ((String) result.get("content")).split("~");
		String text = reply.length > 1 ? reply[1] : "";
		if (!"0".equals(reply[0])) {
			AppConstants.message = text;
			showDialog(ALERT_DIALOG);
		} else if (taskId == 402) {
			ToastUtil.showLongToast(this, text);
			refreshPositions();
		} else {
			// Empty text means no holdings; without this check, "".split would yield one empty
			// record.
			showPositions("".equals(text) ? new String[0] : text.split("\\|"));
		}
	}

	/**
	 * Each record is symbol_price_count_sellable. Example: "ab123456_10.00_200_100" gives cost
	 * 10.00 × 200 = 2000; at a last price of 11 the value is 2200, the profit 200 and the ratio
	 * 10.00%, and the shown code is "123456".
	 */
	private void showPositions(String[] records) {
		StringBuffer codes = new StringBuffer();
		for (String record : records)
			codes.append(",").append(record.split("_")[0]);
		// One tick request covers all codes, joined by commas after the leading comma is dropped.
		// quotes.get(i) requires the reply to match the records in order and count. With zero
		// records no request is sent.
		List quotes = records.length == 0 ? new ArrayList() : PacketCodec.fetchTicks(this, codes.substring(1));
		// A null fetch result leaves the old rows untouched.
		if (quotes == null)
			return;
		positionItems.clear();
		rows.clear();
		dataStore.open();
		for (int i = 0; i < records.length; i++) {
			String[] fields = records[i].split("_");
			Quote quote = (Quote) quotes.get(i);
			int count = Integer.parseInt(fields[2]);
			double value = Double.parseDouble(quote.getLastPrice()) * count;
			double cost = Double.parseDouble(fields[1]) * count;
			PositionItem item = new PositionItem();
			item.setSymbol(fields[0]);
			item.setSellableQuantity(fields[3]);
			// The profit colour follows the sign of value minus cost; the price colour compares
			// the previous close with the last price.
			item.setProfitColor(ColorParser.parseColor(TrendColor.colorForSign(value - cost)));
			item.setPriceColor(ColorParser.parseColor(TrendColor.colorForCompare(Double.parseDouble(quote.getPrevClose()), Double.parseDouble(quote.getLastPrice()))));
			positionItems.add(item);
			Map<String, String> row = new HashMap<String, String>();
			row.put("stockCode", fields[0].substring(2));
			row.put("stockName", dataStore.getStock(fields[0]).getTitle());
			row.put("stockNumber", fields[2]);
			row.put("numberCanSell", fields[3]);
			row.put("buyPrice", fields[1]);
			row.put("latestPrice", quote.getLastPrice());
			row.put("zhangdiefu", quote.getChangePercent() + "%");
			row.put("currentMarketValue", Formats.twoDecimalFormat.format(value));
			row.put("floatProfitAndLoss", Formats.twoDecimalFormat.format(value - cost));
			// A cost of 0 makes this division give infinity or NaN rather than throw.
			row.put("profitAndLossRatio", Formats.twoDecimalFormat.format((value - cost) / cost * 100) + "%");
			rows.add(row);
		}
		dataStore.db.close();
		adapter.notifyDataSetChanged();
	}

	void submitSellOrder() {
		if (SellActivity.orderTipDue(this))
			showDialog(103);
		SellActivity.sendSellOrder(this, orderPriceMethod, orderPrice, positionItems.get(selectedPosition).getSymbol(), orderQuantity);
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 101:
			String price = "L".equals(orderPriceMethod) ? "【最新价格】" : "每股" + orderPrice + "元";
			return new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定以" + price + "卖出" + orderQuantity + "股【" + rows.get(selectedPosition).get("stockName") + "】吗？")
					.setPositiveButton("是", new DismissOrderDialogListener(this)).setNegativeButton("否", new ShowSecondDialogListener(this)).create();
		case 102:
			int sellable = Integer.parseInt(positionItems.get(selectedPosition).getSellableQuantity());
			View view = getLayoutInflater().inflate(R.layout.sell_dialog, null);
			((TextView) view.findViewById(R.id.number_can_buy)).setText("可卖数量：" + sellable + "股");
			EditText priceInput = (EditText) view.findViewById(R.id.custom_price_value);
			priceInput.setText(rows.get(selectedPosition).get("latestPrice"));
			// Starts disabled with the latest price; PriceMethodCheckListener receives this field
			// to change it when the price method changes.
			priceInput.setEnabled(false);
			EditText quantityInput = (EditText) view.findViewById(R.id.buy_number);
			RadioGroup methodGroup = (RadioGroup) view.findViewById(R.id.price_method_radio);
			methodGroup.setOnCheckedChangeListener(new PriceMethodCheckListener(this, methodGroup, priceInput));
			RadioGroup ratioGroup = (RadioGroup) view.findViewById(R.id.buy_number_radio);
			ratioGroup.setOnCheckedChangeListener(new QuantityRatioCheckListener(this, ratioGroup, quantityInput, sellable));
			view.findViewById(R.id.confirm_buy).setOnClickListener(new SubmitOrderClickListener(this, priceInput, quantityInput, methodGroup, sellable));
			view.findViewById(R.id.cancel).setOnClickListener(new CancelDialogClickListener(this));
			return new AlertDialog.Builder(this).setTitle("卖出 - " + rows.get(selectedPosition).get("stockName")).setView(view).create();
		case 103:
			View tip = getLayoutInflater().inflate(R.layout.accept_msg, null);
			return new AlertDialog.Builder(this).setTitle("提示").setView(tip)
					.setPositiveButton("知道了", new OrderTipCheckListener(this, (CheckBox) tip.findViewById(R.id.accept))).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	protected void onStart() {
		super.onStart();
		timer = new Timer();
		// First run after 5000 ms, then every 5000 ms; onStop cancels the timer and onStart makes
		// a new one.
		timer.schedule(new CurrentPositionRefreshTask(this), 5000, 5000);
	}

	protected void onStop() {
		timer.cancel();
		super.onStop();
	}
}
