/*
 * Switches the activity to one tab page. The old button is unhighlighted, the new one highlighted,
 * and the page's view shown as the only content. For pages 0 to 2, the matching load starts only
 * while that page's list is null or empty.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class BullManTabClickListener implements View.OnClickListener {

	BullManTabClickListener(BullManActivity aobj, int i)
	{
		super();
		activity = aobj;
		pageIndex = i;
	}

	public final void onClick(View view)
	{
		// This must run before currentTab is overwritten, or the previous tab's index is lost and
		// its button stays highlighted.
		activity.tabButtons[activity.currentTab].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_unselected));
		activity.currentTab = pageIndex;
		activity.tabButtons[pageIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.page_selected));
		// Removing everything first keeps exactly one page view in the content layout.
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.tabViews[pageIndex]);

		switch (pageIndex)
		{
		case 0:
			if (activity.rankData == null || activity.rankData.isEmpty())
			{
				activity.startDownLoad();
			}
			break;

		case 1:
			if (activity.actionData == null || activity.actionData.isEmpty())
			{
				activity.startSumLoad();
			}

			break;

		case 2:
			if (activity.entrustData == null || activity.entrustData.isEmpty())
			{
				activity.startLatestLoad();
			}
			break;

		default:
			break;
		}

	}

	final BullManActivity activity;
	private final int pageIndex;
}
