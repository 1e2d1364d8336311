/*
 * Switches the plate screen to another tab: the previous tab button is restyled as unselected,
 * currentPage moves to this listener's index, the new button is styled as selected, the
 * container's content is swapped for that page's view, and selectPlate is then called with the
 * same index.
 */
package com.zenlato.simustock.ui;

import android.view.View;

/**
 * 板块页面标签点击监听器。
 * 处理标签的点击事件，切换板块页面内容，并触发数据加载。
 */
final class PlateTabClickListener implements View.OnClickListener {

    /** 板块主Activity的引用，用于更新UI和触发数据加载 */
    final PlateMainActivity activity;

    /** 点击位置对应的Tab页索引 */
    private final int pageIndex;

    /**
     * 构造函数。
     *
     * @param plateActivity 板块主Activity的引用
     * @param index  Tab页索引
     */
    PlateTabClickListener(final PlateMainActivity plateActivity, final int index) {
        this.activity = plateActivity;
        this.pageIndex = index;
    }

    /**
     * Tab标签点击时的回调。
     * <p>将旧标签设为未选中样式，新标签设为选中样式，
     * 替换容器中的页面View，并触发数据加载。</p>
     *
     * @param v 被点击的标签视图
     */
    @Override
    public final void onClick(final View v) {
        // This must run before currentPage is overwritten, because it is the only place the
        // previously selected tab index is read.
        this.activity.tabButtons[this.activity.currentPage].setBackgroundDrawable(this.activity
                .getResources().getDrawable(R.drawable.page_unselected));

        this.activity.currentPage = this.pageIndex;

        this.activity.tabButtons[this.pageIndex].setBackgroundDrawable(this.activity.getResources()
                .getDrawable(R.drawable.page_selected));

        this.activity.container.removeAllViews();

        // Emptying the container first keeps a single page view attached; every page view is added
        // with the activity's shared layoutParams.
        this.activity.container.addView(this.activity.pageViews[this.pageIndex],
                this.activity.layoutParams);
        this.activity.selectPlate(this.pageIndex);
    }

}
