/*
 * Loads one page of the plate ranking and appends it to IndustryPlateFragment's list. onPreExecute
 * sets loading and shows the footer on the UI thread; doInBackground fetches the page with the
 * fragment's current sort key, page index, page size and sort flag and leaves it in the fragment's
 * result field. onPostExecute turns each quote row into a row map, looking up its name in the
 * local stock database, then hides the footer and clears loading whatever the outcome.
 */
package com.zenlato.simustock.hd.position;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.quote.QuoteRow;
import com.zenlato.network.PacketCodec;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlateLoadTask extends AsyncTask {
	
	final IndustryPlateFragment owner;

	private PlateLoadTask(IndustryPlateFragment owner) {
		super();
		this.owner = owner;
	}
	
	PlateLoadTask(IndustryPlateFragment owner, byte p) {
		this(owner);
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// pageIndex is sent and then incremented, so the first task asks for page 0 and leaves
		// pageIndex at 1.
		owner.result = PacketCodec.fetchQuote(
                owner.activity, owner.payload,
                new byte[] { '0', 0, 0, 0 },
                owner.sortKeys[owner.sortIndex], owner.pageIndex++,
                owner.pageSize, owner.sortFlag);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result){
		// A null result means the fetch failed; a timeout toast is shown, the list stays as it is
		// and the next scroll asks for the same page again.
		if (owner.result == null) {
		    	   owner.pageIndex--;
		    	   ToastUtil.showShortToast(owner.activity, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
		    } else {
		        List rows = owner.result.rows;
		        int num = rows.size();

                // A page shorter than pageSize ends paging: 25 rows against 40 sets noMoreData,
                // while a full 40 leaves it clear.
                if (num < owner.pageSize) {
                    owner.noMoreData = true;
                }

		        if (num > 0) {
		            List data = new ArrayList();
		            MyBaseActivity activity = owner.activity;
		            // The database is opened once for the whole page and closed after the loop.
		            StockDao dao = new StockDao(activity);
		            dao.open();
		            for (int i = 0; i < num; i++) {
		                QuoteRow row = (QuoteRow) rows.get(i);
		                Map map = new HashMap();
		                String symbol = row.symbol;
		                DataItem item = dao.getStock(symbol);
		                map.put("symbol", symbol);
		                map.put("stockName", item.getTitle());
		                // The displayed code drops the symbol's first two characters, the same cut
		                // PlateItemClickListener makes for plateSymbol.
		                map.put("stockCode", symbol.substring(2));

		                String chg = row.changeRatio;
		                map.put("changeRatio", chg);
		                map.put("upNum", String.valueOf(row.upNum));
		                map.put("downNum", String.valueOf(row.downNum));
		                map.put("nochangeNum", String.valueOf(row.noChangeNum));
		                map.put("upRatio", String.valueOf(row.upRatio) + "%");
		                map.put("avgPrice", row.avgPrice);
		                map.put("volumn", AmountFormat.formatAmountLong(row.volume));
		                map.put("turnover", AmountFormat.formatAmount(row.turnover));
		                map.put("swing", String.valueOf(row.swing) + "%");
		                map.put("changeHandRatio", String.valueOf(row.changeHandRatio) + "%");
		                map.put("priceEarningRatio", row.priceEarningRatio);
		                // Incremented before use, so the first row overall is ranked 1 and
		                // numbering continues from the previous page.
		                owner.rankCount++;
		                map.put("rankIndex", String.valueOf(owner.rankCount));
		                data.add(map);
		            }
		            dao.db.close();

		            if (!data.isEmpty()) {
		                owner.items.addAll(data);
		                ((SimpleAdapter) owner.adapter).notifyDataSetChanged();
		            }
		        }
		    }

		    // Reached on success and failure alike, so the footer hides and onScroll may start
		    // another load.
		    owner.footerView.setVisibility(View.INVISIBLE);
		    owner.loading = false;

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.loading = true;
		owner.footerView.setVisibility(View.VISIBLE);
	}

}
