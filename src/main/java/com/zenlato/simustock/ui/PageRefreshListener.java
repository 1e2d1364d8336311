package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 买入确认对话框（编号101）的按钮监听器。
 * 点击后提交买入委托。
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
     * <p>提交买入委托。</p>
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Confirms the buy order of the panel that opened dialog 101.
        this.activity.removeDialog(101);
        this.activity.buyPanel.onConfirm();
    }

}
