package com.zenlato.simustock.ui;

import android.content.DialogInterface;

/**
 * 交易中心对话框（编号101）的按钮监听器。
 * 点击后关闭对话框。
 */
final class TradingDialogCancelListener implements DialogInterface.OnClickListener {

    /** 交易中心Activity的引用，用于关闭对话框 */
    final PersonalTradingCenterActivity activity;

    /**
     * 构造函数。
     *
     * @param tradingActivity 交易中心Activity的引用
     */
    TradingDialogCancelListener(final PersonalTradingCenterActivity tradingActivity) {
        this.activity = tradingActivity;
    }

    /**
     * 按钮被点击时的回调。
     * <p>使用removeDialog关闭已显示的对话框。</p>
     *
     * @param dialog 被点击的对话框
     * @param which  被点击的按钮类型
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Id 101 must match the id used with showDialog for this dialog.
        this.activity.removeDialog(101);
    }

}
