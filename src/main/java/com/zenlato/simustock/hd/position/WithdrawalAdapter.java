/*
 * Binds the cancellable-order rows and adds a cancel button to each, labelled from the order type
 * and wired to a WithdrawalCancelClickListener that keeps the row's position.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.TradeRecord;
import com.zenlato.simustock.ui.R;

import java.util.List;

final class WithdrawalAdapter extends SimpleAdapter {
	
	final WithdrawalPage owner;

	private List rows;
	
	private String[] columnKeys;
	
	private int[] viewIds;

	public WithdrawalAdapter(WithdrawalPage owner, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.withdrawal_row, from, to);
		this.owner = owner;
		this.columnKeys = from;
		this.rows = data;
		this.viewIds = to;
	}
	
	@SuppressWarnings({ "deprecation" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// SimpleAdapter fills the text cells from the map at this position.
		View view = super.getView(position, convertView, parent);
		
		TextView[] dataCells = new TextView[WithdrawalPage.viewIds.length];
		
        for (int i = 0; i < WithdrawalPage.viewIds.length; i++) {
            TextView v = (TextView) view.findViewById(WithdrawalPage.viewIds[i]);
            dataCells[i] = v;
        }
		
		// position is the data index without the list header, so items[position] and
		// owner.rows[position] describe the same order as long as both are built in the same
		// order.
		TradeRecord record = (TradeRecord)owner.rows.get(position);
		
		Button withdrawalButton = (Button)view.findViewById(R.id.withdrawal_order);
		
		// Types "S" and "B" get their own labels; any other type leaves the button text unchanged.
		if("S".equals(record.getType())){
			withdrawalButton.setText("卖出撤单");
		}
		else if("B".equals(record.getType())){
			withdrawalButton.setText("买入撤单");
		}
		
		// A new listener on each bind ties the button to the row this recycled view shows now.
		withdrawalButton.setOnClickListener(new WithdrawalCancelClickListener(this, position));
		
		return view;
	}
	
}
