/*
 * Loads one page of ranking rows (user name and win ratio) in the background and appends it to
 * BullManActivity's rank list. fetchDirectionPage builds the request from the period and direction
 * arguments and the activity's page counters, parseDirectionEntries turns the reply into row maps,
 * and onPostExecute hands them to the adapter on the UI thread. Progress and end of data live in
 * shared activity flags (rankLoading, rankEnded, rankFailed) that BullManRankScrollListener checks
 * before it starts another page.
 */
package com.zenlato.simustock.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.HttpClientUtil;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BullManDirectionTask extends AsyncTask {
    /**
     * Rows parsed by this run only; cleared in onPreExecute and copied into activity.rankData in
     * onPostExecute.
     */
    List entries;
    /**
     * Set when the request or the parsing throws; it leads to the toast instead of the alert
     * dialog.
     */
    private boolean failed;
    /**
     * Set when the server answers with a status other than "0"; the server's text is then left in
     * AppConstants.message.
     */
    boolean hasError;
    final BullManActivity activity;

    BullManDirectionTask(BullManActivity activity) {
        entries = new ArrayList();
        failed = false;
        hasError = false;
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        entries.clear();
        // Raised before the background work starts so the scroll listener does not start a second
        // page meanwhile.
        activity.rankLoading = true;
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Expects params[0] as the period and params[1] as the direction; the Void result is
        // always null.
        return fetchDirectionPage((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (failed) {
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                // The timeout toast is shown once per activity through the shared dialogShown
                // flag.
                ToastUtil.showShortToast(activity, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01");
            }
        } else if (hasError) {
            activity.showDialog(MyBaseActivity.ALERT_DIALOG);
        }
        // Runs in every outcome: entries is then empty, or holds the rows parsed before parsing
        // threw.
        activity.rankData.addAll(entries);
        activity.rankAdapter.notifyDataSetChanged();
        // The footer is hidden in every outcome; BullManRankScrollListener is what shows it.
        activity.rankFooter.setVisibility(View.INVISIBLE);
        // Cleared last, after the list is updated, so the next scroll can start another page.
        activity.rankLoading = false;
        super.onPostExecute(obj);
    }

    // Rows are separated by '|', fields within a row by '^'
    private synchronized void parseDirectionEntries(String s) {
        String[] orderSplit = s.split("\\|");
        int length = orderSplit.length;
        for (int i = 0; i < length; i++) {
            String order = orderSplit[i];
            String[] orderSplit2 = order.split("\\^");
            Map rankMap = new HashMap();
            // index is a running row number across pages: rankPageNumber keeps counting from where
            // the previous page stopped.
            rankMap.put("index", String.valueOf(activity.rankPageNumber++));
            rankMap.put("userName", orderSplit2[0]);
            rankMap.put("winRatio", orderSplit2[1] + "%");
            entries.add(rankMap);
        }
        // A short page marks the end. Example: reply "u1^12.5|u2^-3" with rankPageSize 20 gives
        // rows (u1, 12.5%) and (u2, -3%), and 2 < 20 sets rankEnded.
        if (orderSplit.length < activity.rankPageSize)
            activity.rankEnded = true;
    }

    private Void fetchDirectionPage(String aString[]) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences("USER_INFORMATION", 0);
        StringBuffer stringbuffer1 = new StringBuffer().
                append(ServerSettings.getHttpUrl(activity)).
                append(ApiEndpoints.getIncomeRankPath).
                append("period=").
                append(aString[0]).
                append("&direction=").
                append(aString[1]).
                append("&pg_num=");
        // The page number sent is the current counter; the counter advances before the request,
        // whatever its outcome.
        int newPage = activity.rankPage;
        activity.rankPage = newPage+1;
        StringBuffer stringbuffer = stringbuffer1.
                append(newPage).
                append("&count=").
                append(activity.rankPageSize);
        // Null when no cookie has been stored; it is passed to httpGet as it is.
        String s = sharedpreferences.getString("cookie", null);
        try {
            Map map = HttpClientUtil.httpGet(stringbuffer.toString(), s);
            String s2 = (String) map.get("content");
            // A null content sets no flag, so onPostExecute adds no rows and shows no message.
            if (s2 != null) {
                // The reply is "status~payload". For "0~" split drops the trailing empty field, so
                // contentSplit is ["0"], msg stays "" and rankEnded is set.
                String[] contentSplit = s2.split("~");
                String msg = "";
                if (contentSplit.length > 1) {
                    msg = contentSplit[1];
                }
                if ("0".equals(contentSplit[0])) {
                    if (msg != null && !"".equals(msg)) {
                        parseDirectionEntries(msg);
                    } else {
                        activity.rankEnded = true;
                    }
                } else {
                    AppConstants.message = msg;
                    hasError = true;
                    activity.rankFailed = true;
                }
            }
        } catch (Exception exception) {
            failed = true;
            activity.rankFailed = true;
            exception.printStackTrace();
        }
        return null;
    }

}
