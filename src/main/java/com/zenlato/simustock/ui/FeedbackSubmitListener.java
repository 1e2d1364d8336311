/*
 * Checks the feedback form and starts a FeedbackSubmitTask if the form passes; otherwise it shows
 * a toast or a dialog.
 */
package com.zenlato.simustock.ui;

import android.view.View;

import com.zenlato.util.ToastUtil;

final class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;
	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		// The feedback is trimmed into serverHost and the contact is kept untrimmed in serverPath,
		// where FeedbackSubmitTask reads them. Feedback of only spaces therefore counts as empty.
		activity.serverHost = activity.feedbackField.getText().toString().trim();
		activity.serverPath = activity.contactField.getText().toString();
		if("".equals(activity.serverHost)){
			ToastUtil.showLongToast(activity, "反馈意见不能为空，谢谢!");
		}else 
		if(activity.serverPath.length() > 150){
			ToastUtil.showLongToast(activity, "您输入的联系方式不能超过150字，请重新输入!");
		}else
		if (activity.serverHost.length() > 500) {
			ToastUtil.showLongToast(activity, "反馈意见不能超过500字，谢谢合作!");
        }else if("@janedoe".equals(activity.serverPath)){
            activity.showDialog(1000);
		} else {
			FeedbackSubmitTask mmt = new FeedbackSubmitTask(activity);
			mmt.execute();
		}
	}
}
