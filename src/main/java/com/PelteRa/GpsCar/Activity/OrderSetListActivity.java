/*
 * Lists the commands available for the device model stored under "DeviceModel", and sends the
 * tapped one to the device stored under "DeviceID". The ArrayAdapter holds only each OrderModel's
 * name, while orderModelList keeps the full models in the same order. So a tap at position N sends
 * the code of element N. Loading and sending both show the shared progress dialog and dismiss it
 * when finished. The send reply is a number that selects one of three toasts.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetOrderListDAL;
import com.PelteRa.GpsCar.Logic.SendCommandToDevicesDAL;
import com.PelteRa.GpsCar.Model.OrderModel;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.ArrayList;

/**
 * 指令列表：列出设备型号（DeviceModel）可用的指令，点击发送给设备（DeviceID）
 */
public class OrderSetListActivity extends Activity {

	private Context context;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;
	/**
	 * Parallel to orderAdapter: entry i in the adapter is the name of element i here. Both are
	 * rebuilt together in AsyncTaskGetOrderList.onPostExecute.
	 */
	private ArrayList<OrderModel> orderModelList = new ArrayList<OrderModel>();
	private ArrayAdapter<String> orderAdapter;
	private GetOrderListDAL getOrderListDAL;
	private SendCommandToDevicesDAL sendCommandToDevicesDAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_set_list_view);
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;
		getView();
		new AsyncTaskGetOrderList().execute();
		progressDialog.show();
	}

	public void getView() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));

		TextView TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.OrderSet_Title);
		ImageView BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView OrdersetListView = (ListView) findViewById(R.id.OrdersetListView);
		orderAdapter = new ArrayAdapter<String>(context, R.layout.order_set_list_item_view, R.id.OrderName);
		OrdersetListView.setAdapter(orderAdapter);
		OrdersetListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes orderModelList directly, which is valid because the adapter
				// was filled from this list in the same order.
				new AsyncSendCommandToDevices().execute(orderModelList.get(position).code);
				progressDialog.show();
			}
		});
	}

	class AsyncTaskGetOrderList extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getOrderListDAL = new GetOrderListDAL();
			// An empty string is sent when no model has been stored.
			return getOrderListDAL.returnGetOrderList(globalVariablesp.getString("DeviceModel", ""));
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else {
				// On a non-zero state the previous list is kept and redrawn: empty on the first
				// load, or the last good list later.
				if (getOrderListDAL.returnstate() == Constant.State_0) {
					orderModelList = getOrderListDAL.returnOrderList();
				}
				orderAdapter.clear();
				for (OrderModel orderModel : orderModelList) {
					orderAdapter.add(orderModel.name);
				}
				// Shows the empty-list notice only when there are no commands, and hides it
				// otherwise.
				findViewById(R.id.TextView).setVisibility(orderModelList.size() == 0 ? View.VISIBLE : View.GONE);
			}
			progressDialog.dismiss();
		}
	}

	class AsyncSendCommandToDevices extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			sendCommandToDevicesDAL = new SendCommandToDevicesDAL();
			// The last argument is always an empty string.
			return sendCommandToDevicesDAL.returnSendCommandToDevices(globalVariablesp.getInt("DeviceID", -1),
					globalVariablesp.getString("DeviceModel", ""), params[0], "");
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (resultString.equals("NetworkError")) {
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			} else {
				// 0为设备状态异常，大于10为成功，其他为失败
				int state = Integer.valueOf(resultString);
				// Example: a reply of "12" gives state 12, which is over 10, so the long success
				// toast appears. "0" gives the abnormal-status toast, and "5" or "-1" give the
				// failure toast.
				if (state == 0) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Abnormal), Toast.LENGTH_SHORT).show();
				} else if (state > 10) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Failure), Toast.LENGTH_SHORT).show();
				}
			}
			progressDialog.dismiss();
		}
	}
}
