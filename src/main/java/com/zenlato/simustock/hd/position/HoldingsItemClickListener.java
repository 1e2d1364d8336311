/*
 * Opens the stock page for a tapped holdings row, reading the PositionItem at the same position in
 * page.stocks. No offset applies because initialize adds only a non-selectable footer. The page's
 * comma-prefixed code, name and id buffers are passed along.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.PositionItem;

final class HoldingsItemClickListener implements AdapterView.OnItemClickListener {
    final HoldingsPage page;

    HoldingsItemClickListener(HoldingsPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        PositionItem stock = (PositionItem) page.stocks.get(position);
        String stockName = stock.getName();
        String stockCode = stock.getSymbol();
        String stockSymbol = stock.getMarket();
        page.activity.openStockPage(stockName, stockCode,
                stockSymbol, page.stockCodes, page.stockNames, page.stockIds);
    }
}
