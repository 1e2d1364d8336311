/*
 * Loads the holdings, prices them, and fills the position list and the account summary views. When
 * logged in, doInBackground fetches '|'-separated position records, rebuilds activity.positions
 * and the comma-led codes, names and ids strings, and prices them through computeTotals; when not
 * logged in it only reprices the codes already held. onPostExecute builds row maps, fetches cash
 * and writes cash, market value, totals and ratios into BullManHomePageActivity.summaryViews.
 * Dialog 8004 is shown in onPreExecute and removed at the end of onPostExecute, both only when
 * logged in.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.indicator.AppConstants;
import com.zenlato.model.PositionItem;
import com.zenlato.quote.Quote;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.StockInfoFetcher;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ColorParser;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PositionLoader extends AsyncTask {
	final BullManHomePageActivity activity;

	PositionLoader(BullManHomePageActivity activity) {
		this.activity = activity;
	}

	/** Rows built for the position list in onPostExecute. */
	List results = new ArrayList();

	/** Set when the request fails, or when the server reports an error. */
	private boolean networkError = false;
	boolean serverError = false;

	private Void loadPositions() {
		// Get the user name
		if (activity.isLoggedIn) {
			String userName = activity.targetUser != null ? activity.targetUser
					: activity.getSharedPreferences("USER_INFORMATION",
							Context.MODE_PRIVATE).getString("user_name", null);
			StringBuffer urlStr = new StringBuffer();
			urlStr.append(ServerSettings.getHttpUrl(activity));
			urlStr.append(ApiEndpoints.getHoldPositionPath)
					.append("uname=").append(URLEncoder
				.encode(userName));

			String cookieStr = activity.getSharedPreferences("USER_INFORMATION",
					Context.MODE_PRIVATE).getString("cookie", null);
			// Any exception here, including a malformed record or number inside parsePositions or
			// computeTotals, becomes networkError.
			try {
				Map responseMap = HttpClientUtil.httpGet(urlStr.toString(),
						cookieStr);
				String responseStr = (String) responseMap
						.get("content");
				if (responseStr != null) {
					// Responses have the form "status~content"; status "0" is success, any other
					// status shows dialog 9999 once loading ends.
					String[] responseStrArr = responseStr.split("~");
					String contentStr = "";
					if (responseStrArr.length > 1) {
						contentStr = responseStrArr[1];
					}
					if ("0".equals(responseStrArr[0])) {
						// A success reply replaces all held data: positions and the three strings
						// are reset before parsing, so an empty content leaves no positions.
						activity.positions.clear();
						activity.codes = new StringBuffer();
						activity.names = new StringBuffer();
						activity.ids = new StringBuffer();
						if (contentStr != null && !"".equals(contentStr)) {
							parsePositions(contentStr);
						}
					} else if ("1".equals(responseStrArr[0])) {
						AppConstants.message = contentStr;
						serverError = true;
					} else {
						AppConstants.message = contentStr;
						serverError = true;
					}
				}
			} catch (Exception ex) {
				networkError = true;
				ex.printStackTrace();
			}
		} else {
			// codes starts with a comma, so a length above 1 means at least one code, and
			// substring(1) drops that comma: ",A,B" becomes "A,B".
			if (activity.codes != null && activity.codes.length() > 1) {
				computeTotals(activity.codes.toString().substring(1));
			}
		}
		return null;
	}

	/**
	 * Records are '_'-separated as code, buy price, share count and sellable count; the shown code
	 * drops the first two characters, and name and summary come from the local stock database.
	 * synchronized locks only this loader.
	 */
	private synchronized void parsePositions(String responseStr) {
		String[] records = responseStr.split("\\|");

		StockDao dao = new StockDao(activity);
		dao.open();

		// Build a position item for each record.
		for (String position : records) {
			String[] props = position.split("_");
			String code = props[0];
			String price = props[1];
			String count = props[2];
			String number_can_sell = props[3];
			DataItem ds = dao.getStock(code);
			// Cost is price times count: a price of 12.5 and 200 shares give 2500, formatted to
			// two decimals.
			double costNum = (Double.parseDouble(price))
					* (Integer.parseInt(count));
			PositionItem item = new PositionItem();
			item.setCode(code.substring(2));
			item.setName(ds.getTitle());
			item.setStockCode(code);
			item.setSummary(ds.getSummary());
			item.setCount(count);
			item.setAvailable(number_can_sell);
			item.setPrice(price);
			item.setCost(Formats.twoDecimalFormat.format(costNum));
			item.setStockCode(code);
			activity.codes.append(",").append(code);
			// update names string
			activity.names.append(",").append(item.getName());
			// update ids string
			activity.ids.append(",").append(item.getSummary());
			activity.positions.add(item);
		}
		dao.db.close();

		computeTotals(activity.codes.toString().substring(1));
	}

	/**
	 * Fetch quotes for the given codes and compute per-position and total profit.
	 */
	private void computeTotals(String codes) {
		// Quote i is paired with positions[i], so fetchTicks must return quotes in the order the
		// codes were added and no more quotes than positions. A null result is a network error and
		// leaves the totals untouched.
		java.util.List quotes =
				com.zenlato.network.PacketCodec.fetchTicks(activity, codes);
		if (quotes != null) {
			activity.totalMarketValue = 0;
			activity.totalProfit = 0;
			activity.totalCost = 0;
			boolean isFirst = true;
			for (int i = 0; i < quotes.size(); i++) {
				PositionItem item = (PositionItem) activity.positions.get(i);
				Quote quote = (Quote) quotes.get(i);
				// Update time and market status come from the first quote only.
				if (isFirst) {
					activity.updateTime = quote.getTime();
					activity.marketStatus = Integer.parseInt(quote.getStatus());
					isFirst = false;
				}
				String curPrice = quote.getPrice();
				double curPriceDouble = Double.parseDouble(curPrice);
				// A zero current price falls back to the previous close, so an untraded stock is
				// valued at its previous close instead of zero.
				if (curPriceDouble == 0) {
					curPriceDouble = Double.parseDouble(quote.getPrevClose());
				}
				// Example: 200 shares at 13.00 give a value of 2600; against a buy cost of 2500
				// the profit is 100 and the ratio 100 / 2500 * 100 = 4.00%. The totals sum value,
				// profit and cost over all quotes.
				double currentValue = curPriceDouble
						* Integer.parseInt(item.getCount());
				activity.totalMarketValue += currentValue;
				double buyingValue = Double.parseDouble(item.getBuyCost());
				double currentProfit = currentValue - buyingValue;
				activity.totalProfit += currentProfit;
				activity.totalCost += buyingValue;

				double profitRadio = (float) currentProfit
						/ buyingValue * 100;
				String profitRadioStr = Formats.twoDecimalFormat.format(profitRadio)
						+ "%";
				// The quote's own price string is kept, so a zero price still shows as zero even
				// when the value used the previous close.
				item.setLatestPrice(curPrice);
				item.setMarketValue(Formats.twoDecimalFormat
						.format(currentValue));
				item.setProfit(Formats.twoDecimalFormat.format(currentProfit));
				item.setProfitRatio(profitRadioStr);
				item.setZhangdieeColor(ColorParser.parseColor(TrendColor.colorForSign(currentProfit)));
				item.setZhangdiee(quote.getChange());
				item.setZhangdiefu(quote.getChangePercent() + "%");
				item.setColor(ColorParser.parseColor(quote.getDetail().getValue()));
			}
		} else {
			networkError = true;
		}
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return loadPositions();
	}

	@Override
	protected final void onPostExecute(Object value) {
		Void unused = (Void) value;
		// The timeout toast appears once per activity, because dialogShown is never cleared
		// here.
		if (networkError) {
			if (!activity.dialogShown) {
				activity.dialogShown = true;
				ToastUtil.showShortToast(
						activity,
						"网络连接超时，请检查网络连接！");
			}
		} else if (serverError) {
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		} else {
			if (!activity.positions.isEmpty()) {
				// Rows are rebuilt in positions order and replace positionRows whole, which
				// PositionAdapter relies on when it looks items up by row index.
				for (int i = 0; i < activity.positions.size(); i++) {
					Map item = new HashMap();
					PositionItem currentPosition = (PositionItem) activity.positions.get(i);
					item.put("stockCode", currentPosition.getStockCode());
					item.put("stockName", currentPosition.getName());
					item.put("stockNumber", currentPosition.getCount());
					item.put("numberCanSell", currentPosition
							.getNumberCanSell());
					item.put("buyPrice", currentPosition.getBuyPrice());
					item.put("latestPrice", currentPosition.getLatestPrice());
					item.put("buyCost", currentPosition.getBuyCost());
					item.put("currentMarketValue", currentPosition
							.getCurrentMarketValue());
					item.put("floatProfitAndLoss", currentPosition
							.getFloatProfitAndLoss());
					item.put("profitAndLossRatio", currentPosition
							.getProfitAndLossRatio());
					item.put("zhangdiee", currentPosition.getZhangdiee());
					item.put("zhangdiefu", currentPosition.getZhangdiefu());
					results.add(item);
				}
				activity.positionRows.clear();
				activity.positionRows.addAll(results);
				activity.positionAdapter.notifyDataSetChanged();
			} else {
				activity.positionRows.clear();
				activity.positionAdapter.notifyDataSetChanged();
				activity.emptyView.setVisibility(View.VISIBLE);
			}

			if (activity.isLoggedIn) {
				String userName = activity.targetUser != null ? activity.targetUser
						: activity.getSharedPreferences("USER_INFORMATION",
								Context.MODE_PRIVATE).getString("user_name", null);
				// Cash is only refetched when logged in; otherwise the stored activity.cash goes
				// into the total.
				activity.cash = StockInfoFetcher.getUserMoney(activity, userName);
			}

			double total = (activity.cash + activity.totalMarketValue);
			String totalProfitRadio = null;
			// With no positions both totalProfit and totalCost are zero and 0 / 0 would give NaN,
			// so a zero profit is shown directly as 0.00%.
			if (activity.totalProfit != 0.0) {
				double profitRadio = (activity.totalProfit / activity.totalCost) * 100;
				totalProfitRadio = Formats.twoDecimalFormat.format(profitRadio)
						+ "%";
			} else {
				totalProfitRadio = "0.00%";
			}
			BullManHomePageActivity.summaryViews[0].setText(Formats.twoDecimalFormat
					.format(activity.cash));
			BullManHomePageActivity.summaryViews[1]
					.setText(Formats.twoDecimalFormat
							.format(activity.totalMarketValue));
			// View 2 always shows the fixed 1E06 figure that views 3 to 5 compare the total
			// against: a total of 1,050,000 gives 50000.00 and 5.00%, colored by sign.
			BullManHomePageActivity.summaryViews[2]
					.setText(Formats.twoDecimalFormat
							.format(1E06));
			BullManHomePageActivity.summaryViews[3].setText(Formats.twoDecimalFormat
					.format(total));
			BullManHomePageActivity.summaryViews[3].setTextColor(ColorParser.parseColor(TrendColor.colorForCompare(1E06, total)));
			int color = ColorParser.parseColor(TrendColor.colorForSign(total
					- 1E06));
			BullManHomePageActivity.summaryViews[4].setText(Formats.twoDecimalFormat
					.format(total - 1E06));
			BullManHomePageActivity.summaryViews[5]
					.setText(Formats.twoDecimalFormat
							.format(((total - 1E06)
									/ 1E06) * 100)
							+ "%");
			BullManHomePageActivity.summaryViews[4].setTextColor(color);
			BullManHomePageActivity.summaryViews[5].setTextColor(color);
			int color1 = ColorParser.parseColor(TrendColor.colorForSign(activity.totalProfit));
			BullManHomePageActivity.summaryViews[6]
					.setText(Formats.twoDecimalFormat
							.format(activity.totalProfit));
			BullManHomePageActivity.summaryViews[7].setText(totalProfitRadio);
			BullManHomePageActivity.summaryViews[6].setTextColor(color1);
			BullManHomePageActivity.summaryViews[7].setTextColor(color1);
		}
		// This runs after errors too, so when logged in the 8004 dialog is closed however the load
		// ended.
		if (activity.isLoggedIn) {
			BullManHomePageActivity.refreshSummary(activity);
			activity.removeDialog(8004);
			activity.finishRefresh();
		}
		super.onPostExecute(value);
	}

	protected final void onPreExecute() {
		if (activity.isLoggedIn) {
			activity.showDialog(8004);
		}
		super.onPreExecute();
	}

}
