/*
 * SimpleAdapter for the order-detail list. Rows are inflated from entrust_detail_row, and for each
 * map in dataList the value under fromKeys[i] is shown in the view toViewIds[i]. The keys
 * EntrustDetailLoadTask writes per row are stockName, stockCode, time, type, volumn, price and
 * status.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 委托明细Adapter
 * 
 */
final class EntrustDetailAdapter extends SimpleAdapter {

    final EntrustDetailActivity activity;
    
    private String[] fromKeys;
    
    private int[] toViewIds;
       
    private List dataList;
    
    public EntrustDetailAdapter(EntrustDetailActivity adh, Context context,
            List dataList, String[] fromKeys, int[] toViewIds) {
        super(context, dataList, R.layout.entrust_detail_row,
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
        TextView[] tvs = new TextView[EntrustDetailActivity.detailViewIds.length];
        for(int i = 0; i < EntrustDetailActivity.detailViewIds.length; i++){
            tvs[i] = (TextView) v.findViewById(EntrustDetailActivity.detailViewIds[i]); 
        }
        return v;
    }   
}
