/*
 * Opens the catalog page for the tapped plate, passing type 'P', the market bytes {'p','l'}, the
 * symbol without its first two characters as bytes, and the plate name plus a fixed suffix as
 * title.
 */
package com.zenlato.simustock.hd.position;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.ui.CatalogPageActivity;

import java.util.Map;

final class PlateItemClickListener implements
        AdapterView.OnItemClickListener {
	
	final IndustryPlateFragment owner;

	PlateItemClickListener(IndustryPlateFragment owner) {
		this.owner=owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// No header offset is needed: this list has no header, and its footer was added as not
		// selectable.
		Map<String, String> map = (Map<String, String>) owner.items
				.get(position);
		String symbol = map.get("symbol");
		String stockName = map.get("stockName");
		Intent intent = new Intent(owner.activity, CatalogPageActivity.class);
		intent.putExtra("symbolListType", (byte) 'P');
		intent.putExtra("market", new byte[] { 'p', 'l' });
		intent.putExtra("plateSymbol", symbol.substring(2).getBytes());
		intent.putExtra("catalogRankName", stockName + "板块");
		owner.activity.startActivity(intent);
	}
}
