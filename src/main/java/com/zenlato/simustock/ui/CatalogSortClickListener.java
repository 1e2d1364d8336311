/*
 * Handles a tap on one sortable column header of CatalogPageActivity, each header having its own
 * listener index. A tap sets sortOrder from sortKeys and chooses queryOption from the column's
 * sortAscending flag, then flips that flag. It shows the arrow and header background on the tapped
 * column and resets lastSortedIndex's column when a different column was sorted before. Columns
 * firstPairIndex and secondPairIndex act as one: both get the same arrow, flag and background. The
 * handler ends by scrolling to the top and calling refresh, after all the activity's sort fields
 * are set.
 */
package com.zenlato.simustock.ui;

import android.view.View;

final class CatalogSortClickListener implements View.OnClickListener {
	final CatalogPageActivity activity;
	private final int index;
	
	CatalogSortClickListener(CatalogPageActivity catalogPageActivity, int idx) {
		activity = catalogPageActivity;
		index=idx;
	}

	@Override
	public final void onClick(View view) {
		// A sort click during a load is dropped.
		if (activity.isLoading)
			return;
		// The sort key comes from sortKeys at this listener's index, so sortKeys must be
		// index-aligned with the header views.
		activity.sortOrder=activity.sortKeys[index];
		// While the flag is true, a tap requests queryOption 85 with the rank_up arrow and sets
		// the flag false. The next tap on the same column then takes the other branch with 68 and
		// rank_down, so taps on one column alternate.
		if (activity.sortAscending[index]){
			activity.queryOption=85;
			// Tapping either column of the pair updates both arrows, flags and backgrounds
			// together.
			if (index==activity.firstPairIndex||index==activity.secondPairIndex){
				activity.sortArrows[activity.firstPairIndex].setImageDrawable(activity.context.getDrawable(R.drawable.rank_up));
				activity.sortArrows[activity.firstPairIndex].setVisibility(View.VISIBLE);
				activity.sortArrows[activity.secondPairIndex].setImageDrawable(activity.context.getDrawable(R.drawable.rank_up));
				activity.sortArrows[activity.secondPairIndex].setVisibility(View.VISIBLE);
				activity.sortAscending[activity.firstPairIndex]=false;
				activity.sortAscending[activity.secondPairIndex]=false;
				activity.headerViews[activity.firstPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
				activity.headerViews[activity.secondPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
			}else{
				activity.sortArrows[index].setImageDrawable(activity.context.getDrawable(R.drawable.rank_up));
				activity.sortArrows[index].setVisibility(View.VISIBLE);
				activity.headerViews[index].setBackgroundDrawable(null);
				activity.headerViews[index].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
				activity.sortAscending[index]=false;
			}
			// The previous column is reset only if it differs from the tapped one and the two are
			// not the paired columns. For example, lastSortedIndex == firstPairIndex with index ==
			// secondPairIndex resets nothing, since that counts as the same column.
			if (index!=activity.lastSortedIndex&&!(activity.lastSortedIndex==activity.firstPairIndex&&index==activity.secondPairIndex)&&!(activity.lastSortedIndex==activity.secondPairIndex&&index==activity.firstPairIndex)){
				// A previously sorted pair gets both flags set back to true, so its next tap
				// starts with 85; its arrows are hidden and both backgrounds return to
				// group_background.
				if (activity.lastSortedIndex==activity.firstPairIndex||activity.lastSortedIndex==activity.secondPairIndex){
					activity.sortAscending[activity.firstPairIndex]=true;
					activity.sortAscending[activity.secondPairIndex]=true;
					activity.sortArrows[activity.firstPairIndex].setVisibility(View.INVISIBLE);
					activity.sortArrows[activity.secondPairIndex].setVisibility(View.INVISIBLE);
					activity.headerViews[activity.firstPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
					activity.headerViews[activity.secondPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
				}else{
					// A single previous column gets its flag set to false instead, so its next tap
					// starts in the 68/rank_down branch.
					activity.sortAscending[activity.lastSortedIndex]=false;
					activity.sortArrows[activity.lastSortedIndex].setVisibility(View.INVISIBLE);
					activity.headerViews[activity.lastSortedIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
				}
				// The tapped column becomes the one the next tap on another column will reset.
				activity.lastSortedIndex=index;
			}
		}else{
			// Mirrors the branch above, with queryOption 68, the rank_down arrow and the flags set
			// back to true.
			activity.queryOption=68;
			if (index==activity.firstPairIndex||index==activity.secondPairIndex){
				activity.sortArrows[activity.firstPairIndex].setImageDrawable(activity.context.getDrawable(R.drawable.rank_down));
				activity.sortArrows[activity.firstPairIndex].setVisibility(View.VISIBLE);
				activity.sortArrows[activity.secondPairIndex].setImageDrawable(activity.context.getDrawable(R.drawable.rank_down));
				activity.sortArrows[activity.secondPairIndex].setVisibility(View.VISIBLE);
				activity.sortAscending[activity.firstPairIndex]=true;
				activity.sortAscending[activity.secondPairIndex]=true;
				activity.headerViews[activity.firstPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
				activity.headerViews[activity.secondPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
			}else{
				activity.sortAscending[index]=true;
				activity.sortArrows[index].setImageDrawable(activity.context.getDrawable(R.drawable.rank_down));
				activity.sortArrows[index].setVisibility(View.VISIBLE);
				activity.headerViews[index].setBackgroundDrawable(activity.context.getDrawable(R.drawable.record_header));
			}
			
			// The same rule for resetting the previous column as in the first branch.
			if (index!=activity.lastSortedIndex&&!(activity.lastSortedIndex==activity.firstPairIndex&&index==activity.secondPairIndex)&&!(activity.lastSortedIndex==activity.secondPairIndex&&index==activity.firstPairIndex)){
				if (activity.lastSortedIndex==activity.firstPairIndex||activity.lastSortedIndex==activity.secondPairIndex){
					activity.sortAscending[activity.firstPairIndex]=true;
					activity.sortAscending[activity.secondPairIndex]=true;
					activity.sortArrows[activity.firstPairIndex].setVisibility(View.INVISIBLE);
					activity.sortArrows[activity.secondPairIndex].setVisibility(View.INVISIBLE);
					activity.headerViews[activity.firstPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
					activity.headerViews[activity.secondPairIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
				}else{
					activity.sortAscending[activity.lastSortedIndex]=false;
					activity.sortArrows[activity.lastSortedIndex].setVisibility(View.INVISIBLE);
					activity.headerViews[activity.lastSortedIndex].setBackgroundDrawable(activity.context.getDrawable(R.drawable.group_background));
				}
				activity.lastSortedIndex=index;
			}
		}
		// The list reloads from its first page in the new order.
		activity.listView.setSelection(0);
		activity.refresh();
	}
}
