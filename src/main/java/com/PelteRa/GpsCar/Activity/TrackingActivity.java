/*
 * Shows the currently selected tracked device live on a Baidu map, together with the phone's own
 * position. While the screen is in the foreground, onResume registers GetTrackingReceiver and
 * starts TrackingService. Each broadcast result is parsed into a TrackingModel, which
 * DrawableCarInformation turns into a marker, an info bubble and a green segment joined to the
 * previous point, while AsyncGetAddressByLatlng looks up an address in the background. onPause
 * unregisters the receiver and stops the service, so start and stop calls must alternate. The
 * selected device's id, name, model and head image live in the "globalvariable" SharedPreferences,
 * which the title menu rewrites before restarting the service.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Adapter.ZK_DeviceListAdapter;
import com.PelteRa.GpsCar.Logic.GetAddressByLatlngDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar.Util.TrackingService;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TrackingActivity extends Activity {

	private MapView mapView = null;

	private MapController mapController = null;

	// 定位相关
	private LocationClient mLocClient = null;
	/**
	 * Shared with mLocationOverlay: the listener writes the phone's latest fix into this object
	 * and then hands it back to the overlay.
	 */
	private LocationData locData = null;
	private MyLocationListenner myListener = new MyLocationListenner();

	// 定位图层
	private MyLocationOverlay mLocationOverlay = null;

	/**
	 * Holds no items here; DrawableCarInformation and a device switch call removeAll on it, and
	 * its tap handlers decide whether taps reach the map.
	 */
	private CarLocationOverlay carOverlay;

	/**
	 * Receives the green segments between consecutive device positions.
	 */
	private GraphicsOverlay graphicsOverlay;

	/**
	 * The map's own overlay list, so adding to it attaches an overlay to mapView directly.
	 */
	private List<Overlay> overlayList;

	/**
	 * Stays true until the first successful tracking result arrives, so onResume shows the loading
	 * spinner only before any device position is known.
	 */
	private Boolean isFirst = true;

	/**
	 * Refilled from the stored "DeviceListString" each time the menu button is pressed, and used
	 * as the backing list of the device menu's adapter.
	 */
	private ArrayList<DeviceListModel> deviceListModelNewList;

	private Context context;

	private ProgressDialog progressDialog;

	/**
	 * Every device position received since the last device switch, in arrival order; only the last
	 * two are read, to draw the newest segment.
	 */
	private List<GeoPoint> geoPointList;

	/**
	 * Latest parsed device position; null until the first successful broadcast, and read by the
	 * address task, the popup and the follow check box.
	 */
	private TrackingModel trackingModel;

	/**
	 * Phone position in microdegrees, rebuilt on each location fix.
	 */
	private GeoPoint MyLocationGeoPoint;

	/**
	 * Info bubble anchored at the device position on the map; kept GONE until a position is drawn.
	 */
	private View CarInformationPopupWindow;

	private ImageView Head_ImageView;// 车准实时跟踪头像Logo

	private TextView Name;// 车准实时跟踪名称

	private TextView Status;// 车准实时跟踪状态

	private TextView Battery;// 车准实时跟踪电压

	private TextView Speed;// 车准实时跟踪速度

	private TextView CarNo;// 车准实时跟踪车牌

	private TextView LocationType;// 车准实时跟踪定位方式

	private TextView LocationTime;// 车准实时跟踪定位时间

	private TextView CommunicationTime;// 车准实时通讯时间

	private TextView Acc;// 车准实时跟踪ACC

	/**
	 * Map-anchored image that shows the device icon at the device's position.
	 */
	private ImageView MarkimageView;

	private ImageView DeviceDetail_Btn;

	private SharedPreferences globalVariablesp;

	/**
	 * Replaced by a new instance for each lookup, because an AsyncTask can run only once; cancel
	 * calls always reach the most recent one.
	 */
	private AsyncGetAddressByLatlng asyncGetAddressByLatlng;

	private FinalBitmap finalBitmap;

	private ToolClass toolClass;

	private CaseData caseData;

	/**
	 * Starts and stops TrackingService with the same Intent.
	 */
	private Intent TrackingIntent;

	/**
	 * Matches only the action built from the package name plus "TrackingService_Action", which the
	 * receiver checks again.
	 */
	private IntentFilter intentFilter;

	private GetTrackingReceiver getTrackingReceiver;

	private GetAddressByLatlngDAL getAddressByLatlngDAL;

	private ImageView RightBtn;

	private ImageView BackBtn;

	private TextView TitleText;

	private TextView TrackingAddressText;

	private RelativeLayout Trcaking_Title_RelativeLayout;

	private CheckBox MapTypeCheckBox;

	private CheckBox LocationTypeCheckBox;

	private LinearLayout Geofence_LinearLayout;

	private LinearLayout History_LinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tracking_view);
		// Private preferences shared across screens; they carry the selected DeviceID, DeviceName,
		// DeviceModel, HeadImage and the cached device list.
		globalVariablesp = getSharedPreferences("globalvariable",
				MODE_PRIVATE);// 全局

		context = this;
		caseData = new CaseData();
		toolClass = new ToolClass();
		deviceListModelNewList = new ArrayList<DeviceListModel>();
		intentFilter = new IntentFilter();
		intentFilter.addAction(toolClass.GetPackageName(context) + "TrackingService_Action");
		getTrackingReceiver = new GetTrackingReceiver();
		TrackingIntent = new Intent(context, TrackingService.class);
		finalBitmap = FinalBitmap.create(context);
		geoPointList = new ArrayList<GeoPoint>();
		asyncGetAddressByLatlng = new AsyncGetAddressByLatlng();
		getAddressByLatlngDAL = new GetAddressByLatlngDAL();
		// Builds every view, overlay and the location client; it must run after the fields above
		// exist, because its listeners and overlays use them.
		getView();
	}

	private void getView() {
		// 历史轨迹
		History_LinearLayout = (LinearLayout) findViewById(R.id.History_LinearLayout);
		History_LinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DevicesHistoryActivity.class);
				startActivity(intent);
			}
		});
		Geofence_LinearLayout = (LinearLayout) findViewById(R.id.Geofence_LinearLayout);
		Geofence_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GeoFenceSwipeListActivity.class);
				startActivity(intent);
			}
		});
		mapView = (MapView) findViewById(R.id.tracking_Baidu);
		mapController = mapView.getController();
		mapController.setZoom(15);
		overlayList = mapView.getOverlays();
		// Spinner shown on resume until the first tracking broadcast; cancelling it also cancels
		// the running address lookup.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(
				R.string.App_Loading));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				asyncGetAddressByLatlng.cancel(true);
			}
		});

		// Added with a null point at first; DrawableCarInformation sets its point before making it
		// visible.
		MarkimageView = new ImageView(context);
		mapView.addView(MarkimageView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.CENTER));
		TrackingAddressText = (TextView) findViewById(R.id.Trcaking_Address);
		Trcaking_Title_RelativeLayout = (RelativeLayout) findViewById(R.id.Trcaking_Title);
		// 左侧按钮组建
		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 右侧按钮组建
		RightBtn = (ImageView) findViewById(R.id.main_title_button_right);
		RightBtn.setVisibility(View.VISIBLE);
		RightBtn.setImageResource(R.drawable.zk_menu);
		RightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Parses the cached device list; any parse or display failure is ignored and the
				// menu simply does not open.
				try {
					deviceListModelNewList.clear();
					deviceListModelNewList.addAll(new ResolveData()
							.returnDeviceList(globalVariablesp.getString(
									"DeviceListString", "")));
					DeviceListPopupWindow();
				} catch (Exception e) {
				}

			}
		});

		// 中间文本
		TitleText = (TextView) findViewById(R.id.main_title_textview_center);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Tracking_Title));
		MapTypeCheckBox = (CheckBox) findViewById(R.id.MapTypeCheckBox);
		MapTypeCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mapView.setSatellite(isChecked);
					}
				});
		LocationTypeCheckBox = (CheckBox) findViewById(R.id.LocationTypeCheckBox);
		LocationTypeCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means the map follows the phone, unchecked means it follows the
						// device. Switching to the device converts its degree strings to
						// microdegrees, e.g. "39.915" times 1E6 gives 39915000, with the fraction
						// beyond that truncated by the int cast.
						if (isChecked) {
							mapController.animateTo(MyLocationGeoPoint);
						} else if (trackingModel != null) {
							// 尚未收到设备位置时不移动地图
							int lat = (int) (Double
									.parseDouble(trackingModel.latitude) * 1E6);
							int lon = (int) (Double
									.parseDouble(trackingModel.longitude) * 1E6);
							GeoPoint deviceLocationGeoPoint = new GeoPoint(lat,
									lon);
							mapController.animateTo(deviceLocationGeoPoint);
						}
					}
				});

		// 标注覆盖物
		carOverlay = new CarLocationOverlay(null, mapView);
		overlayList.add(carOverlay);
		// 创建 弹出泡泡图层
		CarInformationPopupWindow = LayoutInflater.from(context).inflate(
				R.layout.car_information_popwindow_view, null);
		// BOTTOM_CENTER alignment puts the bubble's bottom edge on the device point, above the
		// marker.
		mapView.addView(CarInformationPopupWindow, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.BOTTOM_CENTER));
		CarInformationPopupWindow.setVisibility(View.GONE);
		Head_ImageView = (ImageView) CarInformationPopupWindow
				.findViewById(R.id.Head_ImageView);// 车准实时跟踪头像Logo
		Name = (TextView) CarInformationPopupWindow.findViewById(R.id.Name);// 车准实时跟踪名称
		Name.setVisibility(View.VISIBLE);
		Status = (TextView) CarInformationPopupWindow.findViewById(R.id.Status);// 车准实时跟踪状态
		Battery = (TextView) CarInformationPopupWindow
				.findViewById(R.id.Battery);// 车准实时跟踪电压
		Speed = (TextView) CarInformationPopupWindow.findViewById(R.id.Speed);// 车准实时跟踪速度
		Speed.setVisibility(View.VISIBLE);
		CarNo = (TextView) CarInformationPopupWindow.findViewById(R.id.CarNo);// 车准实时跟踪车牌
		LocationType = (TextView) CarInformationPopupWindow
				.findViewById(R.id.LocationType);// 车准实时跟踪定位方式
		LocationTime = (TextView) CarInformationPopupWindow
				.findViewById(R.id.LocationTime);// 车准实时跟踪定位时间
		LocationTime.setVisibility(View.VISIBLE);
		CommunicationTime = (TextView) CarInformationPopupWindow
				.findViewById(R.id.CommunicationTime );// 车准实时通讯时间
		Acc = (TextView) CarInformationPopupWindow
				.findViewById(R.id.Acc);// 车准实时跟踪ACC
		DeviceDetail_Btn = (ImageView) CarInformationPopupWindow
				.findViewById(R.id.DeviceDetail_Btn);
		// Opens device details for the DeviceID stored in preferences, defaulting to 0 when none
		// is stored.
		DeviceDetail_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DevicedetaiActivity.class);
				intent.putExtra("DeviceID",
						globalVariablesp.getInt("DeviceID", 0));
				context.startActivity(intent);
			}
		});

		// 轨迹连线覆盖物
		graphicsOverlay = new GraphicsOverlay(mapView);
		overlayList.add(graphicsOverlay);

		// 定位图层初始化
		mLocationOverlay = new MyLocationOverlay(mapView);
		// 设置定位数据
		mLocationOverlay.setData(locData);
		// 添加定位图层
		overlayList.add(mLocationOverlay);

		// 定位初始化
		mLocClient = new LocationClient(context.getApplicationContext());
		// Created after the overlay was given locData above, so the overlay only receives this
		// object in the first location callback.
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		// Requests a location fix every 1000 ms, with network positioning preferred and GPS
		// enabled.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Shows the device menu below the title bar on the right-hand side. With a 1080-pixel-wide
	 * screen it is 1080*3/5 = 648 wide and shifted 1080*2/5 = 432 to the right, so its right edge
	 * meets the screen edge.
	 */
	private void DeviceListPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.device_list_menu_view,
				null, true);
		final PopupWindow menuWindow = new PopupWindow(layout,
				getResources().getDisplayMetrics().widthPixels * 3 / 5,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touches outside the popup and the back key can
		// dismiss it.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setFocusable(true);
		menuWindow.setTouchable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.showAsDropDown(
				Trcaking_Title_RelativeLayout,
				getResources().getDisplayMetrics().widthPixels * 2 / 5, 0);
		menuWindow.update();
		ListView devicelistView = (ListView) layout
				.findViewById(R.id.Devicelist);
		ZK_DeviceListAdapter zk_DeviceListAdapter = new ZK_DeviceListAdapter(
				context, deviceListModelNewList);
		devicelistView.setAdapter(zk_DeviceListAdapter);
		devicelistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Switching device clears the old marker, bubble, track line points and address,
				// so the new device starts a fresh track.
				carOverlay.removeAll();
				graphicsOverlay.removeAll();
				geoPointList.clear();
				CarInformationPopupWindow.setVisibility(View.GONE);
				MarkimageView.setVisibility(View.GONE);
				menuWindow.dismiss();
				TrackingAddressText.setText("");
				// Stores the chosen device's fields before the service restarts, because the
				// bubble and detail button read them from preferences.
				globalVariablesp
						.edit()
						.putInt("DeviceID",
								deviceListModelNewList.get(position).id)
						.putString("DeviceName",
								deviceListModelNewList.get(position).name)
						.putString("DeviceType",
								deviceListModelNewList.get(position).type)
						.putString("DeviceModel",
								deviceListModelNewList.get(position).model)
						.putString("HeadImage",
								deviceListModelNewList.get(position).headImage)
						.commit();
				// Stopping is wrapped separately so that a failure there, such as an unregistered
				// receiver, still lets the service restart below.
				try {
					stopTrackingService();
					asyncGetAddressByLatlng.cancel(true);
				} catch (Exception e) {
				}
				try {
					startTrackingService();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Handles one tracking result per broadcast: "NetworkError" shows a toast, a state equal to
	 * Constant.State_0 updates the model, map and address, and any other state changes nothing.
	 * Every broadcast of this action dismisses the spinner.
	 */
	public class GetTrackingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Rechecks the action even though the filter has only this one, so the same string
			// must be used here and in onCreate.
			if (action.equals(toolClass.GetPackageName(context) + "TrackingService_Action")) {
				String TrackingString = intent.getStringExtra("TrackingString");
				if (!TrackingString.equals("NetworkError")) {
					if (new ResolveData().returnstate(TrackingString) == Constant.State_0) {
						trackingModel = new ResolveData()
								.returnTracking(TrackingString);

						asyncGetAddressByLatlng = new AsyncGetAddressByLatlng();
						asyncGetAddressByLatlng.execute();
						DrawableCarInformation();
						// After the first good result, later resumes keep the map and skip the
						// spinner.
						isFirst = false;
					}
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.App_Tips_NetworkFailMessage),
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Looks up an address for the current trackingModel off the UI thread; it reads the Olat and
	 * Olng fields, not the latitude and longitude used for the map.
	 */
	public class AsyncGetAddressByLatlng extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			getAddressByLatlngDAL = new GetAddressByLatlngDAL();
			return getAddressByLatlngDAL.returnGetAddressByLatlng(
					trackingModel.Olat, trackingModel.Olng);
		}

		@Override
		protected void onPostExecute(String result) {
			// The "NetworkError" result leaves the previous address text in place.
			if (!result.equals("NetworkError")) {
				TrackingAddressText.setText(result);
			}
		}
	}

	/**
	 * Requires trackingModel to be set. It moves the marker and bubble to the new position,
	 * follows the device unless the phone check box is checked, and appends the point to the
	 * track.
	 */
	public void DrawableCarInformation() {

		int lat = (int) (Double.parseDouble(trackingModel.latitude) * 1E6);
		int lon = (int) (Double.parseDouble(trackingModel.longitude) * 1E6);
		carOverlay.removeAll();
		GeoPoint deviceLocationGeoPoint = new GeoPoint(lat, lon);

		if (CarInformationPopupWindow != null) {
			CarInformationPopupWindow.setVisibility(View.GONE);
		}
		int IconId = caseData.returnTracking_DeviceImage(context,
				trackingModel.status, trackingModel.icon,
				trackingModel.dataType);
		Drawable icon = getResources().getDrawable(IconId);

		MarkimageView.setImageDrawable(icon);

		// Changing the point in the existing MapView.LayoutParams and calling updateViewLayout
		// moves the view without re-adding it.
		MapView.LayoutParams geoLpMarkView = (MapView.LayoutParams) MarkimageView
				.getLayoutParams();
		geoLpMarkView.point = deviceLocationGeoPoint;
		mapView.updateViewLayout(MarkimageView, geoLpMarkView);
		MarkimageView.setVisibility(View.VISIBLE);

		MapView.LayoutParams geoLp = (MapView.LayoutParams) CarInformationPopupWindow
				.getLayoutParams();
		// Zero offsets keep the bubble anchored exactly at the point, with BOTTOM_CENTER
		// alignment.
		geoLp.x = 0;
		geoLp.y = 0;
		geoLp.point = deviceLocationGeoPoint;
		mapView.updateViewLayout(CarInformationPopupWindow, geoLp);
		CarInformationPopupWindow.setVisibility(View.VISIBLE);
		setPopViewInformation();

		if (!LocationTypeCheckBox.isChecked()) {
			mapController.animateTo(deviceLocationGeoPoint);
		}
		geoPointList.add(deviceLocationGeoPoint);

		mapView.refresh(); // 刷新地图

		// A segment needs two points, so the first result after a device switch draws none; later
		// ones pass the newest and previous points, e.g. the third result draws from point 3 to
		// point 2.
		if (geoPointList.size() >= 2) {
			graphicsOverlay.setData(drawLine(
					geoPointList.get(geoPointList.size() - 1),
					geoPointList.get(geoPointList.size() - 2)));
			mapView.refresh();
		}

	}

	/**
	 * Fills the bubble from trackingModel and preferences. Statuses 1 and 2 colour the name and
	 * status black and the rest grey; dataType 1 shows GPS and any other value LBS; acc 1 shows
	 * the open text and any other value the closed text.
	 */
	public void setPopViewInformation() {

		Name.setText(globalVariablesp.getString("DeviceName", ""));// 车准实时跟踪名称
		if (trackingModel.status == 1 || trackingModel.status == 2) {
			Name.setTextColor(context.getResources().getColor(
					R.color.Color_Black));
		} else {
			Name.setTextColor(context.getResources().getColor(
					R.color.Color_Grey));
		}

		Speed.setText(context.getResources().getString(
				R.string.Tracking_PopupWindow_Speed)
				+ trackingModel.getSpeed()
				+ context.getResources()
						.getString(R.string.Tracking_PopupWindow_SpeedUnit));
		// The plate line always shows the App_NoName text after its label.
		CarNo.setText(context.getResources().getString(
				R.string.Tracking_PopupWindow_CarNo)
				+ context.getResources().getString(R.string.App_NoName));
		// 定位时间
		LocationTime.setText(trackingModel.getDeviceUtcDate());
		if (trackingModel.dataType == 1) {
			LocationType.setText(context.getResources()
					.getString(R.string.Tracking_PopupWindow_LocationType)
					+ "GPS");
		} else {
			LocationType.setText(context.getResources()
					.getString(R.string.Tracking_PopupWindow_LocationType)
					+ "LBS");
		}
		String status = caseData.returnCarStatus_String(context,
				trackingModel.status);
		Status.setText(status);
		if (trackingModel.status == 1 || trackingModel.status == 2) {
			Status.setTextColor(context.getResources().getColor(
					R.color.Color_Black));
		} else {
			Status.setTextColor(context.getResources().getColor(
					R.color.Color_Grey));
		}
		if (trackingModel.acc == 1) {
			Acc.setText(context.getResources().getString(
					R.string.Tracking_PopupWindow_Acc_Open));
		} else {
			Acc.setText(context.getResources().getString(
					R.string.Tracking_PopupWindow_Acc_Close));
		}
		// The ACC row is shown only when the stored DeviceModel equals "247".
		Acc.setVisibility(globalVariablesp.getString("DeviceModel", "").equals("247") ? View.VISIBLE : View.GONE);
		/* 设置头像 */
		finalBitmap.configLoadingImage(R.drawable.devicepicture_old); // 图片加入缓存之前显示的Bitmap
		finalBitmap.configLoadfailImage(R.drawable.devicepicture_old);// 出错时显示默认的Bitmap
		// Loads the stored head image URL through FinalBitmap, showing the default picture while
		// it loads or if loading fails.
		finalBitmap.display(Head_ImageView,
				globalVariablesp.getString("HeadImage", ""));
	}

	/**
	 * Builds a two-point polyline graphic, opaque green and 5 wide; the point order does not
	 * affect how it looks.
	 */
	public Graphic drawLine(GeoPoint geoPoint, GeoPoint geoPoint2) {

		Geometry lineGeometry = new Geometry();
		GeoPoint[] linePoints = new GeoPoint[2];
		linePoints[0] = geoPoint;
		linePoints[1] = geoPoint2;
		lineGeometry.setPolyLine(linePoints);
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 0;// 颜色：绿色
		lineColor.green = 0xFF;
		lineColor.blue = 0;
		lineColor.alpha = 0xFF;// 透明度
		// 5是线宽
		lineSymbol.setLineSymbol(lineColor, 5);

		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
		return lineGraphic;
	}

	/**
	 * Built with a null marker; it consumes taps on items but returns false for map taps, so those
	 * still reach the map.
	 */
	private class CarLocationOverlay extends ItemizedOverlay<OverlayItem> {
		public CarLocationOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			super.onTap(p, mapView);
			return false;
		}

		@Override
		protected boolean onTap(int i) {
			return true;
		}
	}

	/**
	 * Must be paired with stopTrackingService, because each registration of this receiver needs
	 * one matching unregister.
	 */
	public void startTrackingService() {
		registerReceiver(getTrackingReceiver, intentFilter);
		startService(TrackingIntent);
	}

	public void stopTrackingService() {
		unregisterReceiver(getTrackingReceiver);
		stopService(TrackingIntent);
	}

	@Override
	protected void onResume() {
		// The service runs only while the screen is in the foreground and restarts on every
		// resume.
		startTrackingService();
		if (isFirst) {
			progressDialog.show();
		}
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stopping may fail, for example if the receiver is not registered; the exception is
		// ignored so the map still pauses.
		try {
			stopTrackingService();
			asyncGetAddressByLatlng.cancel(true);
		} catch (Exception e) {
		}
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the map is destroyed, because the listener refreshes
		// mapView.
		mLocClient.stop();
		mapView.destroy();
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is skipped, so the phone layer and MyLocationGeoPoint keep their previous
			// values.
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			mLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			try {
				mapView.refresh();
			} catch (Exception e) {
			}
			// Converted to microdegrees like the device point, e.g. 31.2304 becomes 31230400; the
			// follow check box also uses this value.
			MyLocationGeoPoint = new GeoPoint((int) (locData.latitude * 1E6),
					(int) (locData.longitude * 1E6));
			if (LocationTypeCheckBox.isChecked()) {
				mapController.animateTo(MyLocationGeoPoint);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
