/*
 * Shows sixteen market category labels. Each label uses this activity as its touch listener for a
 * press highlight and gets a click listener built with its index. categoryIds, categoryLabels,
 * categoryCodeBytes and categoryCodes are parallel arrays, so entry i of each describes one
 * category, and all four must keep sixteen entries in the same order.
 */
package com.zenlato.simustock.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CatalogActivity extends MyBaseActivity implements View.OnTouchListener{
	private int categoryIds[] = new int[] { R.id.sh_a, R.id.sz_a, R.id.sh_b, R.id.sz_b, R.id.hs_zq, R.id.hs_qz, R.id.hs_zxb, R.id.hs_cyb, R.id.hs_kj, R.id.hs_fj, R.id.hs_etf,
			R.id.hs_lof, R.id.sh_zs, R.id.sz_zs, R.id.hs_a, R.id.hs_b };
	String categoryLabels[] = new String[] { "沪A", "深A", "沪B", "深B", "债券", "权证", "中小板", "创业板", "开基", "封基", "ETF", "LOF", "沪指", "深指", "沪深A", "沪深B" };
	/**
	 * Two bytes per category, in categoryIds order. Several categories share the same pair, so the
	 * pair alone does not identify a category.
	 */
	byte categoryCodeBytes[][] = new byte[][] { { 's', 'h' }, { 's', 'z' }, { 's', 'h' }, { 's', 'z' }, { 'h', 's' }, { 'h', 's' }, { 'h', 's' }, { 'h', 's' }, { 'h', 's' },
			{ 'h', 's' }, { 'h', 's' }, { 'h', 's' }, { 's', 'h' }, { 's', 'z' }, { 'h', 's' }, { 'h', 's' } };
	// four-byte codes, zero-padded
	byte categoryCodes[][] = new byte[][] { { 'a', 'g', 0, 0 }, { 'a', 'g', 0, 0 }, { 'b', 'g', 0, 0 }, { 'b', 'g', 0, 0 },
			{ 'z', 'q', 0, 0 }, { 'q', 'z', 0, 0 }, { 'z', 'x', 'b', 0 }, { 'c', 'y', 'b', 0 }, { 'k', 'j', 0, 0 }, { 'f', 'j', 0, 0 },
			{ 'e', 't', 'f', 0 }, { 'l', 'o', 'f', 0 }, { 'z', 's', 0, 0 }, { 'z', 's', 0, 0 }, { 'a', 'g', 0, 0 }, { 'b', 'g', 0, 0 } };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.catalog_main, 1);
		titleView.setText("分类");

		for (int i = 0; i < categoryIds.length; i++) {
			TextView categoryView = (TextView) findViewById(categoryIds[i]);
			categoryView.setOnTouchListener(this);
			// The index i is the only link from a click to its category. Reordering any of the
			// parallel arrays changes what a click selects.
			categoryView.setOnClickListener(new CatalogItemClickListener(this, i));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// The text turns white while pressed and goes back to the fixed opaque ARGB colour on
		// release or cancel. Other actions, such as ACTION_MOVE, leave the colour as it is.
		case MotionEvent.ACTION_DOWN:
			((TextView) v).setTextColor(Color.WHITE);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			((TextView) v).setTextColor(0xffffcc00);
			break;
		}
		return false;
	}
}
