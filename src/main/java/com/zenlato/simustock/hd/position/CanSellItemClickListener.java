/*
 * Handles taps on rows of the sellable list by looking up the tapped PositionItem in the page's
 * rows. It asks the page's activity to open the stock page with the item's name, symbol and
 * market, plus the page's codes, names and summaries.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.PositionItem;

final class CanSellItemClickListener implements AdapterView.OnItemClickListener {
    final CanSellPage owner;

    CanSellItemClickListener(CanSellPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list has one header row, so data row i is at position i + 1.
        PositionItem item = (PositionItem) owner.rows.get(position - 1);
        String stockName = item.getName();
        String stockCode = item.getSymbol();
        String stockSymbol = item.getMarket();
        owner.activity.openStockPage(stockName, stockCode, stockSymbol,
                owner.codes, owner.names, owner.summaries);
    }
}
