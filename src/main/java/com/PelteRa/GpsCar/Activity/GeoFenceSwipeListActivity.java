/*
 * Lists the geofences of the device whose ID is stored under "DeviceID" in the "globalvariable"
 * preferences, and deletes one when its row is swiped away. getView wires a
 * GeoFenceSwipeListAdapter over geoFenceModelList, then onCreate starts the first load. A
 * dismissed row starts AsyncTaskDelGeofence with that row's geofenceID. A successful delete
 * reloads the whole list from the server instead of removing the row locally. Each task shows the
 * shared progress dialog and hides it in onPostExecute.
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
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.GeoFenceSwipeListAdapter;
import com.PelteRa.GpsCar.Logic.DelGeofenceDAL;
import com.PelteRa.GpsCar.Logic.GetGeofenceListDAL;
import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

/**
 * 电子围栏列表：列出设备（DeviceID）的电子围栏，删除其中一个
 */
public class GeoFenceSwipeListActivity extends Activity {

	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	private SwipeListView GeoFenceSwipeListView;
	private GeoFenceSwipeListAdapter geoFenceSwipeListAdapter;
	/**
	 * Read by onDismiss to map a row position to a geofence. After each successful load it is
	 * replaced, and the same new reference goes to the adapter, so positions stay aligned with the
	 * rows shown.
	 */
	private ArrayList<GeoFenceModel> geoFenceModelList = new ArrayList<GeoFenceModel>();
	private GetGeofenceListDAL getGeofenceListDAL;
	private DelGeofenceDAL delGeofenceDAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geofence_swipelist_view);
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;
		getView();
		new AsyncTaskGetGeofenceList().execute();
		progressDialog.show();
	}

	public void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));

		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.Geofence_Title);
		ImageView BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		GeoFenceSwipeListView = (SwipeListView) findViewById(R.id.GeoFenceSwipeListView);
		geoFenceSwipeListAdapter = new GeoFenceSwipeListAdapter(context, GeoFenceSwipeListView, geoFenceModelList);
		GeoFenceSwipeListView.setAdapter(geoFenceSwipeListAdapter);
		GeoFenceSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// 删除该位置的电子围栏
				new AsyncTaskDelGeofence().execute(geoFenceModelList.get(reverseSortedPositions[0]).geofenceID);
				progressDialog.show();
			}
		});
	}

	class AsyncTaskGetGeofenceList extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getGeofenceListDAL = new GetGeofenceListDAL();
			// -1 is sent when no DeviceID has been stored.
			return getGeofenceListDAL.returnGetGeofenceList(globalVariablesp.getInt("DeviceID", -1));
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (getGeofenceListDAL.returnstate() == Constant.State_0) {
				geoFenceModelList = getGeofenceListDAL.returnGeoFenceList();
				geoFenceSwipeListAdapter.updateListView(geoFenceModelList);
			}
			progressDialog.dismiss();
		}
	}

	class AsyncTaskDelGeofence extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			delGeofenceDAL = new DelGeofenceDAL();
			return delGeofenceDAL.returnDelGeofence(params[0]);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// Dismissed before branching because the success branch shows the dialog again at once
			// for the reload.
			progressDialog.dismiss();
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else if (delGeofenceDAL.returnstate() == Constant.State_0) {
				Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceSuccess), Toast.LENGTH_SHORT).show();
				// Reloads so the list reflects the server after the deletion.
				new AsyncTaskGetGeofenceList().execute();
				progressDialog.show();
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceFailure), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
