/*
 * Shows every device of the logged-in account on a Baidu map, with one marker per device, a bubble
 * over the selected device and a swipeable pager of device cards below it. While the activity is
 * resumed, a timer posts a message to the UI handler every 20 seconds, and that message starts a
 * background fetch of the device list. A successful fetch is parsed and drawn as markers, and
 * geoPointList and deviceListModelNewList are refilled side by side so that the shared index
 * mCount picks the same device in every view. Markers, the overlay, the pager, the list popup and
 * the two bottom buttons all set mCount and then call showPopW, which moves the bubble, fills it
 * and starts a reverse-geocoding lookup for the address. The primary pager page writes its device
 * into the shared preferences, where the arming command reads it, and a second back press within
 * two seconds stops push messages and closes the activity.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.PelteRa.GpsCar.Adapter.DeviceListAdapter;
import com.PelteRa.GpsCar.Logic.GetAddressByLatlngDAL;
import com.PelteRa.GpsCar.Logic.GetDeviceListDAL;
import com.PelteRa.GpsCar.Logic.SendCommandToDevicesDAL;
import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.SysApplication;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapView.LayoutParams;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class ZK_MulticarmonitorActivity extends Activity {
	
	/**
	 * Preferences file "globalvariable". It supplies the login type, user ID, device ID and push
	 * switch, and it is where the selected device's fields are written before another screen
	 * starts or a command is sent.
	 */
	private SharedPreferences globalVariablesp;
	
	private CaseData caseData;
	
	private Context context;
	
	//任务栏
	private RelativeLayout TitleRelativeLayout;  
	private TextView TitleText;
	private ImageView RightBtn;
	
	//底部控件
	private ImageView backwardBtn;
	private ImageView forwardBtn;
	public CheckBox MapTypeCheckBox;
	
	//底部菜单（扩展）
	private LinearLayout DevicePurchase;
	private LinearLayout LocationService;
	private LinearLayout FuctionList;
	private LinearLayout NewsAlert;
	private LinearLayout SystemSettings;
	
	private FinalBitmap finalBitmap;
	/**
	 * Marker views keyed by device index. drawPoint uses its size to know how many marker views
	 * the previous draw added to the map.
	 */
	private Map<Integer, ImageView> ItemImageMap;
	
	private SysApplication sysApplication;// 极光
	
	// 地图     
	private MapView mapView = null;
	private MapController mapController = null;
	/**
	 * Bubble view that floats over the selected marker. showPopW removes it and adds it again at
	 * each new position, and Name and Status are its text fields.
	 */
	private View MulticarPopupWindow;
	private TextView Name;
	private TextView Status;
	/**
	 * Marker positions in integer microdegrees. Entry i belongs to deviceListModelNewList entry i,
	 * because drawPoint fills both lists in the same loop.
	 */
	private List<GeoPoint> geoPointList;
	private GeoPoint geoPoint;
	private List<Overlay> overlayList;
	private MyOverlay itemOverlay;	
	private ImageView Tracking_Btn;	
	private ImageView DeDetail_Btn;
	/**
	 * Address field of the card on the current primary page. setPrimaryItem points it there, and
	 * AsyncGetAddressByLatlng writes the lookup result into it.
	 */
	private TextView currentAddressText;
	
	//定时器
	private Timer timer;
	private TimerTask task;
	
	// 进度条
	private ProgressDialog progressDialog;
	
	// 后台获取设备列表
	private AsyncTaskGetDeviceList asyncTaskGetDeviceList;
	// 设备控件容器类
	static class DevicesView {
		/**
		 * Views of one pager card. setPrimaryItem looks them up into a new holder on every call,
		 * so no holder is kept between calls.
		 */
		TextView _device_Name;// 名字
		TextView _device_Fortification;// 布放
		TextView _device_Status;//状态
		ImageView _device_Picture;// 头像
		TextView _device_Adress;// 地址
		RelativeLayout SecurityType_RelativeLayout;
		ImageView SecurityType_Image;
		TextView SecurityType_Text;		
	}
	
		// 修改布防  后台指令
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	// 获取逆地址解析
	private AsyncGetAddressByLatlng asyncGetAddressByLatlng;
	
	/**
	 * Index of the page that was primary last time. setPrimaryItem moves the bubble only when the
	 * new primary page differs from it, and it starts at 0.
	 */
	private int currentDevicePosition = 0;
	private int currentDeviceStyle = 1;
	
	/**
	 * Latest list parsed from the server. drawPoint copies it into deviceListModelNewList, which
	 * is the list that every view indexes.
	 */
	private ArrayList<DeviceListModel> deviceListModelList;
	private ArrayList<DeviceListModel> deviceListModelNewList;
	
	private SendCommandToDevicesDAL sendCommandToDevicesDAL;
	private GetDeviceListDAL getDeviceListDAL;
	private GetAddressByLatlngDAL getAddressByLatlngDAL;
	
	private List<View> viewList;
	private PagerAdapter pagerAdapter;
	private ViewPager viewPager;
	
	/**
	 * Index of the selected device in deviceListModelNewList and geoPointList. Markers, overlay
	 * taps, the pager, the popup list and the bottom buttons all set it, and the menu buttons read
	 * it.
	 */
	private int mCount = 0;
	
	// 判断是否 首次执行 获取设备列表方法
	private Boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.zk_multicarmonitor_view);
		 // Private preferences file. Other screens are expected to read the device fields that
		 // this activity commits here.
		 globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		 context=this;
		 caseData = new CaseData();
		 
		 finalBitmap=FinalBitmap.create(context);//初始化FinalBitmap模块
		 finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
		 finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
		 ItemImageMap = new HashMap<Integer, ImageView>();
		 
		 deviceListModelList = new ArrayList<DeviceListModel>();
		 deviceListModelNewList = new ArrayList<DeviceListModel>();
		 geoPointList = new ArrayList<GeoPoint>();
		 // 获取设备列表
		 asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
		 // 逆地址解析
		 asyncGetAddressByLatlng = new AsyncGetAddressByLatlng();
		 getAddressByLatlngDAL = new GetAddressByLatlngDAL();
		 // 发送后台指令
		 asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		 sendCommandToDevicesDAL = new SendCommandToDevicesDAL();
		 
		 
		
		 // Spinner shown during the first load and while a command is sent. It can be cancelled by
		 // the user, and the cancel listener does nothing, so cancelling only hides it.
		 progressDialog=new ProgressDialog(context);
		 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		 progressDialog.setCancelable(true);
		 progressDialog.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					
				}
			});
		 timer = new Timer();
	     task = new TimerTask() {
			public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);	
			}
           };


		 // Finds and wires every view. This must run before onResume, because the timer's first
		 // fetch uses mapView and itemOverlay.
		 getView();
		 // 极光推送
		 sysApplication = (SysApplication) getApplicationContext();
		 // The push switch defaults to on. When it is on, the push service is started with the
		 // device ID for a device login or the user ID for a user login, and start errors are
		 // ignored. When it is off, the service is stopped.
		 if(globalVariablesp.getBoolean("PushswitchOpen", true))
		 {
			 Log.v("PushswitchOpen", "PushswitchOpen="+globalVariablesp.getBoolean("PushswitchOpen", true));
		 if(globalVariablesp.getInt("LoginType", -1)==Constant.LoginType_Device) {
			 try {
	                 sysApplication.initJPush(globalVariablesp.getInt("DeviceID", -1));
	            } catch (Exception e) {
	            }			
		 }else if(globalVariablesp.getInt("LoginType", -1)==Constant.LoginType_User) {
			 try {
	                 sysApplication.initJPush(globalVariablesp.getInt("UserID", -1));
	           } catch (Exception e) {
	           }				
		 }
		 }
		 else
		 {
			 sysApplication.stopJPush();
		 }
	}
	
	
	
	/**
	 * Looks up the title bar, the map, the bubble, the bottom buttons and the menu, and attaches
	 * their listeners. Most listeners index deviceListModelNewList with mCount, so they only work
	 * once a list has loaded.
	 */
	public void getView() {
		TitleRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.multicarmonitor_title);
		TitleText = (TextView) this
				.findViewById(R.id.main_title_textview_center);
	    TitleText.setVisibility(TextView.VISIBLE);
	    TitleText.setText(R.string.App_Name);
	    RightBtn=(ImageView)this.findViewById(R.id.Title_ImageView_pading5dp);
	    RightBtn.setImageResource(R.drawable.list_image);
	    RightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 如果没有数据
				if(deviceListModelNewList.size() == 0){
					// 获取设备列表
					asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
					asyncTaskGetDeviceList.execute();
				}else{
				    //弹出列表
					DeviceListPopupWindow();
				}
				
			}
		});
	    
		// 地图
		this.mapView = (MapView) findViewById(R.id.multicarmonitor_baidu);
		mapController = mapView.getController();// 获取地图控制器
		// Zoom level 15 is used until drawPoint centres the map on the selected device.
		mapController.setZoom(15);// 设置放大比例
		overlayList = mapView.getOverlays();
		itemOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.car_online_22), mapView);
		// The item overlay stays in the map's overlay list for the life of the activity. drawPoint
		// only clears its items.
		overlayList.add(itemOverlay);
		
		// 构造一个气泡弹窗
		MulticarPopupWindow = LayoutInflater.from(context).inflate(
				R.layout.multicar_popupwindow_view, null);
		// The bubble is added with no anchor point and hidden. showPopW later removes it and adds
		// it again at a marker.
		mapView.addView(MulticarPopupWindow, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
				null, MapView.LayoutParams.BOTTOM_CENTER));
		MulticarPopupWindow.setVisibility(TextView.GONE);
		
		Name = (TextView) MulticarPopupWindow
				.findViewById(R.id.multicar_deviceName);
		Status = (TextView) MulticarPopupWindow
				.findViewById(R.id.multicar_deviceStatus);
		Tracking_Btn = (ImageView) MulticarPopupWindow
				.findViewById(R.id.Tracking_Btn);
		Tracking_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						TrackingActivity.class);
				// Commits the selected device's ID, name, type, model and head image before
				// starting the tracking screen.
				globalVariablesp
						.edit()
						.putInt("DeviceID",
								deviceListModelNewList.get(mCount).id)
						.putString("DeviceName",
								deviceListModelNewList.get(mCount).name)
						.putString("DeviceType",
								deviceListModelNewList.get(mCount).type)
						.putString("DeviceModel",
								deviceListModelNewList.get(mCount).model)
						.putString("HeadImage",
								deviceListModelNewList.get(mCount).headImage)
						.commit();
				startActivity(intent);
			}
		});
		DeDetail_Btn = (ImageView) MulticarPopupWindow
				.findViewById(R.id.Detail_Btn);
		DeDetail_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1;
				intent1 = new Intent(context, DevicedetaiActivity.class);
				// Only the device ID is passed, as an intent extra. The preferences are not
				// updated here.
				intent1.putExtra("DeviceID", deviceListModelNewList.get(mCount).id);
				
				context.startActivity(intent1);
			}
		});
		
		//底部切换按钮
		backwardBtn = (ImageView) this.findViewById(R.id.backwardBtn);
		backwardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Moves the selection one step up and wraps at the end. For example, with 3
				// devices mCount goes 0, 1, 2, 0. With one device or none it stays 0. Then the
				// bubble, the card and the pager follow. With no devices, or before the pager
				// exists, the lookup throws, and the exception is caught and ignored.
				try {
					if(geoPointList.size()>1){
						if(mCount==geoPointList.size()-1){
							mCount=0;
						}
						else{
							mCount++;
						}
					}else{
						mCount=0;
					}


					
					showPopW(geoPointList.get(mCount));
					setView(mCount);
					viewPager.setCurrentItem(mCount);
				} catch (Exception ex) {

				}

			}
		});

		forwardBtn = (ImageView) this.findViewById(R.id.forwardBtn);
		forwardBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Moves the selection one step down and wraps at the start. For example, with
					// 3 devices mCount goes 2, 1, 0, 2. The bubble, the card and the pager follow,
					// as with the other button.
					if(mCount!=0){
						mCount--;
					}
					else if(geoPointList.size()>1){
						mCount=geoPointList.size()-1;
					}else{
						mCount=0;
					}

					showPopW(geoPointList.get(mCount));
					setView(mCount);
					viewPager.setCurrentItem(mCount);
				} catch (Exception ex) {
				}
			}
		});
		
		
		//底部地图切换
		MapTypeCheckBox= (CheckBox) this.findViewById(R.id.multicarmonitor_MapTypeCheckBox);
		MapTypeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows satellite imagery, unchecked shows the standard map.
				mapView.setSatellite(isChecked);
				
			}
		});
		
		//菜单
		DevicePurchase=(LinearLayout) this.findViewById(R.id.DevicePurchase);
		DevicePurchase.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A device login gets a hint toast here instead of the next screen. Here the login
				// type defaults to 0 when it is missing, unlike the -1 used in onCreate.
				if( globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_Device) { 	
					Toast.makeText(context, context.getResources().getString(R.string.MultiTracking_ZK_FuntionList_Tips), Toast.LENGTH_SHORT).show();	            
	            } else {
	            	try{
	            		// Writes the selected device to preferences first, so the next screen
	            		// finds it. If no list is loaded, the get call throws and nothing happens.
	            		globalVariablesp.edit()
						.putInt("DeviceID",deviceListModelNewList.get(mCount).id)
						.putString("DeviceName",deviceListModelNewList.get(mCount).name)
						.putString("DeviceType",deviceListModelNewList.get(mCount).type)
						.putString("DeviceModel",deviceListModelNewList.get(mCount).model)
						.commit();	            		
		                Intent intent = new Intent(context,OrderSetListActivity.class);
		                startActivity(intent);
	            	} catch (Exception ex) {                  
	            	}
	            }
			}
		});
		LocationService=(LinearLayout) this.findViewById(R.id.LocationService);
		LocationService.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// This block and the three menu handlers below it follow the same pattern:
					// commit the selected device's fields, then start the screen. This one also
					// stores the head image.
					globalVariablesp.edit()
							.putInt("DeviceID",deviceListModelNewList.get(mCount).id)
							.putString("DeviceName",deviceListModelNewList.get(mCount).name)
							.putString("DeviceType",deviceListModelNewList.get(mCount).type)
							.putString("DeviceModel",deviceListModelNewList.get(mCount).model)
							.putString("HeadImage",deviceListModelNewList.get(mCount).headImage)
							.commit();					
					Intent intent1 = new Intent(context,TrackingActivity.class);

					startActivity(intent1);
				} catch (Exception ex) {

				}
			}
		});
		FuctionList=(LinearLayout) this.findViewById(R.id.GongNengList);
		FuctionList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					globalVariablesp.edit()
							.putInt("DeviceID",deviceListModelNewList.get(mCount).id)
							.putString("DeviceName",deviceListModelNewList.get(mCount).name)
							.putString("DeviceType",deviceListModelNewList.get(mCount).type)
							.putString("DeviceModel",deviceListModelNewList.get(mCount).model)
							.commit();					
					Intent intent1 = new Intent(context,GeoFenceSwipeListActivity.class);

					startActivity(intent1);
				} catch (Exception ex) {

				}
			}
		});
		NewsAlert=(LinearLayout) this.findViewById(R.id.NewsAlert);
		NewsAlert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					globalVariablesp.edit()
							.putInt("DeviceID",deviceListModelNewList.get(mCount).id)
							.putString("DeviceName",deviceListModelNewList.get(mCount).name)
							.putString("DeviceType",deviceListModelNewList.get(mCount).type)
							.putString("DeviceModel",deviceListModelNewList.get(mCount).model)
							.commit();					
					Intent intent1 = new Intent(context,WarmListActivity.class);
					// WarmType 0 is passed unchanged to the alert list screen.
					intent1.putExtra("WarmType", 0);
					startActivity(intent1);
				} catch (Exception ex) {

				}
			}
		});
		SystemSettings=(LinearLayout) this.findViewById(R.id.SystemSettings);
		SystemSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					globalVariablesp.edit()
							.putInt("DeviceID",deviceListModelNewList.get(mCount).id)
							.putString("DeviceName",deviceListModelNewList.get(mCount).name)
							.putString("DeviceType",deviceListModelNewList.get(mCount).type)
							.putString("DeviceModel",deviceListModelNewList.get(mCount).model)
							.commit();			
					Intent intent1 = new Intent(context,MoreActivity.class);
					startActivity(intent1);
				} catch (Exception ex) {

				}
				
			}
		});
	}
	
	/**
	 * Builds one inflated card page per loaded device and attaches a new adapter to the pager. The
	 * data is bound in setPrimaryItem, not in instantiateItem, so a card shows nothing until it
	 * becomes the primary page.
	 */
	public void InitPageView() {		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		viewList = new ArrayList<View>();
		
		for (int i=0; i<deviceListModelNewList.size(); i++) {
			View view = layoutInflater.inflate(R.layout.devicelistinformation_item, null);
			viewList.add(view);
		}
		viewPager = (ViewPager) findViewById(R.id.DeviceInformationViewPager);
		pagerAdapter = new PagerAdapter() {
			

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return viewList.size();
			}
			
           @Override
           public void destroyItem(ViewGroup container, int position,
    		        Object object) {
    	     // A page that cannot be removed, for example because it is already detached, is
    	     // ignored.
    	     try { 
              	 
    		 container.removeView((View) object);
    	     }
    		catch(Exception ex)
    		{
    		 	 	    		
    		}
    	}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so the refreshed
				// list is redrawn. The page count is the size of viewList, which a refresh fits to
				// the new list.
				return POSITION_NONE;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return null;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				try{
				// Adding a page that already has a parent throws, and that exception is swallowed,
				// so the same page object is returned either way.
				container.addView(viewList.get(position));	
				}
				catch(Exception ex)	{  
		    		 	 		    		
		    	}
				Log.i("MainActivity", "instantiateItem");

				return viewList.get(position);
			}
			
			@Override
		   public void setPrimaryItem(ViewGroup container, int position, Object object) {
			
				// ViewPager calls this each time it settles on a page. The card is rebound from
				// scratch on every call, and the device at this position becomes the selected one.
				DevicesView devicesView = new DevicesView();
				RelativeLayout relativeLayoutView = (RelativeLayout) viewList.get(position);
				devicesView._device_Name = (TextView) relativeLayoutView
						.findViewById(R.id.device_Name);
				devicesView._device_Fortification = (TextView) relativeLayoutView
						.findViewById(R.id.device_Fortification);
				devicesView._device_Status = (TextView) relativeLayoutView
						.findViewById(R.id.device_Status);
				devicesView._device_Picture = (ImageView) relativeLayoutView
						.findViewById(R.id.device_Picture);
				devicesView._device_Adress = (TextView) relativeLayoutView
						.findViewById(R.id.device_Adress);
				devicesView.SecurityType_RelativeLayout = (RelativeLayout) relativeLayoutView
						.findViewById(R.id.SecurityType_RelativeLayout);
				devicesView.SecurityType_Image = (ImageView) relativeLayoutView.findViewById(R.id.SecurityType_Image);
				devicesView.SecurityType_Text = (TextView) relativeLayoutView.findViewById(R.id.SecurityType_Text);
																	
				currentAddressText = devicesView._device_Adress;
				
				devicesView._device_Name.setText(deviceListModelNewList.get(position).name);

			    String statusStr = caseData.returnCarStatus_String(context, deviceListModelNewList.get(position).status); 	
				
				devicesView._device_Status.setText(statusStr);
				
				// Status 1 and 2 are drawn in black and every other status in grey. The text
				// itself comes from CaseData.
				if(deviceListModelNewList.get(position).status==1||deviceListModelNewList.get(position).status==2){
					devicesView._device_Status.setTextColor(context.getResources().getColor(R.color.Color_Black));
				}else{
					devicesView._device_Status.setTextColor(context.getResources().getColor(R.color.Color_Grey));
				}
				devicesView._device_Picture.setImageResource(R.drawable.devicepicture_old);
                // Both placeholders are reset to the card picture before the head image is loaded
                // from its URL.
                finalBitmap.configLoadingImage(R.drawable.devicepicture_old);
                finalBitmap.configLoadfailImage(R.drawable.devicepicture_old);
				finalBitmap.display(devicesView._device_Picture, deviceListModelNewList.get(position).headImage);
				
				// Armed (1) shows the armed label, and its button offers to disarm. Disarmed (0)
				// shows the opposite. Any other value leaves the card as it was inflated or as it
				// was last bound.
				if(deviceListModelNewList.get(position).Fortification == 1){
					devicesView._device_Fortification.setTextColor(context.getResources().getColor(R.color.Color_Black));
					devicesView._device_Fortification.setText(context.getResources().getString(R.string.OrderSet_Fortificationed));
					devicesView.SecurityType_Image.setImageResource(R.drawable.zk_chefang);
					devicesView.SecurityType_Text.setText(context.getResources().getString(R.string.OrderSet_DisarmL));
					devicesView.SecurityType_Text.setTextColor(context.getResources().getColor(R.color.Color_Grey));
				}else if(deviceListModelNewList.get(position).Fortification == 0){
					devicesView._device_Fortification.setTextColor(context.getResources().getColor(R.color.Color_Grey));
					devicesView._device_Fortification.setText(context.getResources().getString(R.string.OrderSet_DisarmLed));
					devicesView.SecurityType_Image.setImageResource(R.drawable.zk_shefang);
					devicesView.SecurityType_Text.setText(context.getResources().getString(R.string.OrderSet_Fortification));
					devicesView.SecurityType_Text.setTextColor(context.getResources().getColor(R.color.Color_Black));
				}
				
				devicesView.SecurityType_RelativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Sends command "0006" with "0" when the device is armed and with "1" when
						// it is disarmed, so each tap toggles the state. The device used is the
						// one this page just committed to preferences.
						if(deviceListModelNewList.get(position).Fortification == 1){
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						    asyncSendCommandToDevices_Peltera.execute("0006","0");
						    progressDialog.show();
						}else if(deviceListModelNewList.get(position).Fortification == 0){
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						    asyncSendCommandToDevices_Peltera.execute("0006","1");
						    progressDialog.show();
						}
					}
				});
				
				
				
				String model = deviceListModelNewList.get(position).model;
				// Only these three model strings show the arming label and button. Every other
				// model hides both.
				if (model.equals("82") || model.equals("237") || model.equals("247")) {// 判断是否带布放
					devicesView._device_Fortification.setVisibility(RelativeLayout.VISIBLE);
					devicesView.SecurityType_RelativeLayout.setVisibility(RelativeLayout.VISIBLE);
				} else {
					devicesView._device_Fortification.setVisibility(RelativeLayout.GONE);
					devicesView.SecurityType_RelativeLayout.setVisibility(RelativeLayout.GONE);
				}
				
				// Records the page's device in the shared preferences.
				// AsyncSendCommandToDevices_Peltera reads DeviceID and DeviceModel from here, so
				// the arming command goes to the device on the visible page.
				globalVariablesp.edit()
						.putInt("DeviceID",deviceListModelNewList.get(position).id)
						.putString("DeviceName",deviceListModelNewList.get(position).name)
						.putString("DeviceModel",deviceListModelNewList.get(position).model)
						.putInt("status", deviceListModelNewList.get(position).status)
						.putInt("style", deviceListModelNewList.get(position).style)
						.putInt("currentDevicePosition", currentDevicePosition)						
						.putString("Latitude", deviceListModelNewList.get(position).latitude)
						.putString("Longitude", deviceListModelNewList.get(position).longitude)
						.commit();

					
				
				
				
				// The page's device is the chosen one before the bubble moves to it.
				mCount = position;
				// On the first call, currentDevicePosition and position are both 0, so the bubble
				// is not moved here. The list load has already placed it.
				if(currentDevicePosition != position){
					try {
						showPopW(geoPointList.get(position));
						setView(position);
					} catch (Exception ex) {
						
					}
				}
				currentDevicePosition = position;
				
				super.setPrimaryItem(container, position, object);
           }
		};
		viewPager.setAdapter(pagerAdapter);
	}
	
	// 灰度处理
	public static final Bitmap grey(Bitmap bitmap)   
	{   
	    int width,height;   
	     
	    width=bitmap.getWidth();   
	    height=bitmap.getHeight();   
	    Bitmap faceIconGreyBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);   
	    Canvas canvas=new Canvas(faceIconGreyBitmap);   
	    Paint paint=new Paint();   
	    ColorMatrix colorMatrix=new ColorMatrix();   
	    colorMatrix.setSaturation(0);   
	    ColorMatrixColorFilter colorMatrixFilter=new ColorMatrixColorFilter(colorMatrix);   
	    paint.setColorFilter(colorMatrixFilter);   
	    canvas.drawBitmap(bitmap, 0, 0, paint);    
	    return faceIconGreyBitmap;   
	}
	
	// 列表窗口
	private void DeviceListPopupWindow(){
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		View DevicelistMenu = layoutInflater.inflate(R.layout.device_list_menu_view, null, true);
		// The width is 3/5 of the screen, and it is shown with an x offset of 2/5. On a 1080 px
		// screen that gives width 648 at offset 432, ending at 1080, the right edge.
		final PopupWindow devicePopupWindow = new PopupWindow(DevicelistMenu,//加载视图容器
				(getResources().getDisplayMetrics().widthPixels)*3 / 5,//宽  
				LayoutParams.WRAP_CONTENT, // 高
				true);
		// A background drawable is set together with outside touch, so a tap outside the popup
		// dismisses it.
		devicePopupWindow.setBackgroundDrawable(new BitmapDrawable());// 加载背景
		devicePopupWindow.setFocusable(true); // 获得焦点点下其他区域会自动消失		
	    // 设置允许在外点击消失
	    devicePopupWindow.setTouchable(true); 
	    devicePopupWindow.setOutsideTouchable(true);
	    devicePopupWindow.showAsDropDown(TitleRelativeLayout, (getResources().getDisplayMetrics().widthPixels)*2 / 5, 0);
        // 更新状态
	    devicePopupWindow.update();	            
	            
	    ListView listView = (ListView)DevicelistMenu.findViewById(R.id.Devicelist);
	    DeviceListAdapter dla = new DeviceListAdapter(context, deviceListModelNewList);
	    listView.setAdapter(dla);

	    listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list shows deviceListModelNewList, so the row index is also the index into
				// geoPointList.
				mCount = position;
				showPopW(geoPointList.get(mCount));
				viewPager.setCurrentItem(mCount);
				devicePopupWindow.dismiss();
			}});
	}
	
	// 画设备标记
	private void drawPoint(ArrayList<DeviceListModel> deviceList) {
		// 清空
		try {
			// Removes as many map children as the last draw added markers, starting at child index
			// 1. If the range does not fit, the exception is ignored and the redraw continues.
			mapView.removeViews(1, ItemImageMap.size());
		} catch (Exception ex) {
		}
		// Both lists are refilled in the same loop, so index i refers to the same device in
		// geoPointList and deviceListModelNewList. mCount relies on that alignment.
		geoPointList.clear();
		deviceListModelNewList.clear();
		ItemImageMap.clear();
		itemOverlay.removeAll();
		int Position = 0;
		// Latitude and longitude must be numeric strings. They are scaled to integer microdegrees
		// for GeoPoint, so 22.543096 becomes 22543096.
		for (int i = 0; i < deviceList.size(); i++) {
			
			
			int latitude = (int)(Double.parseDouble(deviceList.get(i).latitude) * 1E6);
			int longitude = (int)(Double.parseDouble(deviceList.get(i).longitude) * 1E6);	
			geoPoint = new GeoPoint(latitude, longitude);
			geoPointList.add(geoPoint);
            deviceListModelNewList.add(deviceList.get(i));
            
            // 这个节点在地图中央
			if (Position == mCount) {
				mapController.setCenter(geoPoint);
			}
			
			final ImageView MarkimageView = new ImageView(context);
			mapView.addView(MarkimageView, new MapView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					geoPoint, MapView.LayoutParams.BOTTOM_CENTER));

			ViewGroup.LayoutParams viewLayoutParams = MarkimageView.getLayoutParams();
			// Every marker is sized to the default mark image, whatever size the downloaded icon
			// has.
			viewLayoutParams.height = context.getResources().getDrawable(R.drawable.defult_mark_image).getIntrinsicHeight();
			viewLayoutParams.width = context.getResources().getDrawable(R.drawable.defult_mark_image).getIntrinsicWidth();
			MarkimageView.setLayoutParams(viewLayoutParams);
			finalBitmap.display(MarkimageView,deviceList.get(i).icon);
			// The view ID stores the device index, so the click handler can recover it without a
			// separate lookup.
			MarkimageView.setId(Position);
			MarkimageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mCount=MarkimageView.getId();
					showPopW(geoPointList.get(mCount));										
					viewPager.setCurrentItem(mCount);
				}
			});
			ItemImageMap.put(Position, MarkimageView);
			Position++;
			

				
			
		}
		
		// Refresh is needed so that the cleared and added markers show on the map.
		mapView.refresh();
	}
	
	// 弹泡封装方法
	private void showPopW(GeoPoint geoPoint){
				
		// Moves the bubble to the given point. The caller must set mCount first, because the
		// bubble's text and the address lookup use mCount, not the point.
		if(MulticarPopupWindow != null){
			MulticarPopupWindow.setVisibility(TextView.GONE);
		}
		// Removing the bubble and adding it again with a new anchor is how it moves.
		// updateViewLayout then applies the offset.
		mapView.removeView(MulticarPopupWindow);
		mapView.addView(MulticarPopupWindow, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, geoPoint,
				MapView.LayoutParams.BOTTOM_CENTER));
		MapView.LayoutParams mapLayoutParams = (LayoutParams) MulticarPopupWindow
				.getLayoutParams();
		mapLayoutParams.x = 0;
		mapLayoutParams.y = 0;
		mapLayoutParams.point = geoPoint;
		// The offset raises the bubble by one marker height. With bottom-centre alignment on both
		// views, the bubble sits just above its marker.
		mapLayoutParams.y -= getResources().getDrawable(
				R.drawable.defult_mark_image).getIntrinsicHeight();
		mapView.updateViewLayout(MulticarPopupWindow, mapLayoutParams);
		MulticarPopupWindow.setVisibility(TextView.VISIBLE);
		
		setView(mCount);
		mapController.setCenter(geoPoint);
	}
	
	/**
	 * The parameter shadows the field of the same name. Any earlier address lookup is cancelled
	 * and a new task is started, because an AsyncTask runs only once. The lookup uses the olat and
	 * olng coordinates, not the latitude and longitude used for the marker.
	 */
	private void setView(int mCount){
		Name.setText(deviceListModelNewList.get(mCount).name);
		String statusStr=caseData.returnCarStatus_String(context, deviceListModelNewList.get(mCount).status);
		Status.setText(statusStr);

		asyncGetAddressByLatlng.cancel(true);
		asyncGetAddressByLatlng = new AsyncGetAddressByLatlng();
	    asyncGetAddressByLatlng.execute(deviceListModelNewList.get(mCount).olat, deviceListModelNewList.get(mCount).olng);
	}
	
	/**
	 * This handler is created with the activity on the main thread, so messages sent from the
	 * timer thread are handled there. Only message 100 does anything: it cancels the running list
	 * fetch and starts a new one.
	 */
	Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					asyncTaskGetDeviceList.cancel(true);
					asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
					asyncTaskGetDeviceList.execute();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		@Override
		protected void onResume() {
			// A Timer cannot be scheduled again after cancel, and onPause cancels it, so each
			// resume creates a new timer and task. The first fetch runs at once, then again every
			// 20000 ms.
			timer = new Timer();
		    task = new TimerTask() {
				public void run() {
				Message message = new Message();
				message.what = 100;
				handler.sendMessage(message);	
				}
	           };
            timer.schedule(task, 0, 20000);
            
            if(isFirst){
			    progressDialog.show();
		    }		
            
			mapView.onResume();
			super.onResume();
		}
		
		@Override
		protected void onPause() {
			try{
				// Stops the periodic refresh and any running fetch while the activity is not
				// visible. Failures here are ignored, so the map still pauses.
				timer.cancel();
                task.cancel();
				asyncTaskGetDeviceList.cancel(true);
			}catch(Exception ex){}
			mapView.onPause();
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			try{
				// Stops the same work as onPause before the map is destroyed.
				timer.cancel();
                task.cancel();
				asyncTaskGetDeviceList.cancel(true);
			}catch(Exception ex){}
			mapView.destroy();
			super.onDestroy();
		}
		// 自定义覆盖层 点击地图
		private class MyOverlay extends ItemizedOverlay<OverlayItem> {

			public MyOverlay(Drawable mark, MapView mapView) {
				super(mark, mapView);
			}

			@Override
			public boolean onTap(GeoPoint p, MapView mapView) {
				return super.onTap(p, mapView);
			}

			@Override
			protected boolean onTap(int i) {
				// The item index is used directly as the device index. Returning true consumes the
				// tap.
				mCount = i;
				showPopW(geoPointList.get(mCount));
				viewPager.setCurrentItem(mCount);
				return true;
			}

		}
		
		// 获取设备列表 后台方法
		class AsyncTaskGetDeviceList extends AsyncTask<String, Integer, String> {

			@Override
			protected String doInBackground(String... params) {
				getDeviceListDAL = new GetDeviceListDAL();
				return globalVariablesp.getInt("LoginType", 0) == Constant.LoginType_User?
						getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("UserID", -1),
								globalVariablesp.getInt("LoginType", 0),
								Constant.MapType) :
                        getDeviceListDAL.returnGetDeviceList(globalVariablesp.getInt("DeviceID", -1),
               			                globalVariablesp.getInt("LoginType", 0), 
               					        Constant.MapType);
			}

			@Override
			protected void onPostExecute(String resultString) {

				// "NetworkError" is the failure sentinel and leads to a toast. Any other string is
				// treated as a response, and it is only used when the DAL reports State_0.
				if (!resultString.equals("NetworkError")) {

					// 如果获取状态 为成功
					if (getDeviceListDAL.returnstate() == Constant.State_0) {
						// 记录新的设备列表
						globalVariablesp.edit().putString("DeviceListString", resultString).commit();
						// 有效性校验
						if (!globalVariablesp.getString("DeviceListString", "").equals("")) {
							// 新的设备列表
							deviceListModelList.clear();
						    deviceListModelList.addAll(new ResolveData()
						          .returnDeviceList(globalVariablesp.getString("DeviceListString", "")));
						    drawPoint(deviceListModelList);
                            try {
								// An mCount past the end of a shorter new list throws here, and
								// the exception is swallowed, so the bubble stays where it was.
								showPopW(geoPointList.get(mCount));
							}catch (Exception ex) {}
							
							// The pager is built once, on the first successful load. Later loads
							// fit its pages to the new list and notify the adapter.
							if(isFirst){
								try {
							    InitPageView();//初始化滑屏
								}catch (Exception ex) {}
								isFirst = false;
							}else{
								while (viewList.size() > deviceListModelNewList.size()) viewList.remove(viewList.size() - 1);
								while (viewList.size() < deviceListModelNewList.size()) viewList.add(LayoutInflater.from(context).inflate(R.layout.devicelistinformation_item, null));
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
				}
				// Dismissed on every outcome, including network failure and a non-success state.
				progressDialog.dismiss();
			}
		}
		
		// 发送后台指令 后台方法
		class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {

			@Override
			protected String doInBackground(String... params) {
				sendCommandToDevicesDAL = new SendCommandToDevicesDAL();
				// Targets the device and model last committed to preferences, normally by the
				// primary pager page. params[0] is the command code and params[1] is its value.
				return sendCommandToDevicesDAL.returnSendCommandToDevices(globalVariablesp.getInt("DeviceID", -1), 
						globalVariablesp.getString("DeviceModel", ""), 
						params[0], 
						params[1]);
			}

			@Override
			protected void onPostExecute(String resultString) {

				if(!resultString.equals("NetworkError")){
				
				// The response must be "NetworkError" or an integer string. 0 shows the
				// abnormal-status toast. Above 10 counts as sent, and the list is reloaded to show
				// the new arming state. Any other value shows the failure toast.
				int state = Integer.valueOf(resultString);
				
				if(state == 0){
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Abnormal), Toast.LENGTH_SHORT).show();
				}else if(state > 10){
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					asyncTaskGetDeviceList.cancel(true);
					asyncTaskGetDeviceList = new AsyncTaskGetDeviceList();
					asyncTaskGetDeviceList.execute();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Status_Failure), Toast.LENGTH_SHORT).show();
				}				
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
		}
		
		
		
		/**    
		 * 逆地址解析 后台方法 气泡获取地址
		 */
		public class AsyncGetAddressByLatlng extends
				AsyncTask<String, Integer, String> {

			@Override
			protected String doInBackground(String... params) {
				getAddressByLatlngDAL = new GetAddressByLatlngDAL();
				// Receives the latitude string first and the longitude string second, as setView
				// passes them.
				return getAddressByLatlngDAL.returnGetAddressByLatlng(params[0],
						params[1]);
			}

			@Override
			protected void onPostExecute(String resultString) {

				if (!resultString.equals("NetworkError")) {
                    //当前经纬度在地图上的地址
					currentAddressText.setText(resultString);
				}
			}
		}
		
		/**
		 * 监听返回--是否退出程序
		 */
		private static Boolean isExit = false;

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// 是否退出应用
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				    //2秒内再按一次返回键 退出程序	   	    	
				    exitBy2Click();	    	
				return false;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
	   
		private void exitBy2Click() {
			Timer tExit = null;
			// The first press arms the flag and schedules a reset after 2000 ms. A second press
			// while the flag is still set stops push messages and finishes the activity.
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(this, R.string.App_DoubleClickExit, Toast.LENGTH_SHORT).show();
				tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

			} else {
				// 停止极光推送
				sysApplication.stopJPush();  
				finish();
			}
		 }
	}
