/*
 * Runs on a Timer thread and only posts one shared RefreshRunnable to the activity's handler, so
 * each page reload happens on the handler's thread rather than the timer's.
 */
package com.zenlato.simustock.ui;

import java.util.TimerTask;

/**
 * 交易中心定时刷新任务。
 * 继承自TimerTask，由Timer执行，
 * 通过Handler.post将刷新逻辑切换到UI线程执行页面数据刷新。
 */
public final class RefreshTimerTask extends TimerTask {
    /** 交易中心Activity的引用，用于获取Handler和页面数组 */
    final PersonalTradingCenterActivity activity;

    /** 刷新操作Runnable，封装了页面刷新的具体逻辑 */
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * 构造函数。
     *
     * @param tradingActivity 交易中心Activity的引用
     */
    public RefreshTimerTask(final PersonalTradingCenterActivity tradingActivity) {
        super();
        this.activity = tradingActivity;
    }

    @Override
    public final void run() {
        // The same Runnable instance is posted on every tick.
        this.activity.handler.post(refreshRunnable);
    }

}
