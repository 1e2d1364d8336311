package com.zenlato.simustock.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.PositionItem;

/**
 * Opens the detail view for a tapped position row.
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final BullManHomePageActivity activity;

    HomeItemClickListener(BullManHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // position indexes positions directly, so the list must match the adapter's rows.
        PositionItem positionitem = (PositionItem) activity.positions.get(position);
        String s = positionitem.getStockCode();
        String s1 = positionitem.getStockName();
        String s2 = positionitem.getPositionType();
        // Opens the stock page with the position tab's code, name and type lists.
        activity.openStockPage(s, s1, s2, activity.codes, activity.names, activity.ids);
    }
}
