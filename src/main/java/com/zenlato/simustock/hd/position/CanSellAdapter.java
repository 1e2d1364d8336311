/*
 * Binds the sellable-stocks list. SimpleAdapter fills each row from the map data. getView then
 * colors the profit and loss fields from the matching PositionItem in owner.rows and gives the
 * row's sell button its own click listener.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.PositionItem;
import com.zenlato.simustock.ui.R;

import java.util.List;

/**
 * 可卖股票列表的Adapter, 按盈亏着色并为每行的卖出按钮绑定点击事件
 */
final class CanSellAdapter extends SimpleAdapter {
	/**
	 * Page whose rows list supplies the PositionItem for each position; the sell listener also
	 * reaches the activity through it.
	 */
	final CanSellPage owner;

	private int[] viewIds;

	private String[] columnKeys;

	private List rows;

	/**
	 * Keeps the row data and column mapping; the actual item object for coloring comes from
	 * owner.rows, not from this adapter's map rows.
	 */
	public CanSellAdapter(CanSellPage owner, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.can_sell_row, from, to);
		this.owner = owner;
		this.columnKeys = from;
		this.rows = data;
		this.viewIds = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		TextView profitLossOneStockView = (TextView) ret
				.findViewById(R.id.profit_loss_one_stock);
		TextView profitLossRatioView = (TextView) ret
				.findViewById(R.id.profit_loss_ratio);
		// getView positions count adapter rows only, not list headers, so owner.rows is indexed
		// directly here while the item click listener subtracts one.
		PositionItem myStock = ((PositionItem) owner.rows.get(position));
		int profitColor = myStock.getProfitColor();
		profitLossOneStockView.setTextColor(profitColor);
		profitLossRatioView.setTextColor(profitColor);
		// 设置卖出按钮
		Button sellButton = (Button) ret.findViewById(R.id.sell_out);
		// A new listener is built on every call, so a recycled row view sells the stock it now
		// shows and not the one it showed before.
		sellButton.setOnClickListener(new CanSellSellClickListener(this, myStock));
		return ret;
	}
}
