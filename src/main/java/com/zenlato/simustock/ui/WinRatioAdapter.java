/*
 * SimpleAdapter over the latest-action rows that binds each row as usual, then colours its
 * total_win_ratio text by the sign of the matching totalWinRatio value in
 * BullManActivity.actionData: the up colour above zero, the down colour below zero, and the plain
 * text colour at zero.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 高手最新动作列表的适配器类。
 * 在基础SimpleAdapter之上扩展，根据总盈亏比的正负值，为其文本着不同颜色。
 */
final class WinRatioAdapter extends SimpleAdapter {
    /** 牛人Activity的引用，用于获取动作数据 */
    final BullManActivity activity;
    /** 绑定的数据数组的列名 */
    private String[] from;
    /** 绑定的数据列表 */
    private List data;
    /** 绑定的视图资源ID数组 */
    private int[] to;

    public WinRatioAdapter(BullManActivity activity, Context context, List items, String[] from, int[] to) {
        // Every row uses the bull_man_latest_action_row layout, which must contain a
        // total_win_ratio TextView.
        super(context, items, R.layout.bull_man_latest_action_row, from, to);
        this.activity = activity;
        this.from = from;
        this.data = items;
        this.to = to;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter binds or recycles the row first; only the text colour is changed
        // afterwards.
        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v.findViewById(R.id.total_win_ratio);
        // The value is read from activity.actionData rather than from the constructor's items, so
        // both lists must share positions.
        String ratio = (String) ((Map) this.activity.actionData.get(position)).get("totalWinRatio");
        // drop the trailing "%" before parsing
        double ratioDouble = Double.parseDouble(ratio.substring(0, ratio.length() - 1));
        // For example "-2.5%" parses to -2.5 and takes the down colour, while "0%" parses to 0.0
        // and takes the plain colour.
        if (ratioDouble > 0) {
            tv.setTextColor(this.activity.getResources().getColor(R.color.C_STOCK_UP));
        } else if (ratioDouble < 0) {
            tv.setTextColor(this.activity.getResources().getColor(R.color.C_STOCK_DOWN));
        } else {
            tv.setTextColor(this.activity.getResources().getColor(R.color.C_TEXT));
        }
        return v;
    }

}
