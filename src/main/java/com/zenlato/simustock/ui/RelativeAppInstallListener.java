package com.zenlato.simustock.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenlato.model.AppInfo;

/**
 * 关联App安装确认按钮监听器。
 * <p>
 * 当用户在安装确认对话框中点击按钮时触发，
 * 创建并启动APK下载任务。
 * </p>
 */
final class RelativeAppInstallListener implements DialogInterface.OnClickListener {

    /** 关联App页面的Activity引用 */
    final RelativeAppsActivity activity;

    /**
     * 构造函数。
     *
     * @param relatedAppsActivity 关联Apps列表页面的Activity
     */
    RelativeAppInstallListener(final RelativeAppsActivity relatedAppsActivity) {
        this.activity = relatedAppsActivity;
    }

    /**
     * 确认安装按钮的点击回调。
     * 创建DownloadApkTask异步任务，启动APK下载流程，
     * 并将任务按包名存入结果映射。
     *
     * @param dialog 事件来源的对话框实例
     * @param which  按钮的标识符（如BUTTON_POSITIVE）
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppInfo ai = (AppInfo) this.activity.appList.get(this.activity.selectedIndex);
        // State is reset before the download starts so progress begins fresh for a repeated
        // install.
        ai.resetState();
        DownloadApkTask task = new DownloadApkTask(this.activity, this.activity, ai
                .getId());
        AsyncTask t = task.execute(new AppInfo[] {ai});
        // Tasks are keyed by app id; starting another download for the same app replaces the stored task.
        this.activity.resultMap.put(ai.getId(), t);
        // The dialog is built anew for the next app, with its own minimum version.
        this.activity.removeDialog(7002);
    }

}
