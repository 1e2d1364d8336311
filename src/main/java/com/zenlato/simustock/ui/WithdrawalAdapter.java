/*
 * Binds pending orders in WithdrawalActivity's list: SimpleAdapter fills the row, then the type
 * label is set from the order's direction and the row's button is wired to start withdrawing that
 * order.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.TradeRecord;

import java.util.List;

final class WithdrawalAdapter extends SimpleAdapter {
    private String from[];
    private List data;
    private int to[];
    final WithdrawalActivity activity;

    public WithdrawalAdapter(WithdrawalActivity activity, Context context, List data,
                             String from[], int to[]) {
        super(context, data, R.layout.withdrawal_row, from, to);
        this.activity = activity;
        this.from = from;
        this.data = data;
        this.to = to;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = super.getView(i, view, viewgroup);
        TextView atextview[] = new TextView[WithdrawalActivity.rowViewIds.length];
        for (int j = 0; j < WithdrawalActivity.rowViewIds.length; j++) {
            atextview[j] = (TextView)view1.findViewById(WithdrawalActivity.rowViewIds[j]);
        }

        // Reads activity.records by position, so that list must line up with the adapter's rows.
        TradeRecord traderecord = (TradeRecord)activity.records.get(i);
        TextView textview = (TextView)view1.findViewById(R.id.type);
        // Directions S and B each get their own fixed label; any other value leaves the type
        // view's text as it was.
        if ("S".equals(traderecord.getDirection()))
            textview.setText("\u5356\u51FA");
        else
            if ("B".equals(traderecord.getDirection()))
                textview.setText("\u4E70\u5165");
        Button button = (Button)view1.findViewById(R.id.withdrawal_order);
        // A new listener is set on every bind, so a recycled row's button always carries its
        // current position.
        button.setOnClickListener(new WithdrawalOrderClickListener(this, i));
        return view1;
    }
}
