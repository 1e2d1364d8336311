package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 页面刷新对话框按钮监听器。
 * 点击后调用当前页面的onDestroy。
 */
final class PageRefreshListener implements DialogInterface.OnClickListener {

    /** 交易中心Activity的引用 */
    final PersonalTradingCenterActivity activity;

    /**
     * 构造函数。
     *
     * @param tradingActivity 交易中心Activity的引用
     */
    PageRefreshListener(final PersonalTradingCenterActivity tradingActivity) {
        this.activity = tradingActivity;
    }

    /**
     * 按钮点击回调。
     * <p>调用当前页面的onDestroy。</p>
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Calls onDestroy on whichever page is current when the button is pressed, not when the
        // dialog opened.
        this.activity.pages[this.activity.currentPage].onDestroy();
    }

}
