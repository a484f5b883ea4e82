/*
 * Shows a fixed disclaimer screen: onCreate removes the window title and inflates the disclaimer
 * layout, then initViews shows the shared title bar's left back button and centre title and puts
 * the disclaimer text into its TextView.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.ZhongKe_AiChaChe.R;

/**
 * 免责声明界面
 * 
 */

public class DisclaimerActivity extends Activity {

	private ImageView buttonBack = null;
	private TextView textviewTitle = null;
	private TextView disclaimerTxt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android throws once
		// content has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaimer_of_interest_layout);
		// initViews must follow setContentView, since findViewById only finds views in the layout
		// already inflated and would return null before it.
		initViews();
	}

	/*********************************************************
	 * <p>
	 * 方法名称：initViews
	 * <p>
	 * 功能说明：初始化UI
	 *********************************************************/
	private void initViews() {
		buttonBack = (ImageView) findViewById(R.id.main_title_button_left);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setImageResource(R.drawable.back_btn_selector);
		// The back button only finishes this activity, returning to whichever screen started it.
		buttonBack.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		textviewTitle = (TextView) findViewById(R.id.main_title_textview_center);
		textviewTitle.setVisibility(View.VISIBLE);
		textviewTitle.setText(R.string.More_Disclaimer);
		disclaimerTxt = (TextView) findViewById(R.id.disclaimer_txt);
		disclaimerTxt.setText(R.string.More_Disclaimer_Tips);
	}

}
