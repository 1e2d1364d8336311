/*
 * SimpleAdapter for the trade-detail list. Rows are inflated from exchange_detail_row, and for
 * each map in dataList the value under fromKeys[i] is shown in the view toViewIds[i], so the two
 * arrays pair up by index.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 成交明细Adapter
 * 
 */
final class ExchangeDetailAdapter extends SimpleAdapter {

    final ExchangeDetailActivity activity;
    
    private String[] fromKeys;
    
    private int[] toViewIds;
       
    private List dataList;
    
    public ExchangeDetailAdapter(ExchangeDetailActivity adh, Context context,
            List dataList, String[] fromKeys, int[] toViewIds) {
        super(context, dataList, R.layout.exchange_detail_row,
        		fromKeys, toViewIds);
        this.activity = adh;
        this.fromKeys = fromKeys;
        this.dataList = dataList;
        this.toViewIds = toViewIds;
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        // convertView is passed through so SimpleAdapter can reuse a recycled row instead of
        // inflating a new one.
        View v = super.getView(position, convertView, parent);
        TextView[] tvs = new TextView[ExchangeDetailActivity.detailViewIds.length];
        for(int i = 0; i < ExchangeDetailActivity.detailViewIds.length; i++){
            tvs[i] = (TextView) v.findViewById(ExchangeDetailActivity.detailViewIds[i]); 
        }
        return v;
    }   
}
