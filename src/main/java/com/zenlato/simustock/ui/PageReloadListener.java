package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 撤单确认对话框（编号102）的按钮监听器。
 * 点击后调用当前页面的onWithdrawalConfirmed。
 */
final class PageReloadListener implements DialogInterface.OnClickListener {

    /** 交易中心Activity的引用 */
    final PersonalTradingCenterActivity activity;

    /**
     * 构造函数。
     *
     * @param tradingActivity 交易中心Activity的引用
     */
    PageReloadListener(final PersonalTradingCenterActivity tradingActivity) {
        this.activity = tradingActivity;
    }

    /**
     * 按钮被点击时的回调。
     * <p>调用当前页面的onWithdrawalConfirmed。</p>
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The current page sends the cancel request of the order that opened dialog 102.
        this.activity.pages[this.activity.currentPage].onWithdrawalConfirmed();
    }

}
