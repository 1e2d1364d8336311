/*
 * Keeps the URL field's enabled state in step with the manual-setting check box of
 * NetSettingActivity each time the box is clicked.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 服务器设置对话框的复选框切换点击监听器。
 * 根据复选框是否勾选启用/禁用URL输入框。
 */
final class NetSettingToggleListener implements View.OnClickListener {

    /** 网络设置Activity的引用 */
    final NetSettingActivity activity;

    /**
     * 构造函数。
     *
     * @param settingActivity 网络设置Activity的引用
     */
    NetSettingToggleListener(final NetSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * 复选框点击时的回调。
     * <p>勾选时启用URL输入框，<br>
     * 取消勾选时禁用URL输入框。</p>
     *
     * @param v 点击的视图（即复选框）
     */
    @Override
    public final void onClick(final View v) {
        // The box has already toggled when this click callback runs, so a checked box enables the
        // field for a manual address and an unchecked box locks it.
        if (this.activity.checkBox.isChecked()) {
            this.activity.urlInput.setEnabled(true);
        } else {
            this.activity.urlInput.setEnabled(false);
        }
    }

}
