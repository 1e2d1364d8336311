/*
 * Shows the help screen. It reads a raw text resource, treats it as HTML and puts the result into
 * a TextView under the title bar set up by the base class.
 */
package com.zenlato.simustock.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends MyBaseActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initTitleBar(R.layout.help, Window.FEATURE_NO_TITLE);
		titleView.setText("帮助");
		TextView helpText = (TextView)findViewById(R.id.help_content);
		InputStream is = null;  
		BufferedReader in  = null;
        StringBuffer content = null;
		 try {
			is = this.getResources().openRawResource(R.raw.help_content); 
		    in = new BufferedReader(new InputStreamReader(is)); 
		 	content = new StringBuffer();
        	String line = null;
            // Lines are joined with no separator, so line breaks in the resource do not appear in
            // the text. Layout has to come from HTML tags.
            while( (line = in.readLine()) != null ){        
        	   content.append(line);
             }        
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
		   if(in != null){
			   try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }
		   if(is != null){
			   try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		   }
		}
		// Html.fromHtml turns tags such as <br> or <b> into styled text for the TextView.
		helpText.setText(Html.fromHtml(content.toString()));
	}
	
}
