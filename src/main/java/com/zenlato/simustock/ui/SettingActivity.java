/*
 * Settings screen that loads the setting layout, opens the private USER_INFORMATION preferences,
 * and wires the technical and network rows to listeners that open those screens.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SettingActivity extends MyBaseActivity{
    private SharedPreferences preferences;

	

    @Override
	protected void onDestroy(){
		super.onDestroy();
	}
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTitleBar(R.layout.setting, 1);
        titleView.setText("设置");
        preferences=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        findViewById(R.id.technical_setting).setOnClickListener(new OpenTechnicalSettingListener(this));
        findViewById(R.id.net_setting).setOnClickListener(new OpenNetSettingListener(this));
    }
	
}
