/*
 * Lists technical indicators in two expanded groups, main chart and sub chart, built from parallel
 * code and name arrays. onCreate reads the raw tech_param_label text into paramLabels, which maps
 * each code to its list of parameter labels, or to null. A child click opens
 * TechnicalSettingDetailActivity with the code, the name and whether that code has no parameters.
 * Dialog 100 builds one labelled input row per parameter for the child chosen by groupIndex and
 * childIndex. It fills the rows from TECHNICAL_PARAM_SETTING preferences, seeding them from raw
 * defaults when nothing is stored.
 */
package com.zenlato.simustock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.indicator.IndicatorCodes;
import com.zenlato.indicator.IndicatorNames;
import com.zenlato.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechnicalSettingActivity extends MyBaseExpandableListActivity{
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableAdapter;
    List groupData=new ArrayList();
	List childData=new ArrayList();
	private String[] groupTitles=new String[]{
			"主图指标",
			"副图指标"
	};
    /**
     * Row i belongs to groupTitles[i]: 4 codes for the main chart and 21 for the sub chart.
     * primaryNames must match it entry for entry.
     */
    private String[][] primaryCodes=new String[][]{
    		{
    		IndicatorCodes.maCode,
    		IndicatorCodes.expmaCode,
    		IndicatorCodes.bollCode,
    		IndicatorCodes.bbiCode
    		},
    		{
    		IndicatorCodes.volMaCode,
    		IndicatorCodes.macdCode,
    		IndicatorCodes.kdjCode,
    		IndicatorCodes.rsiCode,
    		IndicatorCodes.wrCode,
    		IndicatorCodes.rocCode,
    		IndicatorCodes.biasCode,
    		IndicatorCodes.obvCode,
    		IndicatorCodes.cciCode,
    		IndicatorCodes.dmaCode,
    		IndicatorCodes.trixCode,
    		IndicatorCodes.brarCode,
    		IndicatorCodes.vrCode,
    		IndicatorCodes.psyCode,
    		IndicatorCodes.mtmCode,
    		IndicatorCodes.asiCode,
    		IndicatorCodes.crCode,
    		IndicatorCodes.dkxCode,
    		IndicatorCodes.emvCode,
    		IndicatorCodes.mfiCode,
    		IndicatorCodes.wvadCode
    		}
    };
   private String[][] primaryNames=new String[][]{
    		{
    		IndicatorNames.maName,
    		IndicatorNames.expmaName,
    		IndicatorNames.bollName,
    		IndicatorNames.bbiName
    		},
    		{
    		IndicatorNames.volMaName,
    		IndicatorNames.macdName,
    		IndicatorNames.kdjName,
    		IndicatorNames.rsiName,
    		IndicatorNames.wrName,
    		IndicatorNames.rocName,
    		IndicatorNames.biasName,
    		IndicatorNames.obvName,
    		IndicatorNames.cciName,
    		IndicatorNames.dmaName,
    		IndicatorNames.trixName,
    		IndicatorNames.brarName,	
    		IndicatorNames.vrName,
    		IndicatorNames.psyName,
    		IndicatorNames.mtmName,
    		IndicatorNames.asiName,
    		IndicatorNames.crName,
    		IndicatorNames.dkxName,
    		IndicatorNames.emvName,
    		IndicatorNames.mfiName,
    		IndicatorNames.wvadName
    		}
    };
    TextView[] labelViews;
    EditText[] inputViews;
    RelativeLayout[] rowViews;
    LinearLayout dialogContainer;
    /**
     * Code to list of label strings, or to null when the line has no labels.
     */
    Map paramLabels=new HashMap();
    /**
     * These pick the child that dialog 100 edits, so they must be set before that dialog is
     * created.
     */
    int groupIndex;
    int childIndex;
    private final int dialogId=100;

    @Override
	protected void onCreate(Bundle savedInstanceState){
        initTitleBar();
        titleView.setText("技术指标");
        String paramLabelsText=ResourceUtil.readRawText(this, R.raw.tech_param_label);
        // Each line reads "CODE=label1,label2,...". For example, "MA=a,b" maps "MA" to [a, b]. "X"
        // or "X=" maps X to null, because split drops the trailing empty string.
        String[] lines=paramLabelsText.split("\n");
        for(int i=0;i<lines.length;i++){
        	List row=new ArrayList();
        	String[] texts=lines[i].split("=");
        	if(texts.length>1){
        		String labelStr=texts[1];
        		String[] labels=labelStr.split(",");
        		for(int j=0;j<labels.length;j++){
        			row.add(labels[j]);
        		}
        		paramLabels.put(texts[0], row);
        	}else{
        		paramLabels.put(texts[0], null);
        	}
        }
    	// Group maps use "name" for group_name. Child maps show "tech_code" in text1 and
    	// "tech_name" in text2.
    	this.expandableAdapter=new TechnicalSettingAdapter(
    			this,
    			this,
    			groupData,
    			new String[]{"name"},
    			new int[]{R.id.group_name},
    			childData,
    			new String[] {"tech_code", "tech_name"},
    			new int[] { R.id.text1, R.id.text2 });
    	this.setListAdapter(expandableAdapter);
        expandableListView=this.getExpandableListView();
    	int i=0;
    	int j=0;
    	for(i=0;i<groupTitles.length;i++){
    		String groupTitle=groupTitles[i];
    		Map group=new HashMap();
    		group.put("name", groupTitle);
    		String[] names=primaryNames[i];
    		String[] codes=primaryCodes[i];
    		List child=new ArrayList();
    		// Children are built at the same indexes as the names and codes, so groupData and
    		// childData stay aligned by group index.
    		for(j=0;j<names.length;j++){
    			Map task=new HashMap();
    			task.put("tech_name", names[j]);
    			task.put("tech_code", codes[j]);
    			child.add(task);
    		}
    		groupData.add(group);
    		childData.add(child);
    	}
		// Every group starts expanded.
		for(i=0;i<groupTitles.length;i++){
			expandableListView.expandGroup(i);
		}
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case dialogId:
			Map child=(Map)((List)childData.get(groupIndex)).get(childIndex);
			String name=(String)child.get("tech_name");
			String code=(String)child.get("tech_code");
			LayoutInflater inflater=getLayoutInflater();
			dialogContainer=(LinearLayout)inflater.inflate(R.layout.technical_setting_dialog, null);
			// The count of rows equals the number of labels, so only codes that have labels can
			// open this dialog.
			int count=((List)this.paramLabels.get(code)).size();
			labelViews=new TextView[count];
			inputViews=new EditText[count];
			rowViews=new RelativeLayout[count];
			for(int i=0;i<count;i++){
				rowViews[i]=(RelativeLayout)inflater.inflate(R.layout.technical_setting_dialog_row, null);
				labelViews[i]=(TextView)rowViews[i].findViewById(R.id.label);
				inputViews[i]=(EditText)rowViews[i].findViewById(R.id.input);
				InputFilter[] filters=new InputFilter[1];
				// Each input accepts at most 3 characters.
				filters[0]=new InputFilter.LengthFilter(3);
				inputViews[i].setFilters(filters);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row fills the width and wraps
				// its height.
				dialogContainer.addView(rowViews[i], -1, -2);
			}
			// Must run after the rows exist, because it writes into labelViews and inputViews.
			loadParams(code);
			dialog=new AlertDialog.Builder(this)
		    .setTitle(code+"参数设置")
		    .setView(dialogContainer)
		    .setPositiveButton("确认", new SaveTechParamListener(this, code))
		    .setNegativeButton("取消", new CloseDialogListener(this))
		    .setOnCancelListener(new TechDialogCancelListener(this))
		    .create();
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	private void loadParams(String code){
		int i=0;
		List labels=(List)this.paramLabels.get(code);
		for(i=0;i<labels.size();i++){
			String label=(String)labels.get(i);
			labelViews[i].setText(label);
		}
		SharedPreferences preferences=getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
		// The stored value is comma-separated, one entry per input; for example, "5,10,20" fills
		// three rows.
		String value=preferences.getString(code, null);
		String[] defValues;
		// With no stored value, every default from the raw file that is not stored yet is saved at
		// once, not just this code; the user's own settings for other codes stay.
		if(value==null){
			String defValuestext=ResourceUtil.readRawText(this, R.raw.tech_param_default_value);
			defValues=defValuestext.split("\n");
			SharedPreferences.Editor editor=preferences.edit();
			for(i=0;i<defValues.length;i++){
				String[] definition=defValues[i].split("=");
				// Default lines use the same "CODE=v1,v2" form, and the line whose code matches
				// supplies this dialog's value.
				if(definition[0].equals(code))
				    value=definition[1];
				if(!preferences.contains(definition[0]))
				    editor.putString(definition[0], definition[1]);
			}
			// commit writes synchronously, so the seeded defaults are stored before the dialog is
			// shown.
			editor.commit();
		}
		// The number of values must not exceed the number of label rows; for example, 3 labels can
		// take "5,10,20".
		String[] params=value.split(",");
		for(i=0;i<params.length;i++){
			inputViews[i].setText(params[i]);
		}
	}
	
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Map child=(Map)((List)childData.get(groupPosition)).get(childPosition);
		String code=(String)child.get("tech_code");
		// btn_hidden is true when the code has no parameter labels. Returning true marks the click
		// as handled.
		startActivity(new Intent(this, TechnicalSettingDetailActivity.class).putExtra("tech_code", code)
				.putExtra("tech_name", (String)child.get("tech_name")).putExtra("btn_hidden", paramLabels.get(code)==null));
		return true;
	}
}
