/*
 * Each category tile of CatalogActivity gets one listener holding its index. A tap opens
 * CatalogPageActivity for that category, with a fixed list type byte.
 */
package com.zenlato.simustock.ui;

import android.content.Intent;
import android.view.View;

final class CatalogItemClickListener implements View.OnClickListener {
	final CatalogActivity activity;
	private final int index;

	CatalogItemClickListener(CatalogActivity catalogActivity, int idx) {
		activity = catalogActivity;
		index=idx;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent=new Intent(activity,CatalogPageActivity.class);
		intent.putExtra("symbolListType", (byte) 82);
		// index must be valid in all three parallel arrays, categoryCodeBytes, categoryCodes and
		// categoryLabels, which supply the market, stock type and title.
		intent.putExtra("market",activity.categoryCodeBytes[index]);
		intent.putExtra("stockType",activity.categoryCodes[index]);
		intent.putExtra("catalogRankName", activity.categoryLabels[index]);
		activity.startActivity(intent);
		
	}
}
