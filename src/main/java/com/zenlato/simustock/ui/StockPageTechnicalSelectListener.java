/*
 * Moves the technical indicator picked from the sub-indicator list into slot 1 and shifts the
 * others down. It then highlights slot 1, redraws the K-line views, saves the new order to
 * USER_HOBBY and removes dialog 6001.
 */
package com.zenlato.simustock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.indicator.IndicatorCodes;

final class StockPageTechnicalSelectListener implements View.OnClickListener {

	private final int index;
	final StockPageActivity activity;

	StockPageTechnicalSelectListener(StockPageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View arg0) {
		String existTech = activity.subTechKeys[index];
		String[] newTechNames = new String[activity.techButtonIds.length];
		newTechNames[0] = IndicatorCodes.volMaCode;
		newTechNames[1] = existTech;
		int offset = 0;
		// Old names from index 1 onward are copied, skipping the one equal to existTech: old [V,
		// A, B, C] with B chosen gives [V, B, A, C]. A name not found pushes the last old name
		// out. techNames needs at least as many entries as techButtonIds.
		for (int i = 2; i < activity.techButtonIds.length; i++) {
			if (existTech.equals(activity.techNames[++offset])) {
				newTechNames[i] = activity.techNames[++offset];
			} else {
				newTechNames[i] = activity.techNames[offset];
			}
		}
		activity.techNames = newTechNames;
		for (int i = 1; i < activity.techLabels.length; i++) {
			activity.techLabels[i].setText(activity.techNames[i]);
		}
		activity.techLabels[activity.selectedTech].setBackgroundColor(0);
		activity.techLabels[1].setBackgroundColor(activity.selectedColor);
		activity.selectedTech = 1;
		activity.updateKlineViews();
		StringBuffer technicalText = new StringBuffer();
		for (int i = 0; i < activity.techNames.length; i++) {
			technicalText.append(",").append(activity.techNames[i]);
		}

		// 用户最后一次设置的技术指标指代
		SharedPreferences sharedHobby = activity.getSharedPreferences("USER_HOBBY",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedHobby.edit();// 获取编辑器
		// Names are joined behind a leading comma that substring(1) strips, giving "V,B,A,C" for
		// the example above.
		editor.putString("technical_latest", technicalText.toString().substring(1));
		editor.commit();
		activity.removeDialog(6001);
	}
}
