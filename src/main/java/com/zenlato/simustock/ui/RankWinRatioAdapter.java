/*
 * Binds ranking rows through SimpleAdapter and colours each row's win ratio by its sign, reading
 * the value back from BullManActivity.rankData.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class RankWinRatioAdapter extends SimpleAdapter {
    private String from[];
    private List data;
    private int to[];
    final BullManActivity activity;
    public RankWinRatioAdapter(BullManActivity activity, Context context, List data, String from[], int to[]) {
        super(context, data, R.layout.bull_man_row, from, to);
        this.activity = activity;
        this.from = from;
        this.data = data;
        this.to = to;
    }

    // Colours the win ratio by its sign
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = super.getView(i, view, viewgroup);
        TextView textview = (TextView) view1.findViewById(R.id.win_ratio);
        // Looks the row up in activity.rankData by position, so that list must line up with the
        // adapter's rows.
        Map map = (Map) activity.rankData.get(i);
        String s = (String) map.get("winRatio");
        // Drops the trailing '%' added by BullManDirectionTask: "12.5%" gives 12.5 and the up
        // colour, "-3%" the down colour, "0%" the plain text colour.
        String s1 = s.substring(0, s.length() - 1);
        double d2 = Double.parseDouble(s1);
        if (d2 > 0.0D)
            textview.setTextColor(activity.getResources().getColor(R.color.C_STOCK_UP));
        else
            if (d2 < 0.0D)
                textview.setTextColor(activity.getResources().getColor(R.color.C_STOCK_DOWN));
            else
                textview.setTextColor(activity.getResources().getColor(R.color.C_TEXT));
        return view1;
    }
}
