/*
 * Shows the alarms of the device stored under "DeviceID", filtered by the "WarmType" Intent extra,
 * which is 0 when absent. The adapter starts with an empty list and is filled once by
 * AsyncTaskGetWarmList. On a network error, or a state other than Constant.State_0, the list stays
 * empty, with a toast only for the network case. The shared progress dialog is shown at start and
 * dismissed on every outcome.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.WarmListAdapter;
import com.PelteRa.GpsCar.Logic.GetWarmListDAL;
import com.PelteRa.GpsCar.Model.WarmModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.ArrayList;

/**
 * 报警列表：设备（DeviceID）的报警，WarmType为0时显示全部类型
 */
public class WarmListActivity extends Activity {

	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private WarmListAdapter warmListAdapter;
	private GetWarmListDAL getWarmListDAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warmlist_view);
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;
		getView();
		new AsyncTaskGetWarmList().execute();
		progressDialog.show();
	}

	public void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));

		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.Alarm_Title);
		ImageView BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starts with an empty list rather than null, because the adapter's getCount calls size on
		// it before any data arrives.
		warmListAdapter = new WarmListAdapter(context, new ArrayList<WarmModel>());
		((ListView) findViewById(R.id.WarmListView)).setAdapter(warmListAdapter);
	}

	class AsyncTaskGetWarmList extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getWarmListDAL = new GetWarmListDAL();
			// The Intent extra is read here on the background thread. DeviceID falls back to -1
			// when none is stored.
			return getWarmListDAL.returnGetWarmList(globalVariablesp.getInt("DeviceID", -1), getIntent().getIntExtra("WarmType", 0));
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (getWarmListDAL.returnstate() == Constant.State_0) {
				// Hands the parsed list to the adapter, which replaces its reference and redraws.
				warmListAdapter.updateListView(getWarmListDAL.returnWarmList());
			}
			progressDialog.dismiss();
		}
	}
}
