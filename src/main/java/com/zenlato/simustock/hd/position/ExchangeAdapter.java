/*
 * Fills the trade-history rows of ExchangeList through SimpleAdapter. The value under keys[i] of
 * each row map is copied into view viewIds[i] of the exchange_detail_row layout. The owning page
 * and the constructor arguments are also kept as fields.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.ui.R;

import java.util.List;
import java.util.Map;

final class ExchangeAdapter extends SimpleAdapter{

	private int[] viewIds;  
    private String[] keys;  
    private List data;
    final ExchangeList page;
	public ExchangeAdapter(ExchangeList page, Context context,
			List<? extends Map<String, ?>> data, String[] keys, int[] viewIds) {
		super(context,data,R.layout.exchange_detail_row,keys,viewIds);
		this.page = page;
		this.keys =keys;
		this.data = data;
		this.viewIds = viewIds;    
	}	
	
	@Override
	public final View getView(int position, View cView, ViewGroup parent){
		// After SimpleAdapter binds the row, each id in ExchangeList.viewIds is looked up and cast
		// to TextView into a local array; a view that is not a TextView would throw
		// ClassCastException. The returned row is the one SimpleAdapter bound.
		View ret = super.getView(position, cView, parent);
		TextView[] tvs = new TextView[ExchangeList.viewIds.length];
		for(int i=0; i<ExchangeList.viewIds.length;i++){
			tvs[i] = (TextView)ret.findViewById(ExchangeList.viewIds[i]);
		}
		return ret;
	}
}
