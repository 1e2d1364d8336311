/*
 * Binds industry plate rows through SimpleAdapter's standard column mapping, then colours each
 * row's change ratio and average price by the sign of its change ratio and adds '%' to the ratio
 * text.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;
import com.zenlato.util.ColorParser;
import com.zenlato.util.TrendColor;

import java.util.List;
import java.util.Map;

final class IndustryPlateAdapter extends SimpleAdapter {
	
	final IndustryPlateFragment owner;
	
    private String[] columnKeys;
    private List items;
    private int[] ids;
	
    public IndustryPlateAdapter(IndustryPlateFragment owner, Context context, List items, String[] columnKeys,
			int[] columnIds) {
		super(context, items, R.layout.industry_plate_row, columnKeys, columnIds);
		this.owner = owner;
		this.columnKeys=columnKeys;
        this.items=items;
        this.ids=columnIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView stockChangeRatioView = (TextView)view.findViewById(R.id.change_ratio);
		TextView stockAvgPriceView = (TextView)view.findViewById(R.id.avg_price);
		Map<String, String> map = (Map<String, String>) owner.items
				.get(position);
		String chg = map.get("changeRatio");
		// changeRatio must be a plain number string, or Double.parseDouble throws
		// NumberFormatException; TrendColor picks a colour from its sign and ColorParser turns it
		// into an int.
		int color = ColorParser.parseColor(TrendColor.colorForSign(Double.parseDouble(chg)));

		stockChangeRatioView.setTextColor(color);
		stockAvgPriceView.setTextColor(color);
		stockChangeRatioView.setText(chg+"%");
		return view;
	}
}
