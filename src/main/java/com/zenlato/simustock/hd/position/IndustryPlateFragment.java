/*
 * Shows a paged ranking of industry plates whose thirteen header columns each act as a sort
 * control. initialize wires the list, the loading footer and one SortHeaderClickListener per
 * header. refresh starts a PlateLoadTask, which reads sortIndex, sortFlag, pageIndex and pageSize
 * from here and appends fetched rows to items. onScroll asks for the next page at the end of the
 * list, guarded by loading and noMoreData, and the first and last columns count as one sort
 * column.
 */
package com.zenlato.simustock.hd.position;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.quote.RankingResult;
import com.zenlato.simustock.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndustryPlateFragment extends PageBase implements
        AbsListView.OnScrollListener {

    private ListView listView;
    View footerView;

    /**
     * Paired by position with columnIds, 21 entries each; keys repeat so one value fills several
     * views, such as stockName in stock_name, stock_name2 and both rank_under_name views.
     */
    private String[] columnKeys = new String[] { "rankIndex", "stockName",
            "stockCode", "changeRatio", "upNum", "downNum", "nochangeNum",
            "upRatio", "avgPrice", "volumn", "turnover", "swing",
            "changeHandRatio", "priceEarningRatio", "stockName", "stockCode",
            "rankIndex", "stockName", "stockCode", "stockName", "stockCode" };
    private int[] columnIds = new int[] { R.id.rank_index, R.id.stock_name,
            R.id.stock_code, R.id.change_ratio, R.id.up_num, R.id.down_num,
            R.id.nochange_num, R.id.up_ratio, R.id.avg_price, R.id.volumn,
            R.id.turnover, R.id.swing, R.id.change_hand_ratio,
            R.id.price_earning_ratio, R.id.stock_name2, R.id.stock_code2,
            R.id.rank_index2, R.id.rank_under_name1, R.id.rank_under_code1,
            R.id.rank_under_name2, R.id.rank_under_code2 };

    List items = new ArrayList();
    RankingResult result;
    ListAdapter adapter;
    /**
     * Running rank number for rows; it keeps counting across pages and is set to 0 by reset and by
     * a header click.
     */
    int rankCount;
    private byte[][] encodedKeys = new byte[][] { { 'a', 'l' },
            { 'h', 'y' }, { 'g', 'n' }, { 'd', 'y' } };

    /**
     * Sets the header arrow and the sortFlag sent with the next request. The first and last
     * columns map descending false to an up arrow and 'U'; every other column inverts this, so the
     * starting state, column 1 with descending false, shows a down arrow and requests 'D'.
     */
    final void setSortIcon(boolean descending, ImageView icon, int index) {
        if (index == 0 || index == this.titleViews.length - 1) {
            if (!descending) {
                icon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.rank_up));
                this.sortFlag = 'U';
            } else {
                icon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.rank_down));
                this.sortFlag = 'D';
            }
        } else {
            if (!descending) {
                icon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.rank_down));
                this.sortFlag = 'D';
            } else {
                icon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.rank_up));
                this.sortFlag = 'U';
            }
        }
    }

    /**
     * One four-byte sort key per header column, indexed by sortIndex and passed to the quote
     * fetch; its 13 rows line up with titleIds.
     */
    byte sortKeys[][] = { { 's', 'm', 'b', 0 }, { 'p', 'c', 'r', 0 },
            { 'u', 'p', 0, 0 }, { 'd', 'o', 'w', 'n' }, { 'n', 'o', 'c', 'h' },
            { 'u', 'p', 'r', 0 }, { 'p', 'r', 'c', 0 }, { 'v', 'l', 0, 0 },
            { 't', 'o', 0, 0 }, { 's', 'w', 0, 0 }, { 'c', 'h', 'r', 0 },
            { 'p', 'e', 'r', 0 }, { 's', 'm', 'b', 0 } };

    private int[] titleIds = new int[] { R.id.title_plate_name,
            R.id.title_change_ratio, R.id.title_up_num, R.id.title_down_num,
            R.id.title_nochange_num, R.id.title_up_ratio,
            R.id.title_avg_price, R.id.title_volumn, R.id.title_turnover,
            R.id.title_swing, R.id.title_change_hand_ratio,
            R.id.title_price_earning, R.id.title_plate_name2 };

    private int[] titleIconIds = new int[] { R.id.title_plate_name_iv,
            R.id.title_change_ratio_iv, R.id.title_up_num_iv,
            R.id.title_down_num_iv, R.id.title_nochange_num_iv,
            R.id.title_up_ratio_iv, R.id.title_avg_price_iv,
            R.id.title_volumn_iv, R.id.title_turnover_iv, R.id.title_swing_iv,
            R.id.title_change_hand_ratio_iv, R.id.title_price_earning_iv,
            R.id.title_plate_name2_iv };

    /**
     * Sized from titleIds, so titleIds must be declared above: field initializers run in source
     * order and a later declaration would still be null here.
     */
    View[] titleViews = new View[this.titleIds.length];
    ImageView[] titleIcons = new ImageView[this.titleIds.length];

    int sortIndex = 1;
    boolean descending = false;
    byte sortFlag = 'U';

    int pageIndex = 0;
    int pageSize = 40;
    boolean noMoreData = false;
    boolean loading = false;

    @Override
    public final void initialize() {
        LayoutInflater inflater = activity.getLayoutInflater();
        this.footerView = inflater.inflate(R.layout.footer_loading, null);
        adapter = new IndustryPlateAdapter(this, activity, items, columnKeys,
                columnIds);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new PlateItemClickListener(this));

        for (int i = 0; i < this.titleIds.length; i++) {
            // Headers are looked up in the activity's layout, not rootView, and titleIconIds must
            // have the same 13 entries as titleIds.
            this.titleViews[i] = activity.findViewById(this.titleIds[i]);
            this.titleIcons[i] = (ImageView) activity
                    .findViewById(this.titleIconIds[i]);
            this.titleViews[i].setOnClickListener(new SortHeaderClickListener(this, i));
        }

        // Highlights the starting sort column and shows its arrow before any rows are loaded.
        this.titleViews[this.sortIndex].setBackgroundDrawable(activity
                .getResources().getDrawable(R.drawable.record_header));
        this.titleIcons[this.sortIndex].setVisibility(View.VISIBLE);
        this.setSortIcon(this.descending, this.titleIcons[this.sortIndex],
                this.sortIndex);
    }

    @Override
    public final void handleResponse(Map response, int reqCode) {

    }

    @Override
    public final void reset() {
        items.clear();
        ((SimpleAdapter) adapter).notifyDataSetChanged();
        pageIndex = 0;
        noMoreData = false;
        loading = false;
        rankCount = 0;
    }

    @Override
    public final void refresh() {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        PlateLoadTask task = new PlateLoadTask(this, (byte) 0);
        task.execute(new Void[0]);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Same end-of-list check as the attention list: 30 first visible plus 11 visible against
        // 41 loads the next page.
        if (!noMoreData
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > 0 && !loading) {
            refresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
