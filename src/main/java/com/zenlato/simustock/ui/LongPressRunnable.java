/*
 * Runs on the UI thread after the long-press delay: only when the touch mode is still 4 does it
 * set mode 2 and draw the crosshair at the saved event.
 */
package com.zenlato.simustock.ui;

/**
 * 长按计时结束后在主线程中切换触摸模式并更新十字线
 */
final class LongPressRunnable implements Runnable {
	
	final LongPressTask task;

	LongPressRunnable(LongPressTask task) {
		super();
		this.task = task; 
	}

	  /* (non-Javadoc)
	   * @see java.lang.Runnable#run()
	   */
	  public void run() {
			if(task.activity.touchMode != 4) {
				return;
			}
			//set touch mode
			task.activity.touchMode = 2;
	    task.l.updateCrosshair(task.e);
	  } 
}
