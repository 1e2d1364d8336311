/*
 * Shows a paged list of followed users for the user name saved in preferences, each row holding a
 * running number, the user name and a win ratio. refresh sends a follow-rank request through
 * RequestTask with code 409. handleResponse splits the reply into a status and a payload, turns
 * the payload into row maps and appends them to items, which WinRatioAdapter and
 * AttentionItemClickListener both read. onScroll calls refresh when the end of the list comes into
 * view; loading blocks overlapping requests and noMoreData stops paging after a short or empty
 * page.
 */
package com.zenlato.simustock.hd.position;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.indicator.AppConstants;
import com.zenlato.network.RequestTask;
import com.zenlato.network.ServerSettings;
import com.zenlato.network.config.ApiEndpoints;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注
 */
public class AttentionListFragment extends PageBase implements
        AbsListView.OnScrollListener {

    /**
     * View ids paired by position with columnKeys, so "index" fills R.id.index, "userName" fills
     * R.id.user_name and "winRatio" fills R.id.win_ratio.
     */
    private static int[] columnIds = new int[] { R.id.index, R.id.user_name,
            R.id.win_ratio };
    private ListView listView;
    private View footerView;
    private LinearLayout noDataLayout;
    private LinearLayout loadingLayout;
    private TextView alertText;

    private String[] columnKeys = new String[] { "index", "userName",
            "winRatio" };

    /**
     * Row maps shown by the adapter; the click listener and WinRatioAdapter read this same list,
     * so its positions must stay in step with the adapter's.
     */
    List items = new ArrayList();
    /**
     * Running number for parsed rows; parseRows sets it back to 1 on each call, so each page
     * numbers its own rows from 1.
     */
    int rowIndex = 1;

    private SimpleAdapter adapter;
    /**
     * Page to request next; refresh sends the current value and then increments it, and a null or
     * rejected reply decrements it again.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    private boolean noMoreData = false;
    private boolean loading = false;

    private List parseRows(String content) {
        rowIndex=1;
        List listmaps = new ArrayList();
        Map maps = null;
        // The payload holds rows separated by '|', each with '^'-separated fields: the user name
        // first, then the win ratio, to which '%' is appended. A row with fewer than two fields
        // throws ArrayIndexOutOfBoundsException.
        String[] rows = content.split("\\|");
        for (String r : rows) {
            String[] v = r.split("\\^");
            maps = new HashMap();
            maps.put("index", String.valueOf(rowIndex++));
            maps.put("userName", v[0]);
            maps.put("winRatio", v[1] + "%");
            listmaps.add(maps);
        }

        // Fewer rows than requested marks the last page: 7 rows with pageSize 10 sets noMoreData,
        // while exactly 10 leaves it clear for another request.
        if (rows.length < pageSize)
            noMoreData = true;

        return listmaps;
    }

    @Override
    public final void initialize() {
        super.initialize();

        LayoutInflater inflater = activity.getLayoutInflater();
        footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);

        noDataLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_nodata);
        alertText = (TextView) noDataLayout.findViewById(R.id.alert_msg);

        loadingLayout = (LinearLayout) footerView
                .findViewById(R.id.layout_loading);

        // The header shifts list positions by one, which is why AttentionItemClickListener
        // subtracts the header count.
        View headerView = inflater.inflate(R.layout.bull_man_header, null);

        adapter = new WinRatioAdapter(this, activity, items, columnKeys, columnIds);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);

        this.footerView.setVisibility(View.INVISIBLE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AttentionItemClickListener(this));
    }

    @Override
    public final void handleResponse(Map response, int reqCode) {
        super.handleResponse(response, reqCode);

        if (reqCode == 409) {

            // A null response gives the page back, so the next scroll asks for it again.
            if (response == null) {
                this.footerView.setVisibility(View.INVISIBLE);
                pageNum--;
                loading = false;
                return;
            }

            List itemsToAdd = new ArrayList();
            String content = (String) response.get("content");
            // A reply with no content adds nothing but still reaches the footer update and the
            // clearing of loading below.
            if (content != null) {
                // The reply has the form status~message: status 0 is success with the rows, or
                // nothing, in the message; status 1 gives the page back; any other status ends
                // paging. Both error cases show the message in the activity's alert dialog.
                String[] vs = content.split("~");

                String respMsg = "";
                if (vs.length > 1) {
                    respMsg = vs[1];
                }
                if ("0".equals(vs[0])) {
                    if (respMsg != null && !"".equals(respMsg)) {// 加载成功
                        List rows = parseRows(respMsg);
                        if (rows != null && !rows.isEmpty()) {
                            itemsToAdd.addAll(rows);
                        }
                    } else {// 无数据
                        noMoreData = true;
                    }
                } else if ("1".equals(vs[0])) {
                    pageNum--;
                    AppConstants.message = respMsg;
                    activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                } else {
                    noMoreData = true;
                    AppConstants.message = respMsg;
                    activity.showDialog(MyBaseActivity.ALERT_DIALOG);
                }
            }
            items.addAll(itemsToAdd);
            // A response that adds no rows leaves the list unchanged: the relayout would call
            // onScroll, which would send the same request again at once.
            if (!itemsToAdd.isEmpty())
                adapter.notifyDataSetChanged();

            // With no rows at all, the footer switches from the loading indicator to the
            // empty-list message.
            if (items.isEmpty()) {
                this.footerView.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.alertText.setGravity(Gravity.LEFT);
                this.alertText.setText("\u60a8\u73b0\u5728\u8fd8\u6ca1\u6709\u5173\u6ce8\u4efb\u4f55\u4eba\uff0c\u60a8\u53ef\u4ee5\u6839\u636e\u7528\u6237\u540d\u67e5\u627e\u6dfb\u52a0\u5176\u4ed6\u7528\u6237\u4f5c\u4e3a\u5173\u6ce8\u5bf9\u8c61\uff0c\u4e5f\u53ef\u4ee5\u53bb\u725b\u4eba\u699c\u4e2d\u5c06\u725b\u4eba\u52a0\u4e3a\u5173\u6ce8\u5bf9\u8c61\uff0c\u8fd8\u53ef\u4ee5\u9080\u8bf7\u60a8\u7684\u670b\u53cb\u53c2\u52a0\u6a21\u62df\u7092\u80a1\uff0c\u7136\u540e\u5c06\u670b\u53cb\u52a0\u4e3a\u5173\u6ce8\u5bf9\u8c61\u3002\u52a0\u5173\u6ce8\u4e4b\u540e\uff0c\u60a8\u7684\u5173\u6ce8\u5bf9\u8c61\u7684\u6240\u6709\u64cd\u4f5c\u90fd\u4f1a\u8fdb\u5165\u60a8\u7684\u597d\u53cb\u52a8\u6001\u4e2d\uff0c\u8ba9\u60a8\u4e0d\u9057\u6f0f\u5173\u6ce8\u5bf9\u8c61\u7684\u6bcf\u4e00\u4e2a\u64cd\u4f5c\uff01");
                this.loadingLayout.setVisibility(View.INVISIBLE);
            } else {
                this.footerView.setVisibility(View.INVISIBLE);
            }

            // Cleared after every 409 response so the next scroll to the bottom can load again.
            loading = false;
        }

    }

    @Override
    public final void reset() {
        items.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        pageSize = 10;
        noMoreData = false;
        loading = false;
    }

    @Override
    public final void refresh() {
        // Set before the request goes out so scroll callbacks fired while the footer appears
        // cannot start a second one.
        loading = true;
        this.footerView.setVisibility(View.VISIBLE);
        this.noDataLayout.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        
        SharedPreferences settings = activity.getSharedPreferences(
                "USER_INFORMATION", 0);

        String userName = settings.getString("user_name", null);
        String cookie= settings.getString("cookie", null);
        StringBuffer httpUrl = new StringBuffer();
        httpUrl.append(ServerSettings.getHttpUrl(activity));
        httpUrl.append(ApiEndpoints.followRankPath);
        // The query carries the URL-encoded user name, type=sum, the page and the page size; with
        // pageNum 0 the first request sends pg_num=0&count=10 and leaves pageNum at 1.
        httpUrl.append("uname=");
        httpUrl.append(URLEncoder.encode(userName));
        httpUrl.append("&type=sum");
        httpUrl.append("&pg_num=");
        httpUrl.append(pageNum++);
        httpUrl.append("&count=");
        httpUrl.append(pageSize);

        RequestTask task = new RequestTask(this, 409);
        task.execute(new String[] { httpUrl.toString(), cookie });
        
        super.refresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position reaches the end: first 5 plus 8 visible against a
        // total of 13. The total includes the header and footer rows.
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
