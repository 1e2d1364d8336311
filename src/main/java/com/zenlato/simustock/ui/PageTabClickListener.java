package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 交易中心页面标签点击监听器。
 * 处理页面标签的点击事件，切换当前显示的页面内容，
 * 并调用Activity的showPage。
 */
final class PageTabClickListener implements View.OnClickListener {

    /** 交易中心Activity的引用 */
    final PersonalTradingCenterActivity activity;

    /** 该标签对应的页面索引 */
    private final int pageIndex;

    /**
     * 构造函数。
     *
     * @param tradingActivity 交易中心Activity的引用
     * @param index           该标签对应的页面索引
     */
    PageTabClickListener(final PersonalTradingCenterActivity tradingActivity, final int index) {
        this.activity = tradingActivity;
        this.pageIndex = index;
    }

    /**
     * 页面标签点击时的回调。
     * <p>将旧标签设为未选中样式，新标签设为选中样式，
     * 替换容器中的页面View，并调用showPage。</p>
     *
     * @param v 被点击的标签按钮视图
     */
    @Override
    public final void onClick(final View v) {
        // The old tab must be restyled before currentPage is overwritten, or the previous index is
        // lost.
        this.activity.tabButtons[this.activity.currentPage].setBackgroundDrawable(this.activity
                .getResources().getDrawable(R.drawable.page_unselected));

        this.activity.currentPage = this.pageIndex;

        this.activity.tabButtons[this.pageIndex].setBackgroundDrawable(this.activity.getResources()
                .getDrawable(R.drawable.page_selected));

        // The container holds only one page view at a time, so old views are removed before adding
        // the new one.
        this.activity.container.removeAllViews();
        // Reset while the view is detached; the list takes the emptied count when attached again.
        this.activity.pages[this.pageIndex].reset();

        this.activity.container.addView(this.activity.pageViews[this.pageIndex]);
        this.activity.showPage(this.pageIndex);
    }

}
