package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.socket.SocketPool;

/**
 * 服务器设置对话框的确定按钮监听器。
 * 保存用户设置的服务器地址和是否手动设置的标志，并清理现有Socket连接池。
 */
final class NetSettingSaveListener implements DialogInterface.OnClickListener {

    /** 网络设置Activity的引用 */
    final NetSettingActivity activity;

    /**
     * 构造函数。
     *
     * @param settingActivity 网络设置Activity的引用
     */
    NetSettingSaveListener(final NetSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * 确定按钮点击时的回调。
     * <p>保存是否手动设置标志和服务器URL到SharedPreferences，
     * 然后清理Socket连接池，最后关闭对话框。</p>
     *
     * @param dialog 点击事件的来源对话框
     * @param which 被点击的按钮类型（如BUTTON_POSITIVE）
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        boolean flag;
        String s;

        flag = this.activity.checkBox.isChecked();
        s = this.activity.urlInput.getText().toString();

        // An empty or blank address is not saved; the previous preference values stay and dialog
        // 9999 shows the message placed in AppConstants.message, which must be set before
        // showDialog.
        if (s == null || "".equals(s.trim())) {
            AppConstants.message = "服务器地址不能为空，请重新设置！";
            this.activity.showDialog(MyBaseActivity.ALERT_DIALOG);
        } else {
            SharedPreferences.Editor e = this.activity.prefs.edit();
            e.putBoolean("server_manual_setting", flag);
            e.putString("server_manual_url", s);
            // commit writes synchronously, so the new values are stored before the pool is cleared
            // below.
            e.commit();
        }

        // Clear the socket pool to use the new IP
        SocketPool.clearPool();

        this.activity.removeDialog(11);
    }

}
