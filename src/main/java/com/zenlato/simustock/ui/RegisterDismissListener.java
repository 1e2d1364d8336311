package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 注册页面提示对话框的关闭按钮监听器。
 * 点击关闭按钮后关闭对话框。
 */
final class RegisterDismissListener implements DialogInterface.OnClickListener {

    /** 注册Activity的引用，用于关闭对话框 */
    final RegisterActivity activity;

    /**
     * 构造函数。
     *
     * @param registerActivity 注册Activity的引用
     */
    RegisterDismissListener(final RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    /**
     * 关闭按钮被点击时的回调。
     * <p>使用removeDialog关闭已显示的提示对话框。</p>
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Id 1000 must match the id used with showDialog for the register notice.
        this.activity.removeDialog(1000);
    }

}
