/*
 * Turns touches on a candlestick chart into paging, zooming and a crosshair readout. onTouch
 * handles crosshair moves and release itself, then passes every event to the activity's gesture
 * detector. onDown sets touchMode 4 and schedules a LongPressTask after 150 ms. touchMode 2 is
 * crosshair mode; in other modes a drag either shifts the shared pageEnd through scrollHistory or
 * changes barCount. touchMode, pageEnd and the item lists live on StockPageActivity and are also
 * changed by KLineLoadTask.
 */
package com.zenlato.simustock.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlato.indicator.IndicatorCodes;
import com.zenlato.model.DataItem;
import com.zenlato.view.KLineView;

final class KLineTouchListener implements GestureDetector.OnGestureListener,View.OnTouchListener {
	final StockPageActivity activity;
	/**
	 * The last KLineView touched. onTouch sets it and updateCrosshair reads it, so a KLineView
	 * must have been touched before the crosshair can be drawn.
	 */
	KLineView kLineView ;
	
	KLineTouchListener(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean onDown(MotionEvent e) {
		// long press pending
		activity.touchMode = 4;
		// Each new touch hides the crosshair panel before the 150 ms long-press timer is started
		// with this event and listener.
		activity.touchedKlineView.setVisibility(View.INVISIBLE);
		LongPressTask longPressTask = new LongPressTask(activity,e,this);
		activity.timer.schedule(longPressTask,150L);
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 2: long press succeeded, crosshair mode
		if(activity.touchMode!=2){
			activity.touchedKlineView.setVisibility(View.INVISIBLE);
			// A drag counts as vertical only when |dy| is at least five times |dx|, after
			// truncation to int. For example, dx 4 with dy 19 scrolls, while dy 20 zooms.
			int xd = (int)Math.abs(distanceX);
			int yd = (int)Math.abs(distanceY);
			if(yd<xd*5){
				activity.touchMode = 1;
				scrollHistory(distanceX);
			} else if(yd>=xd*5){
				// vertical drag zooms
				activity.touchMode=3;
				// Positive distanceY raises barCount by 2 while it is below contentWidth/6.
				// Negative distanceY lowers it by 2 while it is above 1. Each change redoes the
				// layout and then redraws.
				if(distanceY>0&&activity.barCount<activity.contentWidth/6){
					activity.barCount = activity.barCount+2;
					activity.updateLayoutSize();
					activity.updateKlineViews();
				}else if(distanceY<0&&activity.barCount>1){
					activity.barCount = activity.barCount-2;
					activity.updateLayoutSize();
					activity.updateKlineViews();
				}	
			}
		}
		return true;
	}

	public final void onShowPress(MotionEvent e) {
		
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		// A tap ends any mode, so the next scroll is treated as a fresh paging or zoom gesture.
		activity.touchMode = 0;
		return false;
	}

	/**
	 * 右滑向前，左滑向后
	 * @param xd X轴移动距离
	 */
	private synchronized void scrollHistory(float xd){
		// Positive xd moves pageEnd forward by ceil(xd/barCount), capped at the visible list size.
		// For example, xd 25 with barCount 10 adds 3.
		if(StockPageActivity.visibleItems.size()>0){
			if(xd>0){
				int futureAddition = (int)Math.ceil(xd/activity.barCount);
				if(StockPageActivity.pageEnd+futureAddition<StockPageActivity.visibleItems.size()){
					StockPageActivity.pageEnd=StockPageActivity.pageEnd+futureAddition;
				}else{
					StockPageActivity.pageEnd = StockPageActivity.visibleItems.size();
				}
				activity.updateKlineViews();
			}else{
				// Negative xd moves pageEnd back by floor(xd/barCount), so -25/10 gives -3. If
				// that would drop pageEnd below barWidth, pageEnd stays put and older bars are
				// requested instead. The request is anchored at the time of the item from
				// operateItems(4,...) and is skipped while a refresh is pending or a load is
				// running.
				int futureAddition = (int)Math.floor(xd/activity.barCount);
				if(StockPageActivity.pageEnd+futureAddition<activity.barWidth){
					if(!activity.pendingRefresh&&!activity.loadingMore){
						final String period = activity.operateItems(
								4, 0, null).getTime();
						activity.klineTag = period;
						// requestKline takes boxed Bytes, so the period string is copied byte by
						// byte.
						byte[] par = activity.klinePeriod.getBytes();
						Byte[] bpar = new Byte[par.length];
						for(int i=0;i<par.length;i++){
							bpar[i] = par[i];
						}
						StockPageActivity.requestKline(activity, bpar);
					}
				}else{
					StockPageActivity.pageEnd=StockPageActivity.pageEnd+futureAddition;
					activity.updateKlineViews();
				}
			}
		}	
	}

	/**
	 * In mode 2 the detector's onScroll does nothing, so crosshair movement and release are
	 * handled here. Every event is still passed to the detector and consumed.
	 */
	public final boolean onTouch(final View view, final MotionEvent event) {
		if(view instanceof KLineView){
			kLineView = (KLineView)view;
		}
		
		if(2==activity.touchMode&&MotionEvent.ACTION_MOVE==event.getAction()){
			updateCrosshair(event);
		}else if(2==activity.touchMode&&MotionEvent.ACTION_UP==event.getAction()){
			// Lifting the finger ends crosshair mode. The panel is cleared, removed from layout,
			// and touchMode goes back to 0.
			activity.touchedKlineView.clear();
			activity.touchedKlineView.setVisibility(View.GONE);
			activity.touchMode=0;
		}
		if(activity.gestureDetector.onTouchEvent(event)){
			return true;
		}else{
			return true;
		}
	}
	
	/**
	 * Maps the touch x to a bar index, fills the crosshair panel with that bar's label, item,
	 * indicator values and previous close, and then shows the panel.
	 */
	void updateCrosshair(MotionEvent event) {
		if(StockPageActivity.drawItems.size()>0){
			float f = event.getX();
			int s = kLineView.indexAt((int)f);
			// lastBegin is drawItems size minus barWidth. For example, 120 items with barWidth 80
			// give 40, so touch slot 5 maps to item 45. With fewer items than barWidth, slots past
			// the last item clamp to it and set aboveCurrentPage.
			int lastBegin = StockPageActivity.drawItems.size()-activity.barWidth;
			boolean aboveCurrentPage = false;
			int actualIndex=s;
			if(lastBegin<0){
				if(s>StockPageActivity.drawItems.size()-1){
					actualIndex=StockPageActivity.drawItems.size()-1;
					aboveCurrentPage=true;
				}else{
					actualIndex=s;
				}
			}else{
				actualIndex = lastBegin+s;
			}
	
			activity.touchedKlineView.label = kLineView.getLabel(actualIndex);
			activity.touchedKlineView.item = (com.zenlato.view.chart.ChartItem)StockPageActivity.drawItems.get(actualIndex);
			// Main values are copied only for these four codes; for any other code, the panel's
			// mainValues is left as it was.
			if(activity.mainTechKeys[activity.selectedTechMain].equals(IndicatorCodes.maCode)
					||activity.mainTechKeys[activity.selectedTechMain].equals(IndicatorCodes.expmaCode)
					||activity.mainTechKeys[activity.selectedTechMain].equals(IndicatorCodes.bollCode)
					||activity.mainTechKeys[activity.selectedTechMain].equals(IndicatorCodes.bbiCode)
					){
				activity.touchedKlineView.mainTechCode = activity.mainTechKeys[activity.selectedTechMain];
				activity.touchedKlineView.mainValues = kLineView.getMainValues(actualIndex);
			}
			// Sub-chart values are copied only when the selected tech name is one of the listed
			// codes.
			if(activity.techNames[activity.selectedTech].equals(IndicatorCodes.volMaCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.macdCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.kdjCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.rsiCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.wrCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.dmiCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.biasCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.obvCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.cciCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.dmaCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.trixCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.brarCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.vrCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.asiCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.psyCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.mtmCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.crCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.dkxCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.emvCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.mfiCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.rocCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.fslCode)
					||activity.techNames[activity.selectedTech].equals(IndicatorCodes.wvadCode)
					){
				activity.touchedKlineView.techCode = activity.techNames[activity.selectedTech];
				activity.touchedKlineView.techValues = kLineView.getTechValues(actualIndex);
			}

			// The first item has no predecessor, so its prevClose is -1.
			if(actualIndex<=0){
				activity.touchedKlineView.prevClose = -1;
			}else{
				com.zenlato.view.chart.ChartItem lastItem = (com.zenlato.view.chart.ChartItem)StockPageActivity.drawItems.get(actualIndex-1);
				activity.touchedKlineView.prevClose = lastItem.getClose();
			}
			int cx;
			// A clamped touch uses the last item's x; otherwise the touched slot's x is used. The
			// panel goes on the right side when that x is past half of contentWidth.
			if(aboveCurrentPage){
				cx = kLineView.getItemX(actualIndex);
			}else{
				cx = kLineView.getItemX(s);
			}
			boolean showRight=cx>activity.contentWidth/2;
			activity.touchedKlineView.touchX=cx;
			activity.touchedKlineView.showRight=showRight;
			// selectedTech 0 turns off the tech section of the panel.
			if(activity.selectedTech==0){
				activity.touchedKlineView.showTech=false;
			}else{
				activity.touchedKlineView.showTech=true;
			}
			if(activity.touchedKlineView.getVisibility()!=View.VISIBLE){
				activity.touchedKlineView.setVisibility(View.VISIBLE);
			}
			activity.touchedKlineView.summary=((DataItem)activity.stockList.get(activity.currentIndex)).getSummary();
			activity.touchedKlineView.invalidate();
		}
	}
	
}
