package com.zenlato.simustock.ui;

import android.view.View;

import com.zenlato.quote.QuoteItem;

import java.util.List;

/**
 * 排名列表行点击监听器。
 * 点击某行后，以该行的排名项和所在的排名列表打开详情。
 */
final class RankItemClickListener implements View.OnClickListener {

    /** 排名Activity的引用 */
    final RankActivity activity;

    /** 被点击行所在排名列表的索引 */
    private final int tabIndex;

    /** 被点击行在对应排名列表中的位置 */
    private final int itemIndex;

    /**
     * 构造函数。
     *
     * @param rankAct  排名Activity的引用
     * @param tabIdx   排名列表索引
     * @param rowIdx   行索引
     */
    RankItemClickListener(final RankActivity rankAct, final int tabIdx, final int rowIdx) {
        this.activity = rankAct;
        this.tabIndex = tabIdx;
        this.itemIndex = rowIdx;
    }

    @Override
    public final void onClick(final View v) {
        // rankLists is read at click time, so a reload that replaces it changes what this row
        // opens; the indexes must still be in range for the new lists. Before any load arrived
        // there is nothing to open.
        if (activity.rankLists == null) {
            return;
        }
        List _rankList = (List) activity.rankLists.get(tabIndex);
        QuoteItem _rankItem = (QuoteItem) _rankList.get(itemIndex);
        RankActivity.openRankDetail(activity, _rankItem, _rankList);
    }

}
