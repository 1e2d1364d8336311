package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * 定时关闭选项菜单的任务
 * 
 */
final class CloseOptionsMenuTask extends TimerTask { 

  	final StockPageActivity activity; 

  	CloseOptionsMenuTask(StockPageActivity a1) { 
  	  	activity = a1;
  	}

  	@Override 
  	public void run() { 
  		// Runs on the Timer thread, so the menu is closed on the UI thread.
  		activity.runOnUiThread(new Runnable() {
  			public void run() {
  				activity.closeOptionsMenu();
  			}
  		});
  	} 
}
