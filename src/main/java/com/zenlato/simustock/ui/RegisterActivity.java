/*
 * Registration screen. The button listener calls submitRegister, which checks the form and either
 * puts the reason in AppConstants.message and shows notice dialog 1000, or sends the request
 * through an anonymous MapRequestTask. A reply of the form code~text finishes the activity with a
 * toast when code is 0, and otherwise shows the text in dialog 1000.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.MapRequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.Md5Util;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Sign-up form; the name "@janedoe" opens the server address list instead.
 */
public class RegisterActivity extends MyBaseActivity {
	EditText userNameEdit;
	EditText userPwdEdit;
	EditText confirmPwdEdit;

	/** Validates the input and sends "reg?user=&pass=" (MD5 password) off the UI thread. */
	static void submitRegister(final RegisterActivity activity) {
		// The name is trimmed before the checks, but the password is not, so spaces in it count
		// toward its length.
		String userName = activity.userNameEdit.getText().toString().trim();
		String userPwd = activity.userPwdEdit.getText().toString();
		if ("@janedoe".equals(userName)) {
			activity.showDialog(1001);
			return;
		}
		// The checks run in order, and only the first one that fails sets the message.
		if ("".equals(userName)) {
			AppConstants.message = "用户名不能为空！";
		} else if (userName.contains(" ")) {
			AppConstants.message = "用户名不能含有空格！";
		} else if (userPwd.length() < 6 || userPwd.length() > 16) {
			AppConstants.message = "密码长度必须在6-16位之间！";
		} else if (!userPwd.equals(activity.confirmPwdEdit.getText().toString())) {
			AppConstants.message = "两次密码输入必须相同！";
		} else {
			final String url = ServerSettings.getHttpUrl(activity) + ApiEndpoints.regPath + "user="
					+ URLEncoder.encode(userName) + "&pass=" + URLEncoder.encode(Md5Util.md5Hex(userPwd));
			new MapRequestTask() {
				protected void onPostExecute(Map result) {
					// A null result and a result with no content are both treated as a network
					// failure.
					String content = result == null ? null : (String) result.get("content");
					if (content == null) {
						ToastUtil.showLongToast(activity, "网络异常，请稍后重试！");
						return;
					}
					// For example, "0~ok" gives code 0 and text "ok", and a bare "1" gives empty
					// text.
					String[] parts = content.split("~");
					AppConstants.message = parts.length > 1 ? parts[1] : "";
					if ("0".equals(parts[0])) {
						ToastUtil.showLongToast(activity, AppConstants.message);
						activity.finish();
					} else {
						activity.showDialog(1000);
					}
				}
			}.execute(url, null);
			return;
		}
		// Reached only when a validation check failed.
		activity.showDialog(1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.register, 1);
		titleView.setText("注册");
		userNameEdit = (EditText) findViewById(R.id.user_name);
		userPwdEdit = (EditText) findViewById(R.id.user_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_user_pwd);
		findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1000:
			// closed with the back key it is removed too, so the next notice shows its own message
			return new AlertDialog.Builder(this).setTitle("提示").setMessage(AppConstants.message)
					.setPositiveButton("是", new RegisterDismissListener(this)).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface cancelled) {
							// Removing the dialog makes the next showDialog(1000) build it again
							// with the current message.
							removeDialog(1000);
						}
					}).create();
		case 1001:
			// The items are the static array in FeedbackActivity, and ClearCacheListener handles
			// the choice.
			return new AlertDialog.Builder(this).setTitle("选择IP")
					.setItems(FeedbackActivity.ipAddresses, new ClearCacheListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}
}
