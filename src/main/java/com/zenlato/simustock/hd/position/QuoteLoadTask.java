/*
 * Loads a quote for the panel's selectedStock off the UI thread, then stores its token, mode and a
 * usable price on the panel. It recomputes maxBuyNumber when the first offer method is selected.
 * The pending flag, set by SearchItemClickListener before loadQuote, makes onPreExecute show
 * dialog 100 and onPostExecute refresh the panel. onPostExecute then removes that dialog even when
 * the quote fails.
 */
package com.zenlato.simustock.hd.position;

import android.os.AsyncTask;

import com.zenlato.quote.Quote;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.ToastUtil;

final class QuoteLoadTask extends AsyncTask {
	
	final StockBuyPanel owner;
	
	private QuoteLoadTask (StockBuyPanel owner) {
		this.owner = owner;
	}

	QuoteLoadTask (StockBuyPanel owner, byte unused) {
		this(owner);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The request key is the lowercased extra followed by the name, so extra "AB" and name
		// "123" give "ab123".
		String marketId = owner.selectedStock.getExtra().toLowerCase();
		String code = owner.selectedStock.getName();
		return PacketCodec.fetchStockInfo(owner.activity, marketId + code);
	}
	
	@Override
	protected void onPostExecute(Object item) {
		Quote quote = (Quote)item;
		if (quote == null) {
			ToastUtil.showShortToast(owner.activity, "网络连接异常，请检查网络连接！");
		}
		else {
			owner.token = quote.getToken();
			// Throws NumberFormatException if the mode is not an integer.
			owner.mode = Integer.parseInt(quote.getMode());
			String price = quote.getLastPrice();
			String prevPrice = quote.getPrevClosePrice();
			String currentPrice = quote.getCurrentPrice();
			
			// first non-zero price of current, last and previous close
			if(currentPrice != null
					&& !"".equals(currentPrice)
					&& !"0.00".equals(currentPrice)){
				owner.currentPrice = currentPrice;
			} else if(price != null
					&& !"".equals(price)
					&& !"0.00".equals(price)){
				owner.currentPrice = price;
			} else if(prevPrice != null
					&& !"".equals(prevPrice)
					&& !"0.00".equals(prevPrice)){
				owner.currentPrice = prevPrice;
			} else {
				owner.currentPrice = "0.00";
			}
			
			if(owner.offerMethodSpinner.getSelectedItemPosition() == 0){
				if("0.00".equals(owner.currentPrice)){
					owner.maxBuyNumber = 0;
				}
				else{
					// leftMoney 5000 at price 7.30 gives 684.9/100 = 6, so 600 shares.
					owner.maxBuyNumber = (int)(owner.leftMoney/Double.parseDouble(owner.currentPrice)/100) * 100;
				}
				owner.canBuyNumberView.setText(String.valueOf(owner.maxBuyNumber));
			}
			
			owner.showQuotation(quote);
			
			if (owner.pending) {
				owner.refresh();
			}
			
		}
		
		if (owner.pending) {
			owner.pending = false;
			owner.activity.removeDialog(100);
		}
		super.onPostExecute(item);
	}

	@Override
	protected void onPreExecute() {
		if (owner.pending) {
			owner.activity.showDialog(100);
		} 
		super.onPreExecute();
	}

}
