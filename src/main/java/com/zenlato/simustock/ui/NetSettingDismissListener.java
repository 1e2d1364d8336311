package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 服务器设置对话框的关闭按钮监听器。
 * 点击后关闭对话框。
 */
final class NetSettingDismissListener implements DialogInterface.OnClickListener {

    /** 网络设置Activity的引用 */
    final NetSettingActivity activity;

    /**
     * 构造函数。
     *
     * @param settingActivity 网络设置Activity的引用
     */
    NetSettingDismissListener(final NetSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * 按钮点击时的回调。
     * <p>使用removeDialog关闭由showDialog创建的对话框。</p>
     *
     * @param dialog 点击事件的来源对话框
     * @param which 被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Same dialog id 11 as the save and cancel listeners; all three must agree for the dialog
        // to be rebuilt fresh.
        this.activity.removeDialog(11);
    }

}
