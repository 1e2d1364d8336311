package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.MapRequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;

import java.net.URLEncoder;
import java.util.Map;

public class ForgetPwdActivity extends MyBaseActivity {
	
	EditText userNameEdit;
	EditText emailEdit;
	
    private Button registerButton;
    
    /** Validates the input and asks the server to send the password to the given mail address. */
    static void submitForgetPassword(final ForgetPwdActivity activity) {
		String userName = activity.userNameEdit.getText().toString();
		String email = activity.emailEdit.getText().toString();
		// Checks run in order and the first failure wins. Each failure puts its message in
		// AppConstants.message, which dialog 1000 reads.
		if (userName == null || "".equals(userName.trim())) {
			AppConstants.message = "用户名不能为空！";
			activity.showDialog(1000);
		} else if (userName.contains(" ")) {
			AppConstants.message = "用户名不能含有空格！";
			activity.showDialog(1000);
		} else if (email == null || "".equals(email.trim())) {
			AppConstants.message = "邮箱地址不能为空！";
			activity.showDialog(1000);
		} else if (email.contains(" ")) {
			AppConstants.message = "请输入合法的邮箱地址！";
			activity.showDialog(1000);
		} else {
			StringBuffer urlBuffer = new StringBuffer()
					.append(ServerSettings.getHttpUrl(activity))
					.append(ApiEndpoints.forgotPassPath)
					.append("uname=").append(URLEncoder.encode(userName))
					.append("&mail=").append(URLEncoder.encode(email));
			// The request runs off the UI thread and its reply is handled back on it. Any exception
			// is only printed, so the user sees no dialog.
			new MapRequestTask() {
				protected void onPostExecute(Map result) {
					String content = result == null ? null : (String) result.get("content");
				if (content != null) {
					String[] resultContent = content.split("~");
					String valStr = "";
					if (resultContent.length > 1) {
						valStr = resultContent[1];
					}
					// Status "0" opens dialog 1001, whose button uses the finish listener. Any
					// other status opens 9999 with the server's text.
					if ("0".equals(resultContent[0])) {
						AppConstants.message = valStr;
						activity.showDialog(1001);
					} else {
						AppConstants.message = valStr;
						activity.showDialog(ALERT_DIALOG);
					}
				}
				}
			}.execute(urlBuffer.toString(), null);
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        setContentView(R.layout.forget_pwd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_text);
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("忘记密码");
		userNameEdit = (EditText)findViewById(R.id.user_name);
		emailEdit = (EditText)findViewById(R.id.user_email);
		registerButton   = (Button)findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new ForgetPwdClickListener(this));
    }
	
	
	/**
	 * All three dialogs take their message from AppConstants.message, so it must be set
	 * before showDialog is called.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			dialog = new AlertDialog.Builder(this)
					.setMessage(AppConstants.message)
					.setTitle("提示")
					.setPositiveButton("是",
							new ForgetPwdDismissListener(this)).create();
			break;
		case 1001:
			dialog = new AlertDialog.Builder(this)
			.setMessage(AppConstants.message)
			.setTitle("提示")
			.setPositiveButton("是",
					new ForgetPwdFinishListener(this)).create();
			break;
		case ALERT_DIALOG:
			dialog = new AlertDialog.Builder(this)
			.setMessage(AppConstants.message)
			.setTitle("提示")
			.setPositiveButton("是",
					new ForgetPwdErrorDismissListener(this)).create();
		     	break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
