/*
 * Applies a server address picked from a list dialog: the clicked index selects an entry of
 * FeedbackActivity.ipAddresses, which is stored as both the socket and the HTTP server address
 * before the socket connection pool is emptied.
 */
package com.zenlato.simustock.ui;

import android.content.DialogInterface;

import com.zenlato.network.ServerSettings;
import com.zenlato.network.socket.SocketPool;

/**
 * 服务器IP选择监听器。
 * <p>
 * 用户在IP地址列表对话框中选择一个IP后调用此监听器。
 * 该监听器将选中的IP地址设置为新的Socket和HTTP服务器地址，
 * 然后清空Socket连接池。
 * </p>
 */
final class ClearCacheListener implements DialogInterface.OnClickListener {

    /** 注册Activity的引用 */
    final RegisterActivity activity;

    /**
     * 构造函数。
     *
     * @param registerActivity 注册Activity的引用
     */
    ClearCacheListener(final RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    /**
     * 对话框选项被点击时的响应。
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的选项索引（表示选中的IP地址）
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the clicked row and is used directly as an index, so the dialog's items must be
        // in the same order and count as ipAddresses.
        String s = FeedbackActivity.ipAddresses[which];
        ServerSettings.setSocketIp(s, this.activity);
        ServerSettings.setHttpIp(s, this.activity);
        SocketPool.clearPool();
    }

}
