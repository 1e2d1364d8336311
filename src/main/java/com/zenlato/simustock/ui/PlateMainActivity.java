/*
 * Plate ranking screen with four tabs, each tied by index to a two-byte zone code. onCreate builds
 * all the tabs and inflates all the page views, but it attaches and loads only page 0. selectPlate
 * creates the IndustryPlateFragment for an index the first time that index is chosen, gives it the
 * zone as payload, then initializes and refreshes it. Picking the same index again reuses the page
 * without loading it again.
 */
package com.zenlato.simustock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlato.simustock.hd.position.IndustryPlateFragment;

/**
 * Plate rankings: one IndustryPlateFragment page per plate zone, switched by tabs.
 */
public class PlateMainActivity extends MyBaseActivity {
	private String[] tabNames = new String[] { "全部", "行业", "概念", "地域" };
	/**
	 * Matched with tabNames; the length of zones sets how many tabs and pages exist.
	 */
	private byte[][] zones = new byte[][] { { 'a', 'l' }, { 'h', 'y' }, { 'g', 'n' }, { 'd', 'y' } };
	private IndustryPlateFragment[] pages = new IndustryPlateFragment[zones.length];
	View[] tabButtons = new View[zones.length];
	View[] pageViews = new View[zones.length];
	LinearLayout container;
	/**
	 * match_parent in both directions, and one instance is shared by every view added to the
	 * container.
	 */
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.tab_host, 1);
		titleView.setText("板块");
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		container = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < zones.length; i++) {
			tabButtons[i] = PersonalTradingCenterActivity.addTab(tabs, tabNames[i], new PlateTabClickListener(this, i));
			// Inflated with no parent, so the layout comes from layoutParams when the view is
			// added.
			pageViews[i] = getLayoutInflater().inflate(R.layout.plate_page, null);
		}
		// No tab click happens here, so the first tab is marked selected by hand.
		tabButtons[0].setBackgroundResource(R.drawable.page_selected);
		// Attached before selectPlate(0) because the page finds its headers while it is the one
		// shown.
		container.addView(pageViews[0], layoutParams);
		selectPlate(0);
	}

	/** Sets up and loads the page on its first showing; its headers are found while it is the one shown. */
	void selectPlate(int index) {
		if (pages[index] == null) {
			pages[index] = new IndustryPlateFragment();
			pages[index].setRootView(pageViews[index]);
			pages[index].setActivity(this);
			pages[index].payload = zones[index];
			pages[index].initialize();
			pages[index].refresh();
		}
	}
}
