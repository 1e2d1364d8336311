/*
 * Builds and shows the stock search dialog and opens the stock chosen in it. createSearchDialog
 * wires an auto-complete box to a cursor adapter fed by SuggestionQueryProvider, keeps the picked
 * row in the shared static selectedStock, fills the latest and hot search views from the SEARCH
 * preferences and attaches the search and cancel listeners. The history, search and suggestion
 * paths all end in openStockPage, which records the access in the background, starts the plate or
 * stock page and removes the dialog.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenlato.db.StockDao;
import com.zenlato.indicator.SearchType;
import com.zenlato.model.DataItem;
import com.zenlato.simustock.ui.CatalogPageActivity;
import com.zenlato.simustock.ui.MyBaseActivity;
import com.zenlato.simustock.ui.R;
import com.zenlato.simustock.ui.StockPageActivity;
import com.zenlato.util.ScreenInfo;

import java.text.SimpleDateFormat;

public final class SearchDialog {

	/**
	 * Set by SuggestionItemClickListener and read by SearchClickListener.
	 */
	public static DataItem selectedStock;

	static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	/**
	 * Paired by index with columnNames, so the cursor column code fills R.id.stock_code and name
	 * fills R.id.stock_name in each suggestion row.
	 */
	static final int[] columnIds = {
		R.id.stock_code,
		R.id.stock_name
	};

	static final String[] columnNames = {
		"code",
		"name"
	};

	public static Dialog createSearchDialog(Activity activity) {
		final LayoutInflater factory = LayoutInflater.from(activity);
		final View textEntryView = factory.inflate(
				R.layout.search_stock_auto_complete, null);
		final AutoCompleteTextView searchView = (AutoCompleteTextView) textEntryView
		.findViewById(R.id.state_name);

		// Starts with no cursor; each filter pass gets its cursor from the query provider.
		final SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				activity,
				R.layout.search_stock_auto_row,
				null,
				columnNames,
				columnIds);

		searchView.setAdapter(adapter);

		searchView
				.setOnItemClickListener(new SuggestionItemClickListener(
						searchView));

		adapter.setCursorToStringConverter(new SuggestionConverter());
		adapter
				.setFilterQueryProvider(new SuggestionQueryProvider(activity
						));

		// The current selection is read here but not used further in this method; a new dialog
		// starts with no selection, so a search opens only a suggestion picked in it.
		final DataItem currentSelection = SearchDialog.selectedStock;
		SearchDialog.selectedStock = null;
		final Dialog searchDialog = new AlertDialog.Builder(activity)
				.setView(textEntryView).setOnKeyListener(
						new BackKeyListener(activity)).create();
		searchDialog.show();

		// Screen metrics are loaded lazily, and if they are still missing after init the dialog
		// keeps its default size.
		if (ScreenInfo.screenMetrics == null) {
			ScreenInfo.init(activity);
		}
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		final Window window = searchDialog.getWindow();
		// Top-right gravity with x and y of 0 pins the dialog to the top right corner, and
		// copyFrom keeps the window's other attributes.
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		params.copyFrom(window.getAttributes());
		if (ScreenInfo.screenMetrics != null) {
			// Width is 400 dp and height is the screen height less 55 dp; at density 2.0 that
			// gives 800 px wide and the height minus 110 px tall.
			params.width = (int) (400.0F * ScreenInfo.screenMetrics
					.density);
			params.height = (int) (ScreenInfo.screenMetrics
					.height - 55.0F
					* ScreenInfo.screenMetrics.density);
			params.x = 0;
			params.y = 0;
		}
		searchDialog.getWindow().setAttributes(params);

		final int[] latestSearchResourceIds = {
				R.id.latest_search_1,
				R.id.latest_search_2,
				R.id.latest_search_3,
				R.id.latest_search_4,
				R.id.latest_search_5,
				R.id.latest_search_6,
				R.id.latest_search_7,
				R.id.latest_search_8
		};
		// Only as many views as the resource count are looked up, so that count must not exceed
		// the 8 ids, and later slots stay null.
		final TextView[] latestSearchTextViews = new TextView[8];
		final Resources resources = activity.getResources();
		final int latestSearchStockNum = Integer
		.parseInt(resources
				.getString(R.string.latest_search_stock_num));
		for (int i = 0; i < latestSearchStockNum; i++) {
			latestSearchTextViews[i] = (TextView) textEntryView
			.findViewById(latestSearchResourceIds[i]);
		}
		SharedPreferences preferences = activity.getSharedPreferences(
				"SEARCH", 0);
		String latestSearch = preferences.getString("latest_search", null);

		// History entries are laid into the views by position, so a stored list must hold no more
		// entries than views looked up.
		if ((latestSearch != null) && !"".equals(latestSearch.trim())) {
			showHistory(activity, latestSearch,
					latestSearchTextViews, SearchType.LATEST_SEARCH	);
		}

		final int[] hotSearchResourceIds = {
				R.id.hot_search_1,
				R.id.hot_search_2,
				R.id.hot_search_3,
				R.id.hot_search_4,
				R.id.hot_search_5,
				R.id.hot_search_6,
				R.id.hot_search_7,
				R.id.hot_search_8
		};
		final TextView[] hotSearchTextViews = new TextView[8];
		final int hotSearchStockNum = Integer.parseInt(resources
				.getString(R.string.hot_search_stock_num));
		for (int i = 0; i < hotSearchStockNum; i++) {
			hotSearchTextViews[i] = (TextView) textEntryView
			.findViewById(hotSearchResourceIds[i]);
		}

		String hotSearch = preferences.getString("hot_search", null);
		if ((hotSearch != null) && !"".equals(hotSearch.trim())) {
			showHistory(activity, hotSearch, hotSearchTextViews,
					SearchType.HOT_SEARCH);
		}

		((Button) textEntryView.findViewById(R.id.search))
		.setOnClickListener(new SearchClickListener(activity,
				searchView));

		((Button) textEntryView.findViewById(R.id.cancel))
		.setOnClickListener(new CancelClickListener(activity));
		return searchDialog;
	}

	/**
	 * Drops the leading comma, splits the history into entries and keeps each entry's code before
	 * the first underscore. It reloads the name and summary from the stock database, so the
	 * displayed text comes from the database rather than from the stored entry. Each view gets a
	 * HistoryClickListener that carries these values.
	 */
	private static void showHistory(final Activity activity, final String history,
			final TextView[] textViews, final SearchType searchType) {
		final String[] recentSearch = history.substring(1).split(",");
		final StockDao stockDao = new StockDao(activity);
		stockDao.open();
		String code;
		for (int i = 0; i < recentSearch.length; i++) {
			code = recentSearch[i].split("_")[0];
			final DataItem item = stockDao.getStock(code);
			final String name = item.getTitle();
			final String detail = item.getSummary();
			textViews[i].setText(name);
			textViews[i].setOnClickListener(new HistoryClickListener(activity,
					code, name, detail, searchType));
		}
		stockDao.db.close();
	}
	
	static void openStockPage(
			final Activity activity,
			final String code,
			final String name,
			final String detail,
			final SearchType searchType
	) {
		// The access is recorded on a background task while the page starts at once.
		new StockDataLoadTask().execute(activity, code);
		// Codes starting with pl open the catalog page; the rest of the code becomes the plate
		// symbol bytes, so plabc gives the bytes of abc, and the name gets a fixed suffix.
		if (code.startsWith("pl")) {
			final Intent intent = new Intent(activity, CatalogPageActivity.class);
			intent.putExtra("symbolListType", (byte) 80);
			intent.putExtra("market", new byte[] {'p', 'l'});
			intent.putExtra("plateSymbol", code.substring(2).getBytes());
			intent.putExtra("catalogRankName", name + "板块");
			activity.startActivity(intent);

		}
		else {
			// Other codes open the stock page with a DataItem built from code, name and detail,
			// plus the search type.
			final Intent intent = new Intent(activity, StockPageActivity.class);
			intent.putExtra("com.ngb.stock.source", '2');
			intent.putExtra("cur_stock", new DataItem(code, name, detail));			
			intent.putExtra("com.ngb.stock.searchType", searchType);
			activity.startActivity(intent);
		}
		// Closes the search dialog shown under SEARCH_DIALOG, the same id used by the back and cancel
		// handlers.
		activity.removeDialog(MyBaseActivity.SEARCH_DIALOG);
	}

}
