/*
 * Downloads an app's APK in the background for one row of the app list, writing it to the download
 * folder of external storage and showing the percent done in that row's TextView from extraMap.
 * Each callback looks up the progress view by key, so it follows the row view the adapter last
 * registered for that key. On success the activity opens the file; on failure a toast is shown and
 * the list is refreshed, which rebinds the row's button.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.zenlato.model.AppInfo;
import com.zenlato.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

	/**
	 * 
	 * 下载应用程序，并打开安装
	 */
	final class DownloadApkTask extends AsyncTask<AppInfo, Integer, Void>{
		
		public DownloadApkTask(RelativeAppsActivity act, Context context, String packgename) {
			super();
			this.activity = act;
			this.context = context;
			// This value is the extraMap key; InstallClickListener passes the app id, which is the
			// key the adapter registers views under.
			this.packageName = packgename;
		}

		/**
		 * Set on any exception in the background copy and read in onPostExecute.
		 */
		boolean failed = false;
		
		RelativeAppsActivity activity;
		Context context;
		String packageName;
		AppInfo app;
		
		
		private Void downloadApk(AppInfo... params) {
			if(params != null){
				app = params[0];
			}
			InputStream in = null;
			OutputStream out = null;
			try{
				URL url = new URL(app.getDownloadUrl());
				URLConnection conn = url.openConnection();
				conn.setReadTimeout(15000);
				conn.setConnectTimeout(15000);
				conn.connect();
				int fileLength = conn.getContentLength(); 
				in = new BufferedInputStream(conn.getInputStream()); 
				String fileName = app.getFileName();
				String sdCardFilePath = Environment.getExternalStorageDirectory()+"/download/";
				File sdCardFile = new File(sdCardFilePath);
				if(!sdCardFile.exists())
					sdCardFile.mkdirs();
				File file = new File(sdCardFile, fileName);
				out = new FileOutputStream(file);
				byte data[] = new byte[1024*4]; 
				long total = 0;
				int count;
				while ((count = in.read(data)) != -1) {
					// Cancellation is checked once per 4 KB chunk, so cancel(true) stops the copy
					// at the next chunk.
					if(this.isCancelled()){
						break;
					}
					// total is a long, so total * 100 cannot overflow; for example, 1024 of 4096
					// bytes publishes 25.
					total += count;	
					out.write(data, 0, count);
					// A server that sends no length (-1 or 0) gets no progress figures.
					if(fileLength > 0)
						publishProgress((int)(total * 100 / fileLength));  
				}
				out.flush();
			}
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}  
			finally{
				if(out != null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(in != null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected final Void doInBackground(AppInfo... params) {
			return downloadApk(params);
		}
		
		@Override
		protected final void onCancelled() {
			activity.extraMap.get(packageName).setVisibility(View.GONE);
			// Refreshing the list rebinds the row's button, which turns it back from a cancel
			// button.
			activity.adapter.notifyDataSetChanged();
			super.onCancelled();
		}

		@Override
		protected final void onPostExecute(Void result) {
			//下载完毕后，隐藏进度并打开文件  
			activity.extraMap.get(packageName).setVisibility(View.GONE);
			if(!failed){
				activity.openApkFile(app);
			}
			else{
				ToastUtil.showLongToast(activity, "网络异常，请检查网络连接！");
				activity.adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected final void onPreExecute() {
			activity.extraMap.get(packageName).setVisibility(View.VISIBLE);
			activity.extraMap.get(packageName).setText(""+0+"%");
		}

		@Override
		protected final void onProgressUpdate(Integer... values) {
			activity.extraMap.get(packageName).setText(""+ values[0]+"%");
		}
	}
