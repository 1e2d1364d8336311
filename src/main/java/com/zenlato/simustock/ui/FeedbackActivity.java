/*
 * Collects feedback text and a contact, and keeps an unsent draft in the BULK_STOCK preferences.
 * onDestroy saves both fields unless submitted is true, and the first onResume restores any
 * non-empty stored value. Submit and close go to separate listeners that hold this activity.
 * Dialog 1000 lists ipAddresses and dialog 1001 is a progress dialog.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class FeedbackActivity extends MyBaseActivity {
	private Button commitButton;
	/**
	 * While false, onDestroy writes both fields to preferences. Once true, the stored draft is
	 * left untouched.
	 */
	boolean submitted = false;
	private boolean draftRestored = false;

	SharedPreferences prefs;

	EditText feedbackField;
	EditText contactField;

	String serverPath;
	String packageName;
	String versionName;
	String serverHost;

	/**
	 * Item i in dialog 1000 shows entry i of this array.
	 */
	public static String[] ipAddresses = new String[] { "203.0.113.1", "203.0.113.2", "203.0.113.3", "192.168.1.105" };

	private ProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.feedback, 1);
		titleView.setText("意见反馈");

		prefs = getSharedPreferences("BULK_STOCK", 0);
		contactField = (EditText) findViewById(R.id.contact);
		feedbackField = (EditText) findViewById(R.id.feedback_msg);
		commitButton = (Button) findViewById(R.id.feedback_commit);
		commitButton.setOnClickListener(new FeedbackSubmitListener(this));
		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new FeedbackCloseListener(this));

		// If the lookup fails, packageName is still set but versionName stays null.
		try {
			packageName = this.getPackageName();
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			dialog = new AlertDialog.Builder(this).setTitle("选择IP").setItems(ipAddresses, new FeedbackOptionClickListener(this)).create();
			break;
		case 1001:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据发送中......");
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void onDestroy() {
		// Empty fields are saved too, which overwrites an older draft. onResume then treats the
		// empty strings as no draft.
		if (!submitted) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("feedback_content", feedbackField.getText().toString());
			editor.putString("feedback_contact", contactField.getText().toString());
			// commit writes synchronously, so the draft is stored before super.onDestroy runs.
			editor.commit();
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// The stored draft is put in once; a later resume keeps what was typed since.
		if (draftRestored) {
			return;
		}
		draftRestored = true;
		// This local prefs shadows the field but reads the same BULK_STOCK file.
		SharedPreferences prefs = getSharedPreferences("BULK_STOCK", 0);
		String feedback = prefs.getString("feedback_content", null);
		String contact = prefs.getString("feedback_contact", null);
		// Both null and empty values are skipped, so the layout's text stays in place when no
		// draft was stored.
		if (feedback != null) {
			if (!"".equals(feedback)) {
				feedbackField.setText(feedback);
			}
		}
		if (contact != null) {
			if (!"".equals(contact)) {
				contactField.setText(contact);
			}
		}
	}
}
