/*
 * Shows one technical indicator's code, name and description, and lets the user edit its numeric
 * parameters in a dialog. onCreate parses the label resource into labelMap, reads tech_code,
 * tech_name and btn_hidden from the intent, and renders a raw description resource named after the
 * code. Dialog 100 builds one label-and-input row per label of the code and then calls
 * loadSettings. loadSettings fills those rows from the TECHNICAL_PARAM_SETTING preferences,
 * seeding them from a raw defaults file when this code has no stored value. The save and cancel
 * buttons are handled by SaveDetailParamListener and TechnicalSettingDismissListener.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechnicalSettingDetailActivity extends MyBaseActivity{

	private String techName;
	String techCode;
	private TextView codeView;
	private TextView nameView;
	private TextView descView;
	private Button settingButton;
	
	LinearLayout dialogLayout;
	TextView[] labels;
	EditText[] inputs;
	RelativeLayout[] rows;
	
	/**
	 * Maps an indicator code to its List of parameter labels, or to null for a line without '='.
	 * Label order matches the order of comma-separated values in a stored setting.
	 */
	Map labelMap=new HashMap();
	
	private boolean settingButtonHidden;
	/**
	 * The dialog id whose case in onCreateDialog builds the parameter dialog.
	 */
	private final int settingDialogId=100;
	

	/**
	 * Needs a non-null label list for technicCode in labelMap, and labels and inputs arrays at
	 * least as long as that list and the stored values. It is therefore called only after
	 * onCreateDialog has built the rows.
	 */
	private void loadSettings(String technicCode){
		List fields=(List)labelMap.get(technicCode);
		for (int i=0;i<fields.size();i++){
			labels[i].setText((String)fields.get(i));
		}
		SharedPreferences preferences = getSharedPreferences("TECHNICAL_PARAM_SETTING",Context.MODE_PRIVATE);
		String settingValue=preferences.getString(technicCode, null);
		// On first use, every default from the raw file that is not stored yet is written, not
		// just this indicator's, so later lookups for any code hit a stored value and the user's
		// own settings stay.
		if (settingValue==null){
			// The defaults file holds one "code=v1,v2,..." entry per line, so a line
			// "CODE=12,26,9" gives CODE's three inputs 12, 26 and 9.
			String rawParamSetting=ResourceUtil.readRawText(this,R.raw.tech_param_default_value);
			Editor editor = preferences.edit();
			String[] items=rawParamSetting.split("\n");
			for (int i=0;i<items.length;i++){
				String[] nameValue=items[i].split("=");
				if (nameValue[0].equals(technicCode)){
					settingValue=nameValue[1];
				}
				if (!preferences.contains(nameValue[0]))
					editor.putString(nameValue[0], nameValue[1]);
			}
			// commit writes the seeded defaults synchronously before the values are used below.
			editor.commit();
		}
		// The i-th comma-separated value goes into the i-th input, matching the i-th label.
		String[] values=settingValue.split(",");
		for (int i=0;i<values.length;i++){
			inputs[i].setText(values[i]);
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		//parse label resource
		String[] labelDef=ResourceUtil.readRawText(this,R.raw.tech_param_label).split("\n");
		for (int i=0;i<labelDef.length;i++){
			List labels=new ArrayList();
			// Each line is "code=label1,label2,...". For example "CODE=a,b" maps CODE to [a, b],
			// and a line with nothing after the code maps it to null.
			String[] kv=labelDef[i].split("=");
			if (kv.length>1){
				String[] vs=kv[1].split(",");
				for (int k=0;k<vs.length;k++){
					labels.add(vs[k]);
				}
				labelMap.put(kv[0], labels);
			}else{
				labelMap.put(kv[0],null);
			}
		}
		Intent intent = getIntent();  
		techCode = intent.getStringExtra("tech_code");
		techName = intent.getStringExtra("tech_name");
		// The flag defaults to true, so the settings button stays invisible unless the caller
		// passes false explicitly.
		settingButtonHidden=intent.getBooleanExtra("btn_hidden", true);
		initTitleBar(R.layout.technical_setting_detail,1);
		titleView.setText(techCode+"指标");
		codeView=(TextView)findViewById(R.id.text1);
		nameView=(TextView)findViewById(R.id.text2);
		descView=(TextView)findViewById(R.id.desc);
		codeView.setText(techCode);
		nameView.setText(techName);
		
		settingButton=(Button)findViewById(R.id.setting);
		settingButton.setOnClickListener(new ShowDetailDialogListener(this));
		
		if (settingButtonHidden){
			settingButton.setVisibility(View.INVISIBLE);
		}else{
			settingButton.setVisibility(View.VISIBLE);
		}
		
		// The description resource is "tech_" plus the lower-cased code, so a code "ABC" reads raw
		// resource tech_abc; it is passed through ResourceUtil.toHalfWidth and rendered as HTML.
		String contentName="tech_"+techCode.toLowerCase();
		int resId=getResources().getIdentifier(contentName, "raw", getPackageName());
		String desc=ResourceUtil.readRawText(this, resId);
		desc=ResourceUtil.toHalfWidth(desc);
		descView.setText(Html.fromHtml(desc));
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		switch(id){
		case settingDialogId:
			String dialogTitle=techCode;
			LayoutInflater inflater=getLayoutInflater();
			// Android's managed dialogs call onCreateDialog once per id until the dialog is
			// removed. The rows are built and loadSettings runs only on the first showing, and
			// later showings reuse this dialog as it was left.
			dialogLayout=(LinearLayout)inflater.inflate(R.layout.technical_setting_dialog, null);
			List rowList=(List)labelMap.get(dialogTitle);
			int dynamicRowNum=rowList.size();
			labels=new TextView[dynamicRowNum];
			inputs=new EditText[dynamicRowNum];
			rows=new RelativeLayout[dynamicRowNum];
			for (int i=0;i<dynamicRowNum;i++){
				rows[i]=(RelativeLayout)inflater.inflate(R.layout.technical_setting_dialog_row, null);
				labels[i]=(TextView)rows[i].findViewById(R.id.label);
				inputs[i]=(EditText)rows[i].findViewById(R.id.input);
				// Each input accepts at most three characters, for example 999.
				inputs[i].setFilters(new InputFilter[]{new LengthFilter(3)});
				// Each row is added at full width and wrapped height, below the rows added before
				// it, in label order.
				dialogLayout.addView(rows[i],FrameLayout.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			loadSettings(techCode);
			
			dialog = new AlertDialog.Builder(this)
					.setTitle("设置参数")
					.setView(dialogLayout)
					.setPositiveButton("保存", new SaveDetailParamListener(this))
					.setNegativeButton("取消", new TechnicalSettingDismissListener(this)).create();
			
			break;
		default:
			dialog=super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
