package com.zenlato.simustock.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.model.DataItem;
import com.zenlato.quote.QuoteItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Market rankings of Shanghai and Shenzhen A shares: for each period group one top-8 list per rank type.
 * List i = group i / types + type i % types (RankLoadTask, PacketCodec.fetchBatchRanks).
 */
public class RankActivity extends MyBaseActivity {
	String[] groupNames = new String[] { "今日", "3日", "5日" };
	/** Period flag of each group. */
	byte[] rankMode = new byte[] { 0, 3, 5 };
	String[] typeNames = new String[] { "涨幅", "跌幅", "成交额", "成交量", "换手率" };
	/** Sort field and order of each type. */
	byte[][] fieldGroups = new byte[][] { { 'p', 'c', 'r', 0 }, { 'p', 'c', 'r', 0 }, { 't', 'o', 0, 0 },
			{ 'v', 'l', 0, 0 }, { 'c', 'h', 'r', 0 } };
	/**
	 * One entry per rank type, paired with typeNames by index.
	 */
	byte[] periodCode = new byte[] { 'D', 'U', 'D', 'D', 'D' };
	/** Field codes of each list: price and the group's ratio/amount fields (QuoteItem A/B, C/D, E/F); '8' brings count and time. */
	byte[][] groupCodes = new byte[groupNames.length * typeNames.length][];
	TextView[] titleViews = new TextView[groupCodes.length];
	/**
	 * 15 lists of 8 rows with 3 columns each; 15 is 3 groups times 5 types.
	 */
	TextView[][][] rowViews = new TextView[groupCodes.length][8][3];
	List rankLists;
	Map<String, DataItem> dataCache = new HashMap<String, DataItem>();
	String latestTime;
	int latestCount;
	boolean showProgress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.rank, 1);
		titleView.setText("排行");
		byte[][] codes = new byte[][] { { '0', '3', '6', '8', 0, 0, 0, 0 }, { '0', 'a', 'b', 'c', 'd', 0, 0, 0 },
				{ '0', 'g', 'h', 'i', 'j', 0, 0, 0 } };
		LinearLayout content = (LinearLayout) findViewById(R.id.rank_content);
		for (int i = 0; i < groupCodes.length; i++) {
			// Example: i = 7 with 5 types gives group 1, so list 7 uses codes[1]. All five lists
			// of a group share one array, so a change to it affects all of them.
			groupCodes[i] = codes[i / typeNames.length];
			titleViews[i] = new TextView(this);
			content.addView(titleViews[i]);
			for (int j = 0; j < 8; j++) {
				LinearLayout row = new LinearLayout(this);
				// The listener keeps list index i and row j to find the tapped item.
				row.setOnClickListener(new RankItemClickListener(this, i, j));
				for (int k = 0; k < 3; k++) {
					rowViews[i][j][k] = new TextView(this);
					row.addView(rowViews[i][j][k], new LinearLayout.LayoutParams(0, -2, 1));
				}
				content.addView(row);
			}
		}
		// Loaded once here; this activity schedules no refresh timer.
		new RankLoadTask(this).execute();
	}

	void hideRankLoading() {
		// Only clears the flag; showProgress is read outside this class.
		showProgress = false;
	}

	/** Opens the stock page of item with its rank list as the previous/next list. */
	static void openRankDetail(RankActivity activity, QuoteItem item, List list) {
		StringBuffer codes = new StringBuffer();
		StringBuffer names = new StringBuffer();
		StringBuffer types = new StringBuffer();
		// Every code in list must be in dataCache, or getTitle throws NullPointerException.
		for (Object o : list) {
			String code = ((QuoteItem) o).getCode();
			DataItem stock = activity.dataCache.get(code);
			// Each value starts with a comma, so codes x and y give ",x,y".
			codes.append(',').append(code);
			names.append(',').append(stock.getTitle());
			types.append(',').append(stock.getSummary());
		}
		DataItem stock = activity.dataCache.get(item.getCode());
		activity.openStockPage(stock.getTitle(), item.getCode(), stock.getSummary(), codes, names, types);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1007) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("数据加载中......");
			dialog.setIndeterminate(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
