/*
 * List adapter for the related-apps screen: SimpleAdapter fills each row from the display maps,
 * and getView then adds the parts that depend on the device. For each row it compares the
 * installed version with the app's latest version and registers the row's progress TextView in
 * activity.extraMap under the app id for the download task. It also picks the icon from
 * iconByPackage and sets the state of the install button. Rows are matched to activity.appList by
 * position.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.AppInfo;
import com.zenlato.util.ByteCodec;

import java.util.List;

	/**
	 * 
	 * RelativeAppsActivity的列表适配器
	 */
	final class RelativeAppsAdapter extends SimpleAdapter{
		
		//构造函数
		public RelativeAppsAdapter(RelativeAppsActivity act, Context context, List data, String[] from, int[] to) {
			super(context, data, R.layout.relative_apps_row, from, to);
			this.activity = act;
			this.fromKeys = from;
			this.items = data;
			this.toIds = to;
		}
		
		final RelativeAppsActivity activity;
		private List items;
		private String[] fromKeys;
		private int[] toIds;
		
		/**
		 * Chooses the button state from the package manager. An app that is not installed gets an
		 * enabled install button. An installed app whose ByteCodec.versionCode is below the latest
		 * gets an update button, and anything else gets a disabled installed label. Every path
		 * ends by attaching an InstallClickListener, so this call also undoes the cancel state
		 * that listener sets.
		 */
		final void bindButton(Button btnView, String packageName, AppInfo app, int position){
			PackageInfo info = null;
			boolean found = true;
			try {
				info = activity.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				//说明还没安装，显示应用安装图标
				found = false;
			}
			if(!found){
				btnView.setText("安 装");
				btnView.setEnabled(true);
				btnView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.download_custom_button_background));
			}
			else{
				String lastVersion = app.getVersion(); //最新版本
				String currentVersion = info.versionName;//当前版本
				int lastVersionCode = ByteCodec.versionCode(lastVersion);
				int currentVersionCode = ByteCodec.versionCode(currentVersion);
				
				if(currentVersionCode < lastVersionCode){
					btnView.setText("更 新");
					btnView.setEnabled(true);
					btnView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.custom_yellow_button_background));
				}
				else{
					btnView.setText("已安装");
					btnView.setEnabled(false);
					btnView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.download_custom_button_background));
				}
			}	
			btnView.setOnClickListener(new InstallClickListener(this, btnView, packageName, app ,position));
		}
		
		@Override
		public final View getView(int position, View row_view, ViewGroup parent) {
			View view = super.getView(position, row_view, parent);
			
			//先获取应用列表相关数据
			AppInfo app = (AppInfo) activity.appList.get(position);
			String packageName = app.getPackageName();
			
			//应用描述文本信息
			TextView appDesc = (TextView) view.findViewById(R.id.app_desc);
			//根据本地安装的版本情况, 设置应用描述
			try {
				PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
				if(ByteCodec.versionCode(info.versionName) < ByteCodec.versionCode(app.getVersion())){
					appDesc.setText("本地应用版本v"+info.versionName+"，最新应用版本v"+app.getVersion() +", 点击列表查看新特性！");
				}
				else{
					appDesc.setText("当前已经是最新版本！");
				}
			} catch (PackageManager.NameNotFoundException e) {
				// When the app is not installed, the row keeps the description that super.getView
				// bound.
				e.printStackTrace();
			}
			
			//应用下载进度文本
			TextView downloadProcess = (TextView) view.findViewById(R.id.download_rate);
			//保存引用，用于状态刷新
			activity.extraMap.put(app.getId(), downloadProcess);
			
			//应用图标
			ImageView imageView = (ImageView) view.findViewById(R.id.app_icon);
			//获取图标文件
			Integer iconId = (Integer) activity.iconByPackage.get(packageName);
			// Apps with no entry in iconByPackage get the default icon.
			if(iconId != null){
				imageView.setImageDrawable(activity.getResources().getDrawable(iconId));
			}
			else{
				imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_default));
			}
			
			//安装按钮
			Button installBtn = (Button) view.findViewById(R.id.download);
			bindButton(installBtn, packageName, app, position);
			
			return view;
		}
	}
