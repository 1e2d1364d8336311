/*
 * Runs the startup checks off the UI thread and then leaves the init screen. doInBackground may
 * sync the stock list, refresh server addresses and check for an app update, and it always checks
 * for a stock list update. onPostExecute opens LoginActivity or HomePageActivity, chosen by
 * displayLoginStart, and finishes InitActivity.
 */
package com.zenlato.simustock.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.util.Formats;

import java.util.Date;

final class InitDataTask extends AsyncTask {
	final InitActivity activity;
	InitDataTask(InitActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected final Object doInBackground(Object... temp) {
		SharedPreferences prefs = activity.getSharedPreferences(
				"INIT_DATABASE", Activity.MODE_PRIVATE);
		String updateDate = prefs.getString("update_db_date", null);
		String dbStockListUpdateDate = activity.getResources().getString(R.string.db_stocklist_date);
		String stockUpdateDate = activity.getSharedPreferences("BULK_STOCK",
				Activity.MODE_PRIVATE).getString("stock_update_date", null);
		// Syncs only when the stored date differs from the db_stocklist_date resource and
		// BULK_STOCK holds a stock_update_date. The date is saved only after the sync returns, so
		// each resource value is synced once.
		if(!dbStockListUpdateDate.equals(updateDate)&&stockUpdateDate!=null){
	    	activity.syncStockList(dbStockListUpdateDate);
			prefs.edit().putString("update_db_date", dbStockListUpdateDate).commit();
		}
		// Server addresses are refreshed only when server_manual_setting is false or unset.
		if(!activity.getSharedPreferences("SYSTEM_SETTING", Activity.MODE_PRIVATE).
				getBoolean("server_manual_setting", false)){
			InitActivity.updateServerAddresses(activity);
		}
		String checkUpdateDate = activity.getSharedPreferences("RELATIVE_APPS",
				Activity.MODE_PRIVATE).getString("check_update_date", null);
		// The app update check runs when no check_update_date is stored or when it differs from
		// today's date as formatted by Formats.dateFormat.
		String nowDate = Formats.dateFormat.format(new Date());
		if(checkUpdateDate==null||!nowDate.equals(checkUpdateDate)){
			InitActivity.checkAppUpdate(activity);
		}
		InitActivity.checkStockListUpdate(activity);
		return null;
	}

	protected final void onPostExecute(Object result) {
		Void results = (Void) result;
		if(activity.displayLoginStart){
			Intent i = new Intent(activity,
			LoginActivity.class);
			activity.startActivity(i);
			activity.finish();
		}else{
			Intent i = new Intent(activity,
			HomePageActivity.class);
			activity.startActivity(i);
			activity.finish();
		}
		super.onPostExecute(results);
	}
}
