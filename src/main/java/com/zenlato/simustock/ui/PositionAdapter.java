/*
 * List adapter for the current positions: SimpleAdapter binds each row map, then getView colors
 * the profit and change columns and wires the sell button.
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

final class PositionAdapter extends SimpleAdapter {
	private String[] fromKeys;
	private List data;
	private int[] toViews;
	final BullManHomePageActivity activity;

	public PositionAdapter(BullManHomePageActivity activity, Context context,
			List data, String[] from, int[] to) {
		super(context, data, R.layout.current_position_row, from, to);
		this.activity = activity;
		this.fromKeys = from;
		this.data = data;
		this.toViews = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		TextView[] views = new TextView[BullManHomePageActivity.rowIds.length];
		for (int i = 0; i < BullManHomePageActivity.rowIds.length; i++) {
			views[i] = (TextView) row.findViewById(BullManHomePageActivity.rowIds[i]);
		}
		// The row index is used on activity.positions, so that list must stay in the same order as
		// the row maps, as PositionLoader builds them.
		PositionItem item = (PositionItem) activity.positions.get(position);
		views[7].setTextColor(item.getProfitColor());
		views[8].setTextColor(item.getProfitColor());
		views[9].setTextColor(item.getProfitColor());
		TextView zhangdiefuTV = (TextView) row.findViewById(R.id.zhangdiefu);
		views[5].setTextColor(item.getChangeColor());
		zhangdiefuTV.setTextColor(item.getChangeColor());
		activity.sellButton = (Button) row.findViewById(R.id.sell_out);
		// Selling is offered only on one's own positions; for targetUser the button is hidden. It
		// is non-focusable so the row still takes list clicks, and is disabled when the sellable
		// count is exactly "0".
		if (activity.targetUser == null) {
			activity.sellButton.setOnClickListener(new PositionSellClickListener(this,
					item));
			activity.sellButton.setFocusable(false);
			if ("0".equals(item.getNumberCanSell())) {
				activity.sellButton.setEnabled(false);
			} else {
				activity.sellButton.setEnabled(true);
			}
		} else {
			activity.sellButton.setVisibility(View.INVISIBLE);
		}
		return row;
	}
}
