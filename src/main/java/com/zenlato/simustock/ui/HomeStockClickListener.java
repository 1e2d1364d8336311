package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.TradeRecord;

/**
 * Opens the detail view for a tapped row of the stock list.
 */
final class HomeStockClickListener implements AdapterView.OnItemClickListener {
    final BullManHomePageActivity activity;

    HomeStockClickListener(BullManHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // position indexes historyRecords directly, so the list must match the adapter's rows.
        TradeRecord traderecord = (TradeRecord) activity.historyRecords.get(position);
        String s = traderecord.getSymbol();
        String s1 = traderecord.getStockName();
        String s2 = traderecord.getStockType();
        // Opens the stock page with the order tab's code, name and type lists.
        activity.openStockPage(s, s1, s2, activity.historyCodes, activity.historyNames, activity.historyTypes);
    }
}
