/*
 * Loads a quote for the sell screen's selected stock in the background and applies it to the
 * activity on the main thread. When autoRefresh is set, dialog 8004 is shown before the fetch and
 * removed after it, whether or not a quote came back.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.quote.Quote;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.ToastUtil;

final class SellDataLoadTask extends AsyncTask {

	final SellActivity activity;

	SellDataLoadTask(SellActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The lowercased extra is prefixed to the name, so an extra of "AB" and a name of "123"
		// give "ab123".
		String symbolName = activity.selectedItem.getExtra().toLowerCase()
				+ activity.selectedItem.getName();
		Quote sellQuote = PacketCodec.fetchStockInfo(activity, symbolName);
		return sellQuote;
	}

	@Override
	protected void onPostExecute(Object result) {
		Quote quote = (Quote) result;
		// A null quote is the failure case; dialogShown limits the timeout toast to the first
		// failure while the flag stays set.
		if (quote == null) {
			if(!activity.dialogShown){
				activity.dialogShown = true;
				ToastUtil.showShortToast(activity, "网络连接超时，请检查网络连接！");
			}
		} else {
			activity.stockPrice = quote.getPrice();
			activity.lotSize = Integer.parseInt(quote.getLotSize());
			if (quote.getPriceText() != null
					&& !"".equals(quote.getPriceText())) {
				activity.latestPrice = quote.getPriceText();
			} else {
				activity.latestPrice = quote.getRawPrice();
			}
			activity.applyQuote(quote);
			if (activity.autoRefresh){
				activity.startRefresh();
			}
		}
		if (activity.autoRefresh) {
			activity.dismissLoading();
			activity.removeDialog(8004);
			activity.refreshDisplay();
		}
		super.onPostExecute(quote);
	}

	@Override
	protected void onPreExecute() {
		if (activity.autoRefresh)
			activity.showDialog(8004);
		super.onPreExecute();
	}
}
