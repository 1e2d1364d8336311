/*
 * Fills the rows of the order list through SimpleAdapter. The value under keys[i] in each row map
 * goes into the view with id viewIds[i] in the entrust_detail_row layout. getView passes straight
 * through to SimpleAdapter, and the constructor also keeps the owning EntrustList and its
 * arguments as fields.
 */
package com.zenlato.simustock.hd.position;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.zenlato.simustock.ui.R;

import java.util.List;
import java.util.Map;

final class EntrustAdapter extends SimpleAdapter{

	private int[] viewIds;  
    private String[] keys;  
    private List data;
    final EntrustList page;
	public EntrustAdapter(EntrustList page, Context context,
			List<? extends Map<String, ?>> data, String[] keys, int[] viewIds) {
		super(context,data,R.layout.entrust_detail_row,keys,viewIds);
		this.page = page;
		this.keys =keys;
		this.data = data;
		this.viewIds = viewIds;     
	}	
	@Override
	public final View getView(int position, View cView, ViewGroup parent){
		return super.getView(position, cView, parent);
	}
}
