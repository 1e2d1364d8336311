package com.zenlato.simustock.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutUsActivity extends MyBaseActivity {
	private int[] layoutIds = new int[] { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7 };
	private LinearLayout[] layoutViews = new LinearLayout[layoutIds.length];
	private TextView[] contentViews = new TextView[layoutIds.length];
	/**
	 * Entry i goes into the row whose layout id is layoutIds[i]. A shorter array would throw
	 * ArrayIndexOutOfBoundsException in the onCreate loop.
	 */
	private String contentTexts[] = new String[] { "产品策划：王明", "应用开发：李华", "客服电话：13800000000", "客服邮箱：support@stockapp.example", "客服QQ：10000000", "新浪微博：@模拟炒股",
			"腾讯微博：@stockapp" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.about_us, 1);
		titleView.setText("关于");
		TextView copyRight = (TextView) findViewById(R.id.copy_right);
		copyRight.setText("Copyright©2011  stockapp.example 版权所有");
		for (int i = 0; i < layoutIds.length; i++) {
			layoutViews[i] = (LinearLayout) findViewById(layoutIds[i]);
			// Every row includes a child with the same R.id.content id, so the text view is looked
			// up inside its own row and not on the activity.
			contentViews[i] = (TextView) layoutViews[i].findViewById(R.id.content);
			contentViews[i].setText(contentTexts[i]);
		}
		// If the package lookup fails, the version line keeps whatever text the layout gives it
		// and the screen still opens.
		try {
			String packageName = this.getPackageName();
			String versonName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
			TextView appVersonName = (TextView) findViewById(R.id.app_verson_name);
			appVersonName.setText("版本：" + versonName + " Beta");
		} catch(PackageManager.NameNotFoundException e) {
		}
	}
}
