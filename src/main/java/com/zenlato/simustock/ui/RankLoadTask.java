/*
 * Loads the rank boards in the background and writes them into RankActivity's views on the UI
 * thread. onPreExecute shows progress dialog 1007 when showProgress is set, doInBackground sends
 * one batch request built from the activity's group codes, field groups, period code and rank
 * mode, and onPostExecute stores the returned lists in rankLists, fills each board's title and
 * rows, then hides the progress. Stock titles come from the activity's dataCache, with a StockDao
 * lookup on a miss whose result is cached. The title and row view arrays must be at least as large
 * as the response.
 */
package com.zenlato.simustock.ui;

import android.os.AsyncTask;

import com.zenlato.db.StockDao;
import com.zenlato.model.DataItem;
import com.zenlato.quote.QuoteItem;
import com.zenlato.network.PacketCodec;
import com.zenlato.util.AmountFormat;
import com.zenlato.util.ColorParser;
import com.zenlato.util.ToastUtil;

import java.util.List;

/**
 * 排名数据加载异步任务。
 * 在后台线程中通过PacketCodec批量获取排名数据，<br>
 * 然后在onPostExecute中填充各排名列表的标题和各行内容。
 */
final class RankLoadTask extends AsyncTask {

    /** 排名Activity的引用 */
    final RankActivity activity;

    /**
     * 构造函数。
     *
     * @param rankAct 排名Activity的引用
     */
    RankLoadTask(final RankActivity rankAct) {
        super();
        this.activity = rankAct;
    }

    /**
     * Only this method runs off the UI thread; it reads the activity's request fields but touches
     * no views.
     */
    @Override
    protected final Object doInBackground(final Object... params) {
        // The fetched lists are handed to onPostExecute, which keeps them on the UI thread; null
        // means the request failed and leaves the lists shown before.
        return PacketCodec.fetchBatchRanks(
                this.activity,
                new byte[] {'s', 't'}, this.activity.groupCodes, new byte[] {'h', 's'},
                new byte[] {'a', 'g', 0, 0},
                this.activity.fieldGroups, this.activity.periodCode, this.activity.rankMode);
    }

    /**
     * Runs on the UI thread, so views may be written here; a non-null result is treated as a List
     * holding one List of QuoteItem per board.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        if (result == null) {
            // The timeout toast is shown only once per activity, because dialogShown is set and
            // never cleared here.
            if (!this.activity.dialogShown) {
                this.activity.dialogShown = true;
                ToastUtil.showShortToast(this.activity, "网络连接超时，请检查网络连接！");
            }
        } else {
            // An empty result is handled like a failed one: rankLists and the views keep their
            // earlier content, but the progress is still hidden below.
            int listSize = ((List) result).size();
            if (listSize > 0) {
                // rankLists is replaced only by a non-empty result; RankItemClickListener reads
                // this field when a row is tapped.
                this.activity.rankLists = (List) result;
                // count marks whether the first item of the whole response has been seen, so
                // latestTime and latestCount come from that one item only.
                int count = 0;
                // One database connection serves every title lookup in the loops below and is
                // closed after them with dao.db.close().
                StockDao dao = new StockDao(this.activity);
                dao.open();
                for (int i = 0; i < listSize; i++) {
                    List rankList = (List) this.activity.rankLists.get(i);
                    // Boards are ordered group by group, each group holding fieldGroups.length
                    // types; with 5 types, board i = 7 gives group g = 7 / 5 = 1 and type t = 7 %
                    // 5 = 2.
                    int g = i / this.activity.fieldGroups.length;
                    int t = i % this.activity.fieldGroups.length;
                    // title
                    this.activity.titleViews[i].setText(this.activity.groupNames[g]
                            + this.activity.typeNames[t] + "榜");
                    // Only rankList.size() rows are written, so rowViews[i] needs at least that
                    // many rows; any rows beyond it keep their earlier text.
                    for (int j = 0; j < rankList.size(); j++) {
                        // time
                        QuoteItem qi = (QuoteItem) rankList.get(j);
                        // getCount() must be a decimal integer string, since Integer.parseInt
                        // throws on anything else.
                        if (count==0) {
                            this.activity.latestTime = qi.getTime();
                            this.activity.latestCount = Integer.parseInt(qi.getCount());
                            count++;
                        }
                        String code = qi.getCode();
                        // Titles are looked up by stock code in dataCache first; on a miss the DAO
                        // result is put in the cache for the next lookup of that code.
                        DataItem di = (DataItem) this.activity.dataCache.get(code);
                        if (di == null) {
                            di = dao.getStock(code);
                            this.activity.dataCache.put(code, di);
                        }
                        // title
                        this.activity.rowViews[i][j][0].setText(di.getTitle());
                        // price
                        this.activity.rowViews[i][j][1].setText(qi.getPrice());
                        // The price colour is parsed by ColorParser from the colour string carried
                        // in the item's colour set.
                        this.activity.rowViews[i][j][1].setTextColor(ColorParser.parseColor(qi.
                                getColorSet().getPriceColor()));
                        // ratio a/c/e
                        switch (g) {
                            // Column 2 depends on group g and type t: types 0 and 1 show a ratio
                            // with a % sign, type 2 an amount through formatAmount, type 3 an
                            // amount through formatAmountAlt, and type 4 a second ratio; group 0
                            // reads the A/B getters, group 1 C/D, group 2 E/F. For a group outside
                            // 0 to 2 or a type outside 0 to 4, column 2 keeps its earlier text.
                            case 0: {
                                switch (t) {
                                    // Types 0 and 1 fall into one branch, so both boards of a
                                    // group show the same ratio column.
                                    case 0:
                                    case 1: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioA() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorA()));
                                        break;
                                    }
                                    case 2: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmount(qi.getAmountA()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorA()));
                                        break;
                                    }
                                    case 3: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmountAlt(qi.getAmountB()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorB()));
                                        break;
                                    }
                                    case 4: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioB() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorB()));
                                        break;
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (t) {
                                    case 0:
                                    case 1: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioC() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorC()));
                                        break;
                                    }
                                    case 2: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmount(qi.getAmountC()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorC()));
                                        break;
                                    }
                                    case 3: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmountAlt(qi.getAmountD()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorD()));
                                        break;
                                    }
                                    case 4: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioD() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorD()));
                                        break;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                switch (t) {
                                    case 0:
                                    case 1: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioE() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorE()));
                                        break;
                                    }
                                    case 2: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmount(qi.getAmountE()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorE()));
                                        break;
                                    }
                                    case 3: {
                                        this.activity.rowViews[i][j][2].setText(AmountFormat.
                                                formatAmountAlt(qi.getAmountF()));
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getAmountColorF()));
                                        break;
                                    }
                                    case 4: {
                                        this.activity.rowViews[i][j][2].setText(
                                                qi.getRatioF() + "%");
                                        this.activity.rowViews[i][j][2].setTextColor(ColorParser
                                                .parseColor(qi.
                                                        getColorSet().getRatioColorF()));
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Closed once after all boards are filled; the empty and failed paths never open
                // the DAO.
                dao.db.close();
            }
        }
        // The progress is hidden on success and on failure alike, but only when onPreExecute
        // showed it, since both test showProgress.
        if (this.activity.showProgress) {
            this.activity.hideRankLoading();
            // Pairs with showDialog(1007) in onPreExecute.
            this.activity.dismissDialog(1007);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the progress dialog is up before the
        // request starts.
        if (this.activity.showProgress) {
            this.activity.showDialog(1007);
        }
        super.onPreExecute();
    }

}
