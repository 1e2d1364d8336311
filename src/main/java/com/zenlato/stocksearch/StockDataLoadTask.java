package com.zenlato.stocksearch;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenlato.db.StockDao;

/**
 * Records a stock access off the UI thread; parameters are expected as (Activity, code String) in
 * that order.
 */
public final class StockDataLoadTask extends AsyncTask {

	protected final Object doInBackground(final Object... strings) {
		final Object[] _strings = strings;
		final Activity activity = (Activity) _strings[0];
		final StockDao stockDao = new StockDao(activity);
		stockDao.open();
		stockDao.recordAccess((String) _strings[1]);
		stockDao.db.close();
		return null;
	}

}
