/*
 * Binds each row of the current-position list through SimpleAdapter, then colours the row and
 * wires its sell button. The colours come from the PositionItem at the same position in
 * activity.positionItems, so that list must stay index-aligned with the adapter's data list. A
 * click on the button opens the order dialog for that row through SellOutClickListener.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.PositionItem;

import java.util.List;

/**
 * 当日持仓股票列表Adapter
 * 
 */
final class CurrentPositionAdapter extends SimpleAdapter {

    final CurrentPositionActivity activity;
    
    private String[] fromKeys;
    
    private int[] toViewIds;
       
    private List dataList;
    
    public CurrentPositionAdapter(CurrentPositionActivity cpa, Context context,
            List dataList, String[] fromKeys, int[] toViewIds) {
        super(context, dataList, R.layout.current_position_row,
        		fromKeys, toViewIds);
        this.activity = cpa;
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
        TextView wlText = (TextView)v.findViewById(R.id.win_loss);
        TextView wlRatioText = (TextView)v.findViewById(R.id.win_loss_ratio);
        TextView marketValueText = (TextView)v.findViewById(R.id.cur_total_money);
        TextView latestPriceText = (TextView)v.findViewById(R.id.latest_price);
        
        // Profit/loss, its ratio and market value share getWinLossColor, while latest price and
        // change ratio use getPriceColor.
        final PositionItem pi = (PositionItem)activity.positionItems.get(position);
        wlText.setTextColor(pi.getWinLossColor());
        wlRatioText.setTextColor(pi.getWinLossColor());
        marketValueText.setTextColor(pi.getWinLossColor());
        
        TextView zhangdiefuText = (TextView)v.findViewById(R.id.zhangdiefu);
        latestPriceText.setTextColor(pi.getPriceColor());
        zhangdiefuText.setTextColor(pi.getPriceColor());
        
        activity.sellOutButton = (Button)v.findViewById(R.id.sell_out);
        activity.sellOutButton.setVisibility(View.VISIBLE);
        // A new listener is set on every bind, replacing the one left on a recycled view, so a
        // click always carries this row's position.
        activity.sellOutButton.setOnClickListener(new SellOutClickListener(this, position));
                
        // The button is made non-focusable so taps on the rest of the row still reach the
        // ListView.
        activity.sellOutButton.setFocusable(false);
        // Sellable volume is compared as text, so only the exact string "0" disables the button; a
        // value such as "00" leaves it enabled.
        if("0".equals(pi.getSellableVolume())){
        	activity.sellOutButton.setEnabled(false);
        }
        else{
        	activity.sellOutButton.setEnabled(true);
        }
        return v;
    }   
}
