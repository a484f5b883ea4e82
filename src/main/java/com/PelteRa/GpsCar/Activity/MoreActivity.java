/*
 * Settings screen with a push-notification switch and a row that opens the service terms. The
 * switch starts from the "PushswitchOpen" preference, which defaults to true. Toggling stores the
 * new value first, then either stops JPush through SysApplication or starts it with the ID
 * matching the stored LoginType.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Util.CheckSwitchButton;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.ZhongKe_AiChaChe.R;

/**
 * 系统设置：推送开关（PushswitchOpen）与服务条款
 */
public class MoreActivity extends Activity {

	private SharedPreferences globalVariablesp;
	private SysApplication sysApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_view);
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		// The cast requires the application object to be a SysApplication; otherwise it throws
		// ClassCastException here.
		sysApplication = (SysApplication) getApplicationContext();
		getView();
	}

	public void getView() {
		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.More_Title);
		ImageView BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CheckSwitchButton PushswitchCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.PushswitchCheckSwitchButton);
		PushswitchCheckSwitchButton.setChecked(globalVariablesp.getBoolean("PushswitchOpen", true));
		PushswitchCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes the flag synchronously before the push state is changed.
				globalVariablesp.edit().putBoolean("PushswitchOpen", isChecked).commit();
				if (!isChecked) {
					sysApplication.stopJPush();
				} else if (globalVariablesp.getInt("LoginType", -1) == Constant.LoginType_Device) {
					sysApplication.initJPush(globalVariablesp.getInt("DeviceID", -1));
				} else if (globalVariablesp.getInt("LoginType", -1) == Constant.LoginType_User) {
					sysApplication.initJPush(globalVariablesp.getInt("UserID", -1));
				}
			}
		});

		// 服务条款
		findViewById(R.id.LinearLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, ZK_ServiceTermsActivity.class));
			}
		});
	}
}
