package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.TradeRecord;

/**
 * Opens the detail view for a tapped order row.
 */
final class HomeOrderClickListener implements AdapterView.OnItemClickListener {
    final BullManHomePageActivity activity;

    HomeOrderClickListener(BullManHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // position indexes todayRecords directly, so the list must match the adapter's rows.
        TradeRecord traderecord = (TradeRecord) activity.todayRecords.get(position);
        String s = traderecord.getSymbol();
        String s1 = traderecord.getStockName();
        String s2 = traderecord.getStockType();
        // Opens the stock page with the trade tab's code, name and type lists.
        activity.openStockPage(s, s1, s2, activity.todayCodes, activity.todayNames, activity.todayTypes);
    }
}
