/*
 * Password change screen. onCreate reads USER_INFORMATION and shows the saved user name; the
 * button listener leads to modifyPassword. That method checks the old password against the saved
 * MD5 hash on the device, checks the new one and its confirmation, then sends the user name with
 * the old and new hashes. Every error puts its text in the static dialogMessage and shows dialog
 * 1000. On a "0" reply the new hash is saved, saved-login flags are cleared and the screen closes.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zenlato.network.MapRequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.Md5Util;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * the activity for changing the password of the logged in user
 * 
 */
public class ModifyPasswordActivity extends MyBaseActivity
{
    
    /**
     * Static so onCreateDialog can read the text set just before showDialog(1000).
     */
    static String dialogMessage;
    private EditText userNameInput;
    EditText oldPwdInput;
    EditText newPwdInput;
    EditText confirmPwdInput;
    private Button registerButton;
    SharedPreferences userPrefs;
    
    /**
     * validates the input and sends the password change to the server
     */
    static void modifyPassword(ModifyPasswordActivity activity)
    {
        String oldPwd = activity.oldPwdInput.getText().toString();
        String newPwd = activity.newPwdInput.getText().toString();
        String confirmPwd = activity.confirmPwdInput.getText().toString();
        // user_pwd holds an MD5 hex string; if nothing is saved, the comparison below fails and
        // the old password is reported as wrong.
        String savedPwd = activity.userPrefs.getString("user_pwd", null);
        String userName = activity.userPrefs.getString("user_name", null);
        if (oldPwd != null && !"".equals(oldPwd))
        {
            if (!Md5Util.md5Hex(oldPwd).equals(savedPwd))
            {
                dialogMessage = "原始密码不正确！";
                activity.showDialog(1000);
            }
            else if (newPwd != null && !"".equals(newPwd))
            {
                // Length is checked on the untrimmed input and both ends are inclusive, so 6 and
                // 16 characters pass while 5 or 17 fail.
                if (newPwd.length() >= 6 && newPwd.length() <= 16)
                {
                    if (!newPwd.equals(confirmPwd))
                    {
                        dialogMessage = "两次新密码输入必须相同！";
                        activity.showDialog(1000);
                    }
                    else
                    {
                        // The server gets the stored old hash, not one made from the typed text;
                        // the two are equal after the check above.
                        String newPwdHash = Md5Util.md5Hex(newPwd);
                        StringBuffer buffer = new StringBuffer().append(ServerSettings.getHttpUrl(activity))
                                .append(ApiEndpoints.chgPassPath).append("user=").append(URLEncoder.encode(userName))
                                .append("&op=").append(URLEncoder.encode(savedPwd)).append("&np=")
                                .append(URLEncoder.encode(newPwdHash));
                        // the request runs off the UI thread; its reply is handled back on it
                        new MapRequestTask()
                        {
                            protected void onPostExecute(Map result)
                            {
                                // A null result or one without content does nothing, so the form
                                // stays open with no message.
                                String content = result == null ? null : (String) result.get("content");
                            if (content != null)
                            {
                                // The reply has the form "code~message": "0~done" shows the toast
                                // "done" and closes the screen, "1~bad" shows "bad" in the dialog.
                                String[] parts = content.split("~");
                                String errorMessage = "";
                                if (parts.length > 1)
                                {
                                    // Without a "~" the error text stays empty; on success,
                                    // indexOf gives -1, so the whole content is shown.
                                    errorMessage = parts[1];
                                }
                                if ("0".equals(parts[0]))
                                {
                                    ToastUtil.showShortToast(activity, content.substring(content.indexOf("~") + 1));
                                    SharedPreferences.Editor editor = activity.getSharedPreferences("USER_INFORMATION",
                                            0).edit();
                                    // Saving the new hash keeps the local check in line with the
                                    // server for the next change.
                                    editor.putString("user_pwd", newPwdHash);
                                    // Clearing both flags stops LoginActivity from filling in the
                                    // saved password.
                                    editor.putBoolean("save_pwd", false);
                                    editor.putBoolean("auto_login", false);
                                    editor.commit();
                                    activity.finish();
                                }
                                else
                                {
                                    dialogMessage = errorMessage;
                                    activity.showDialog(1000);
                                }
                            }
                            }
                        }.execute(buffer.toString(), null);
                    }
                }
                else
                {
                    dialogMessage = "密码长度必须在6-16位之间！";
                    activity.showDialog(1000);
                }
            }
            else
            {
                dialogMessage = "新密码不能为空！";
                activity.showDialog(1000);
            }
        }
        else
        {
            dialogMessage = "原始密码不能为空！";
            activity.showDialog(1000);
        }
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.initTitleBar(R.layout.modify_password, 1);
        titleView.setText("修改密码");
        // Must be set before modifyPassword runs, since it reads the saved name and hash from
        // here.
        userPrefs = this.getSharedPreferences("USER_INFORMATION", 0);
        
        userNameInput = (EditText) this.findViewById(R.id.user_name);
        oldPwdInput = (EditText) this.findViewById(R.id.old_user_pwd);
        newPwdInput = (EditText) this.findViewById(R.id.new_user_pwd);
        confirmPwdInput = (EditText) this.findViewById(R.id.confirm_new_user_pwd);
        registerButton = (Button) this.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new ModifyPasswordClickListener(this));
        String userName = userPrefs.getString("user_name", null);
        // Display only; modifyPassword takes the name from the preferences, not from this field.
        userNameInput.setText(userName); 
    }
    
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 1000:
                // closed with the back key it is removed too, so the next error shows its own message
                dialog = new AlertDialog.Builder(this).setMessage(dialogMessage).setTitle("提示").setPositiveButton(
                        "是",
                        new ModifyPasswordDialogClickListener(this)).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            public void onCancel(DialogInterface cancelled)
                            {
                                removeDialog(1000);
                            }
                        }).create();
                break;
            
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
        
    }
    
}
