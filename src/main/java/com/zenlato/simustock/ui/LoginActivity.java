/*
 * Login form for the simulated trading app. onCreate finds the views, attaches click listeners,
 * and fills in the saved name and password only when save_pwd is true. doLogin trims the input,
 * rejects empty values through ALERT_DIALOG with a message in AppConstants.message, and passes the
 * name and an MD5 hex password to LoginTask.
 */
package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.util.Md5Util;

/**
 * the activity for login and guest login
 * 
 */
public class LoginActivity extends MyBaseActivity
{
    
    /**
     * Package-private so the static doLogin and classes in the same package can read these fields.
     */
    EditText userNameInput;
    EditText userPwdInput;
    CheckBox savePwdCheckBox;
    
    private Button loginButton;
    private Button registerButton;
    private TextView forgetPwdText;
    private Button guestButton;
    ProgressBar progressBar;
    TextView loggingInText;
    
    /**
     * validates the input and starts the login; a 32 character password is taken as already hashed
     */
    static void doLogin(LoginActivity activity)
    {
        String userName = activity.userNameInput.getText().toString().trim();
        String userPwd = activity.userPwdInput.getText().toString().trim();
        if (userName != null && !"".equals(userName))
        {
            if (userPwd != null && !"".equals(userPwd))
            {
                // 32 is the length of an MD5 hex string, so a saved hash filled in by onCreate is
                // sent unchanged, not hashed a second time; a typed password of exactly 32
                // characters is also sent unchanged.
                if (userPwd.length() == 32)
                {
                    new LoginTask(activity).execute(new String[] { userName, userPwd });
                }
                else
                {
                    new LoginTask(activity).execute(new String[] { userName, Md5Util.md5Hex(userPwd) });
                }
            }
            else
            {
                // The text goes into the static AppConstants.message before the shared alert
                // dialog is shown.
                AppConstants.message = "密码不能为空！";
                activity.showDialog(ALERT_DIALOG);
            }
        }
        else
        {
            AppConstants.message = "用户名不能为空！";
            activity.showDialog(ALERT_DIALOG);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.initTitleBar(R.layout.login, 1);
        
        titleView.setText("登录");
        
        userNameInput = (EditText) this.findViewById(R.id.user_name);
        userPwdInput = (EditText) this.findViewById(R.id.user_pwd);
        savePwdCheckBox = (CheckBox) this.findViewById(R.id.save_pwd);
        loginButton = (Button) this.findViewById(R.id.btn_login);
        registerButton = (Button) this.findViewById(R.id.btn_register);
        forgetPwdText = (TextView) findViewById(R.id.btn_forget_pwd);
        // The HTML underline makes the text look like a link.
        forgetPwdText.setText(Html.fromHtml("<u>忘记密码</u>"));
        guestButton = (Button) this.findViewById(R.id.btn_guest);
        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        loggingInText = (TextView) this.findViewById(R.id.logining);
        
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new LoginRegisterListener(this));
        forgetPwdText.setOnClickListener(new LoginForgetPwdClickListener(this));
        guestButton.setOnClickListener(new LoginGuestClickListener(this));
        
        SharedPreferences userInformation = getSharedPreferences("USER_INFORMATION", 0);
        
        boolean savePwd = userInformation.getBoolean("save_pwd", false);
        String userName = userInformation.getString("user_name", null);
        String userPwd = userInformation.getString("user_pwd", null);
        // Both values must be present and save_pwd set; ModifyPasswordActivity clears save_pwd
        // after a change, so the form then starts empty.
        if (userName != null && userPwd != null && !"".equals(userName) && !"".equals(userPwd))
        {
            if (savePwd)
            {
                userNameInput.setText(userName);
                userPwdInput.setText(userPwd);
                savePwdCheckBox.setChecked(true);
            }
        }
        
    }
    
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
    
}
