/*
 * Starts a user search from the finder screen. An empty name puts a fixed message in
 * AppConstants.message and shows the alert dialog. Any other name runs reset2 and then
 * loadNextPage.
 */
package com.zenlato.simustock.ui;

import android.view.View;

import com.zenlato.indicator.AppConstants;

final class FinderSearchListener implements View.OnClickListener {
	final FinderActivity activity;
	FinderSearchListener(FinderActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.userName = activity.userNameInput.getText().toString();
		if(activity.userName==null||"".equals(activity.userName)){
			AppConstants.message = "用户名不能为空！";
			activity.showDialog(MyBaseActivity.ALERT_DIALOG);
		}else{
			activity.reset2();
			activity.loadNextPage();
		}
	}
}
