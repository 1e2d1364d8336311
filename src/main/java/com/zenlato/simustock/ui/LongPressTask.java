/*
 * Timer task for a long press: when it fires on the Timer thread, it posts a LongPressRunnable to
 * the activity's UI handler, and that runnable reads the activity, event and listener from this
 * task.
 */
package com.zenlato.simustock.ui;

import android.view.MotionEvent;

import java.util.TimerTask;

/**  
 * 长按定时线程 
 *   
 */
public final class LongPressTask extends TimerTask {

	private Runnable r = null;
	
	MotionEvent e = null;
	
	final StockPageActivity activity;
	
	KLineTouchListener l;
	 
	public LongPressTask(StockPageActivity a1, MotionEvent e, KLineTouchListener l) {
		super();
		activity = a1;
		this.e = e;
		this.l = l;
		r = new LongPressRunnable(this); 
	} 

	@Override 
	public void run() { 
		//切换到主线程执行
		activity.uiHandler.post(r); 
	}

}
