/*
 * Handles a tap on a sort header of IndustryPlateFragment. Tapping the active column flips the
 * direction; tapping another moves the highlight and arrow there and starts with descending false.
 * The first and last columns act as one sort column shown twice, so they are highlighted, given
 * arrows and cleared together, and moving between them only flips the direction. Every tap then
 * empties the list, restarts rank numbering and paging at 0 and calls refresh so rows come back in
 * the new order.
 */
package com.zenlato.simustock.hd.position;

import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.simustock.ui.R;

final class SortHeaderClickListener implements View.OnClickListener {
	
	private final int position;
	final IndustryPlateFragment owner;
	
	SortHeaderClickListener(IndustryPlateFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		    int lastSortIndex = owner.sortIndex;
		    owner.sortIndex = position;
		    // Same column again: flip the direction; column 1 going from false to true gets an up
		    // arrow and sortFlag 'U' through setSortIcon.
		    if (lastSortIndex == owner.sortIndex) {
		        if (owner.descending) {
		            owner.descending = false;
		        } else {
		            owner.descending = true;
		        }
		        if (owner.sortIndex == 0 || owner.sortIndex == owner.titleViews.length - 1) {
		            owner.setSortIcon(owner.descending, owner.titleIcons[0], 0);
		            owner.setSortIcon(owner.descending, owner.titleIcons[owner.titleViews.length - 1],
		                    owner.titleViews.length - 1);
		        } else {
		            owner.setSortIcon(owner.descending, owner.titleIcons[owner.sortIndex],
		                    owner.sortIndex);
		        }
		    } else if ((lastSortIndex == 0 && owner.sortIndex == owner.titleViews.length - 1)
		            || (lastSortIndex == owner.titleViews.length - 1 && owner.sortIndex == 0)) {
		        // Moving between the first and last column keeps both highlighted and flips the
		        // direction, as if the same column had been tapped.
		        if (owner.descending) {
		            owner.descending = false;
		        } else {
		            owner.descending = true;
		        }
		        owner.setSortIcon(owner.descending, owner.titleIcons[owner.sortIndex], owner.sortIndex);
		        owner.setSortIcon(owner.descending, owner.titleIcons[lastSortIndex], lastSortIndex);

		        owner.titleViews[owner.sortIndex].setBackgroundDrawable(owner.activity.getResources()
		                .getDrawable(R.drawable.record_header));
		        owner.titleViews[lastSortIndex].setBackgroundDrawable(owner.activity.getResources()
		                .getDrawable(R.drawable.record_header));
		    } else if (lastSortIndex == 0 || lastSortIndex == owner.titleViews.length - 1) {
		        // Leaving the paired columns: both lose their highlight and arrows before the new
		        // column gets them.
		        owner.descending = false;
		        owner.titleViews[0].setBackgroundDrawable(null);
		        owner.titleIcons[0].setVisibility(View.INVISIBLE);
		        owner.titleViews[owner.titleViews.length - 1].setBackgroundDrawable(null);
		        owner.titleIcons[owner.titleViews.length - 1].setVisibility(View.INVISIBLE);

		        owner.titleViews[owner.sortIndex].setBackgroundDrawable(owner.activity.getResources()
		                .getDrawable(R.drawable.record_header));
		        owner.titleIcons[owner.sortIndex].setVisibility(View.VISIBLE);
		        owner.setSortIcon(owner.descending, owner.titleIcons[owner.sortIndex], owner.sortIndex);
		    } else if (owner.sortIndex == 0 || owner.sortIndex == owner.titleViews.length - 1) {
		        // Entering the paired columns from another one: the old column is cleared and both
		        // paired headers are highlighted.
		        owner.descending = false;

		        owner.titleViews[lastSortIndex].setBackgroundDrawable(null);
		        owner.titleIcons[lastSortIndex].setVisibility(View.INVISIBLE);
		        owner.titleViews[0].setBackgroundDrawable(owner.activity.getResources().getDrawable(
		                R.drawable.record_header));
		        owner.titleIcons[0].setVisibility(View.VISIBLE);
		        owner.titleViews[owner.titleViews.length - 1]
		                .setBackgroundDrawable(owner.activity.getResources().getDrawable(R.drawable.record_header));
		        owner.titleIcons[owner.titleViews.length - 1].setVisibility(View.VISIBLE);
		        owner.setSortIcon(owner.descending, owner.titleIcons[0], 0);
		        owner.setSortIcon(owner.descending, owner.titleIcons[owner.titleViews.length - 1],
		                owner.titleViews.length - 1);
		    } else {
		        // Moving between two ordinary columns: the highlight and arrow move from the old
		        // one to the new.
		        owner.descending = false;

		        owner.titleViews[lastSortIndex].setBackgroundDrawable(null);
		        owner.titleIcons[lastSortIndex].setVisibility(View.INVISIBLE);

		        owner.titleViews[owner.sortIndex].setBackgroundDrawable(owner.activity.getResources()
		                .getDrawable(R.drawable.record_header));
		        owner.titleIcons[owner.sortIndex].setVisibility(View.VISIBLE);
		        owner.setSortIcon(owner.descending, owner.titleIcons[owner.sortIndex], owner.sortIndex);
		    }
		    // Emptied before refresh so the new order's first page does not land after old rows;
		    // rankCount and pageIndex go back to 0 so it is fetched as page 0 ranked from 1.
		    owner.items.clear();
		    ((SimpleAdapter) owner.adapter).notifyDataSetChanged();
		    owner.rankCount = 0;
		    owner.pageIndex = 0;
		    owner.refresh();
		}
}
