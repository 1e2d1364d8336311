/*
 * Drives the intraday chart's touch readout. A press or drag on a MinView copies its items, the
 * located index and x, and the current stock's summary into the activity's touchedView, then shows
 * it. Lifting the finger clears touchedView and hides it.
 */
package com.zenlato.simustock.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zenlato.model.DataItem;
import com.zenlato.view.MinView;

final class MinViewTouchListener implements View.OnTouchListener {
	final StockPageActivity activity;

	MinViewTouchListener(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean onTouch(final View view, final MotionEvent event) {
		if(view instanceof MinView){
			final MinView minView = (MinView)view;
			if(MotionEvent.ACTION_MOVE==event.getAction()){
				updateMinInfo(minView,event.getX());
			}else if(event.getAction()==MotionEvent.ACTION_DOWN){
				updateMinInfo(minView,event.getX());
			}else if(MotionEvent.ACTION_UP==event.getAction()){
				activity.touchedView.clear();
				activity.touchedView.setVisibility(View.GONE);
			}
		}
		// Every event is consumed, even on other views. Returning true on the down event keeps the
		// following move and up events coming to this listener.
		return true;
	}
	
	private void updateMinInfo(MinView minView,final float x){
		activity.touchedView.items = minView.getItems();
		// locate returns the item index in element 0 and the x to draw at in element 1.
		int[] ps = minView.locate((int)x);
		activity.touchedView.index = ps[0];
		activity.touchedView.touchX=ps[1];
		activity.touchedView.summary = ((DataItem)activity.stockList.get(activity.currentIndex)).getSummary();
		if(activity.touchedView.getVisibility()!=View.VISIBLE){
			activity.touchedView.setVisibility(View.VISIBLE);
		}
		activity.touchedView.invalidate();
	}
}
