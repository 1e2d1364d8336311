/*
 * Shows the static thanks layout under the shared title bar with a fixed title.
 */
package com.zenlato.simustock.ui;

import android.os.Bundle;

public class ThanksActivity extends MyBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);         
		initTitleBar(R.layout.thanks,1);
		titleView.setText("特别鸣谢");
	}

}
