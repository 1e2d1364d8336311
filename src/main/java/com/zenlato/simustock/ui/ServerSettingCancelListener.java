/*
 * Removes server-setting dialog 11 when the user cancels it, for example with Back, so the next
 * showDialog(11) builds a new dialog instead of reusing the cancelled instance.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 服务器设置对话框的取消监听器。
 * 对话框被取消时将其移除。
 */
final class ServerSettingCancelListener implements DialogInterface.OnCancelListener {

    /** 网络设置Activity的引用 */
    final NetSettingActivity activity;

    /**
     * 构造函数。
     *
     * @param settingActivity 网络设置Activity的引用
     */
    ServerSettingCancelListener(final NetSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * 对话框被取消时的回调。
     * <p>使用removeDialog关闭由showDialog创建的对话框。</p>
     *
     * @param dialog 被取消的对话框
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.removeDialog(11);
    }

}
