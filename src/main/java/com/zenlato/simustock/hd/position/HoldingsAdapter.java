/*
 * Binds the holdings list. SimpleAdapter fills the text from each row map, then getView colors the
 * row from the PositionItem at the same index in page.stocks and sets up the sell button according
 * to page.userType. The page builds rows from stocks in the same order, so the index matches.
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
 * 持仓列表的Adapter, 按盈亏和涨跌着色, 并根据用户类型显示或隐藏卖出按钮
 */
final class HoldingsAdapter extends SimpleAdapter {
	final HoldingsPage page;

	private int[] viewIds;

	private String[] columnKeys;

	private List rows;

	public HoldingsAdapter(HoldingsPage owner, Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.current_position_row, from, to);
		this.page = owner;
		this.columnKeys = from;
		this.rows = data;
		this.viewIds = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		TextView profitLossView = (TextView) ret.findViewById(R.id.win_loss);
		TextView profitLossRatioView = (TextView) ret
				.findViewById(R.id.win_loss_ratio);

		TextView currentMarketValueView = (TextView) ret
				.findViewById(R.id.cur_total_money);
		TextView latestPriceView = ((TextView) ret
				.findViewById(R.id.latest_price));
		PositionItem myStock = ((PositionItem) page.stocks.get(position));
		profitLossView.setTextColor(myStock.getProfitColor());
		profitLossRatioView.setTextColor(myStock.getProfitColor());
		currentMarketValueView.setTextColor(myStock.getProfitColor());
		TextView zhangDieFuView = ((TextView) ret
				.findViewById(R.id.zhangdiefu));
		latestPriceView.setTextColor(myStock.getPriceColor());
		zhangDieFuView.setTextColor(myStock.getPriceColor());
		// page.sellButton is overwritten with each row built, so afterwards it holds only the
		// button of the last row rendered.
		page.sellButton = (Button) ret.findViewById(R.id.sell_out);
		// Type 1 shows the button and the column title. Type 2 hides both but keeps their space.
		// Type 0 leaves the layout's own visibility.
		if (1 == page.userType) {
			page.sellButton.setVisibility(View.VISIBLE);
			page.sellTitle.setVisibility(View.VISIBLE);
			page.sellButton.setOnClickListener(new HoldingsSellClickListener(this,
					myStock));
			// A focusable button inside a row would take focus from the row and stop the list's
			// item clicks.
			page.sellButton.setFocusable(false);
			// Both branches set enabled explicitly because recycled row views keep the previous
			// row's state; only an exact "0" sellable quantity disables the button.
			if("0".equals(myStock.getSellableQuantity())){
				page.sellButton.setEnabled(false);
			}else{
				page.sellButton.setEnabled(true);
			}
			
		} else if (2 == page.userType) {
			page.sellButton.setVisibility(View.INVISIBLE);
			page.sellTitle.setVisibility(View.INVISIBLE);
			
		}
		
		return ret;
	}
}
