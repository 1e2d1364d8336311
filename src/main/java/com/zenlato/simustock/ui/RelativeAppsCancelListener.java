package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 关联App对话框按钮监听器。
 * <p>
 * 点击按钮时触发重新加载应用列表。
 * </p>
 */
final class RelativeAppsCancelListener implements DialogInterface.OnClickListener {

    /** 关联App页面的Activity引用 */
    final RelativeAppsActivity activity;

    /**
     * 构造函数。
     *
     * @param relatedAppsActivity 关联Apps列表页面的Activity
     */
    RelativeAppsCancelListener(final RelativeAppsActivity relatedAppsActivity) {
        this.activity = relatedAppsActivity;
    }

    /**
     * 按钮的点击回调。
     * 触发应用列表重新加载。
     *
     * @param dialog 事件来源的对话框实例
     * @param which  按钮的标识符
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The whole list reloads; no state of the dialog itself is kept, so the next app gets its
        // own text.
        this.activity.removeDialog(7002);
        this.activity.loadApps();
    }

}
