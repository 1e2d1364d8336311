/*
 * Starts registration when the register button is clicked, by passing the owning RegisterActivity
 * to its static submitRegister method.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 注册提交按钮监听器。
 * 点击注册按钮后触发注册提交流程。
 */
final class RegisterClickListener implements View.OnClickListener {

    /** 注册Activity的引用，用于触发注册提交方法 */
    final RegisterActivity activity;

    /**
     * 构造函数。
     *
     * @param registerActivity 注册Activity的引用
     */
    RegisterClickListener(final RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    /**
     * 注册按钮点击时的回调。
     * <p>执行注册提交的静态方法。</p>
     *
     * @param v 被点击的注册按钮视图
     */
    @Override
    public final void onClick(final View v) {
        // Only the activity is passed; the clicked view is not used.
        RegisterActivity.submitRegister(this.activity);

    }

}
