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
        // position indexes orderList directly, so the list must match the adapter's rows.
        TradeRecord traderecord = (TradeRecord) activity.orderList.get(position);
        String s = traderecord.getStockCode();
        String s1 = traderecord.getStockName();
        String s2 = traderecord.getDirection();
        // The record's direction is passed with the order tab's key, title and type.
        activity.showItemDetail(s, s1, s2, activity.orderDetailKey, activity.orderDetailTitle, activity.orderDetailType);
    }
}
