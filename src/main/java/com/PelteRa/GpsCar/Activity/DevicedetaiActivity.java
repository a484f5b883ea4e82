/*
 * Loads one device's details from the server, shows them, and saves the editable ones back.
 * onCreate takes DeviceID from the launching Intent, builds the views in getView and starts
 * AsyncTaskGetDeviceDetail. That task fills the fields and stores the parsed deviceInfoModel. Save
 * starts AsyncTaskUpdateDeviceDetail only once that model exists. The update sends name, car
 * number, contact, contact phone and SIM from the edit boxes, plus group and icon values copied
 * from the loaded model. Both tasks share one progressDialog: it is shown when a task is queued
 * and dismissed in its onPostExecute on every branch.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDeviceDetailDAL;
import com.PelteRa.GpsCar.Logic.GetUpdateDeviceDetailMoreDAL;
import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;

/**
 * 设备详情：显示并保存设备信息（IMEI、超期日期、型号不可修改）
 */
public class DevicedetaiActivity extends Activity {

	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * ID read from the "DeviceID" Intent extra, or -1 when the extra is missing. It is passed
	 * unchanged to both the load and the update call.
	 */
	private int DeviceID;
	/**
	 * Null until a load ends with Constant.State_0. That null keeps Save from doing anything
	 * before details have arrived or after a failed load.
	 */
	private DeviceInfoModel deviceInfoModel;
	/**
	 * Kept in a field so onPostExecute can ask the same instance that made the call for the state
	 * and model of that reply.
	 */
	private GetDeviceDetailDAL getDeviceDetailDAL;
	private GetUpdateDeviceDetailMoreDAL getUpdateDeviceDetailMoreDAL;

	private EditText EditText_Name, EditText_Imei, EditText_ExpireDate, EditText_CarNo, EditText_DeviceModel,
			EditText_DeviceSIM, EditText_Contact, EditText_ContactPhone;
	private TextView TextView_GroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicedetail_view);
		context = this;
		DeviceID = getIntent().getIntExtra("DeviceID", -1);
		getView();
		// getView must have run first, because it creates the progressDialog shown on the next
		// line.
		new AsyncTaskGetDeviceDetail().execute();
		progressDialog.show();
	}

	public void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));

		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.DeviceDetail_Title);
		ImageView BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		EditText_Name = (EditText) findViewById(R.id.EditText_Name);
		EditText_Imei = (EditText) findViewById(R.id.EditText_Imei);
		EditText_ExpireDate = (EditText) findViewById(R.id.EditText_ExpireDate);
		EditText_CarNo = (EditText) findViewById(R.id.EditText_CarNo);
		EditText_DeviceModel = (EditText) findViewById(R.id.EditText_DeviceModel);
		EditText_DeviceSIM = (EditText) findViewById(R.id.EditText_DeviceSIM);
		EditText_Contact = (EditText) findViewById(R.id.EditText_Contact);
		EditText_ContactPhone = (EditText) findViewById(R.id.EditText_ContactPhone);
		TextView_GroupName = (TextView) findViewById(R.id.TextView_GroupName);

		findViewById(R.id.SaveButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores the tap while the load is pending or has failed, since the update task
				// reads groupid, iconid and icon from deviceInfoModel.
				if (deviceInfoModel != null) {
					new AsyncTaskUpdateDeviceDetail().execute();
					progressDialog.show();
				}
			}
		});
	}

	class AsyncTaskGetDeviceDetail extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getDeviceDetailDAL = new GetDeviceDetailDAL();
			// Returns the server's raw reply, or the literal "NetworkError" when the call threw.
			return getDeviceDetailDAL.returnGetDeviceDetail(DeviceID);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// The literal is tested first because on that path the DAL keeps no reply, so
			// returnstate would have nothing to parse.
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (getDeviceDetailDAL.returnstate() == Constant.State_0) {
				deviceInfoModel = getDeviceDetailDAL.returnDeviceInfoModel();
				EditText_Name.setText(deviceInfoModel.getDeviceName());
				EditText_Imei.setText(deviceInfoModel.getDeviceImei());
				EditText_ExpireDate.setText(deviceInfoModel.getDeviceExpireDate());
				EditText_CarNo.setText(deviceInfoModel.getDeviceCarNo());
				EditText_DeviceModel.setText(deviceInfoModel.getDeviceModel());
				EditText_DeviceSIM.setText(deviceInfoModel.getDeviceSIM());
				EditText_Contact.setText(deviceInfoModel.getDeviceContact());
				EditText_ContactPhone.setText(deviceInfoModel.getDeviceContactPhone());
				TextView_GroupName.setText(deviceInfoModel.groupname);
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.DeviceDetail_Tips_GetDeviceDetailFail), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	class AsyncTaskUpdateDeviceDetail extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Edit-box texts are read and trimmed here on the background thread, so the values
			// sent are those present when the task runs.
			getUpdateDeviceDetailMoreDAL = new GetUpdateDeviceDetailMoreDAL();
			// 分组、图标按读取时的值传回
			return getUpdateDeviceDetailMoreDAL.returnGetUpdateDeviceDetailMore(DeviceID,
					EditText_Name.getText().toString().trim(), EditText_CarNo.getText().toString().trim(),
					EditText_Contact.getText().toString().trim(), EditText_ContactPhone.getText().toString().trim(),
					EditText_DeviceSIM.getText().toString().trim(), deviceInfoModel.groupid, deviceInfoModel.iconid,
					deviceInfoModel.icon);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (getUpdateDeviceDetailMoreDAL.returnstate() == Constant.State_0) {
				Toast.makeText(context, context.getResources().getString(R.string.DeviceDetail_Tips_SaveSuccess), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.DeviceDetail_Tips_SaveFailure), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
}
