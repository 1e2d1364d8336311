/*
 * Records one stock code access off the UI thread, taking the activity and then the code as
 * parameters and closing its own database connection.
 */
package com.zenlato.stocksearch;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenlato.db.StockDao;

public final class StockDataLoadTask extends AsyncTask {

	protected final Object doInBackground(final Object... params) {
		final Activity activity = (Activity) params[0];
		final StockDao stockDao = new StockDao(activity);
		stockDao.open();
		stockDao.recordAccess((String) params[1]);
		stockDao.db.close();
		return null;
	}

}
