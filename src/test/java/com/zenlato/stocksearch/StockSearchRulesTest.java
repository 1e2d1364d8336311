/*
 * Checks how selecting a stock updates latest_search in the SEARCH preferences, and which part of
 * a typed query the suggestion provider searches.
 */
package com.zenlato.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;

import com.zenlato.model.DataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockSearchRulesTest {

	@Test
	public void latestListPutsTheNewestFirstDropsTheRepeatAndKeepsEight() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AutoCompleteTextView box = new AutoCompleteTextView(activity);
		box.setText("x");
		SearchClickListener search = new SearchClickListener(activity, box);
		// Ten distinct picks come first, and after 0 to 9 only 9 down to 2 fit in eight entries.
		// Picking 3 again moves it to the front and drops its older entry, giving 3,9,8,7,6,5,4,2.
		for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 3}) {
			SearchDialog.selectedStock = new DataItem("", "60000" + i, "S" + i, "ag", "SH", "", 0);
			search.onClick(null);
		}
		// Each entry is the lowercase market plus code, then name and type joined by _, and each
		// entry follows a comma, so the string starts with one.
		assertEquals(",sh600003_S3_ag,sh600009_S9_ag,sh600008_S8_ag,sh600007_S7_ag,sh600006_S6_ag,sh600005_S5_ag,sh600004_S4_ag,sh600002_S2_ag",
				activity.getSharedPreferences("SEARCH", 0).getString("latest_search", null));
	}

	@Test
	public void onlyTheTextAfterTheLastCommaIsSearched() {
		SuggestionQueryProvider provider = new SuggestionQueryProvider(Robolectric.setupActivity(Activity.class));
		Cursor cursor = provider.runQuery("szzs,600519");
		// The first column holds the full symbol; only 600519, after the last comma, is looked up.
		assertEquals("sh600519", cursor.getString(0));
		cursor.close();
		assertNull(provider.runQuery(null));
	}
}
