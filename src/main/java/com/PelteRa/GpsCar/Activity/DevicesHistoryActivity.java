/*
 * Plays back a device's recorded track on a Baidu map, one point per timer tick, for a start and
 * end time picked by the user. AsyncTaskGetDeviceHistory fetches a batch of points through
 * GetDevicesHistoryDAL. A Timer posts message 100 to handler every PlaySpeedInterval ms, and
 * handler relays it to UIChangedHandler on the main thread, which draws the next point of the
 * current batch, moves the info popup and, in line modes, draws a segment. Halfway through a batch
 * it prefetches the next one, and the two are swapped when the last point is reached. The play
 * checkbox, the date texts and the settings popup all reset or pause this shared state, with
 * isUserCheck muting the checkbox listener during changes made by code.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetDevicesHistoryDAL;
import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Util.CheckSwitchButton;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.DatePicker_PopView;
import com.PelteRa.GpsCar.Util.VerticalSeekBar;
import com.PelteRa.ZhongKe_AiChaChe.R;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DevicesHistoryActivity extends Activity
{
	/**
	 * Preferences file "globalvariable": it supplies DeviceID, TimeZone, PlayModeInt,
	 * InfoWindowCheck and ShowLBSCheck, and its DatePickerTime entry is read when the date picker
	 * closes.
	 */
	private SharedPreferences globalvariablesp;
	private Context context;
	private Resources res;
	
	private ImageView BackBtn;
	private TextView TittleTxt;
	private ImageView Setting_Btn;
	private CheckBox playCheckBox;
	private TextView startTimeText;
	private TextView endTimeText;
	private VerticalSeekBar PlaySpeedVerticalSeekBar;
	/**
	 * Shown for every fetch that starts a new range; cancelling it also cancels the running fetch.
	 */
	private ProgressDialog mProgressDialogSend = null;
	private MapView mapView;
		
	private TextView popHistoryTime;
	private TextView popHistorySpeed;
	/**
	 * Info view added as a child of mapView and anchored to a GeoPoint by UpdataPopuView; it stays
	 * hidden until a point is drawn or tapped.
	 */
	private View mPopupW;
	private MapController mapController;
	/**
	 * Holds the position markers, while graphicsOverlay holds the line segments between
	 * consecutive positions.
	 */
	private MyOverlay myOverlay;
	private GraphicsOverlay graphicsOverlay;
	
	private PopupWindow SettingPopupWindow;
	private DatePicker_PopView datePicker_Pop;
	
	private Handler UIChangedHandler;
	/**
	 * Replaced by a new Timer and TimerTask on every start or resume and cancelled on pause,
	 * settings, date picking and destroy. Both are null until the first start, which is why each
	 * cancel pair sits in a try/catch.
	 */
	private Timer timer;
	private TimerTask task;
	
	private GetDevicesHistoryDAL getDevicesHistoryDAL;
	/**
	 * Most recently fetched batch, waiting to be played; it is only moved into the other lists
	 * when the current batch has reached its last point.
	 */
	private ArrayList<DeviceHistoryModel> GetDeviceHistoryList;
	/**
	 * Batch being played now; timeCount indexes into it, and it stays empty when the fetched batch
	 * has two points or fewer.
	 */
	private ArrayList<DeviceHistoryModel> CurrentDrawabledeviceHistoryList;
	private ArrayList<DeviceHistoryModel> AllDeviceHistoryList;
	/**
	 * Positions drawn in a line mode; the newest two are joined on every tick.
	 */
	private List<GeoPoint> geoPointList;
	
    /**
     * Index of the next point to draw in CurrentDrawabledeviceHistoryList. It is reset to 0
     * whenever a new batch is swapped in or a new range is loaded.
     */
    private int timeCount = 0;
    /**
     * Number of points drawn so far. It runs across batches and resets only when a new range is
     * loaded.
     */
    private int pointCount = 0;
    /**
     * Set to false around every setChecked call made by code, so the checkbox listener returns
     * without pausing, resuming or fetching.
     */
    private boolean isUserCheck = true;
    private AsyncTaskGetDeviceHistory asyncTaskGetDeviceHistory;
    /**
     * Milliseconds between ticks, from 1000 down to 300 as set by the speed seek bar.
     */
    private int PlaySpeedInterval = 1000;
    
    /**
     * Choices pending in the settings popup; they are written to preferences only when Confirm is
     * tapped.
     */
    private int PlayMode = Constant.Play_Mode_Line;
	private Boolean InfoWindowCheck = true;
	private Boolean ShowLBSCheck = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.devicehistory_view);
        globalvariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        
        context = this;
        res = getResources();
        
        // Created before any view is wired, because every timer tick ends up in this handler.
        UIChangedHandler = new UIChangedHandler();
        
        geoPointList = new ArrayList<GeoPoint>();
        GetDeviceHistoryList = new ArrayList<DeviceHistoryModel>();
        CurrentDrawabledeviceHistoryList = new ArrayList<DeviceHistoryModel>();
        AllDeviceHistoryList = new ArrayList<DeviceHistoryModel>();
        // An AsyncTask can run only once, so each later fetch builds a new instance; this first
        // one gives the early cancel() calls an object to act on.
        asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
        getDevicesHistoryDAL = new GetDevicesHistoryDAL();
        getView();
    }
	
	//初始化视图
	private void getView() 
	{
		mProgressDialogSend = new ProgressDialog(this);
		mProgressDialogSend.setMessage(res.getString(R.string.App_Loading));
		mProgressDialogSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialogSend.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
			@Override
			public void onCancel(DialogInterface arg0)
			{
				// If nothing has been loaded yet, the play box is unchecked silently, so the next
				// check starts a fresh fetch.
				asyncTaskGetDeviceHistory.cancel(true);
				if(AllDeviceHistoryList.size() == 0)
				{
					isUserCheck = false;
					playCheckBox.setChecked(false);
					isUserCheck = true;
				}
			}
        });
		
		mapView = (MapView)findViewById(R.id.deviceHistoryMapview_baidu);
		
		mapController = mapView.getController();
		mapController.setZoom(16);
		
		// Default marker for the overlay; each drawn point sets its own marker image in
		// UIChangedHandler.
		myOverlay = new MyOverlay(this.getResources().getDrawable(R.drawable.itemmark_image), mapView);
		mapView.getOverlays().add(myOverlay);
		
		graphicsOverlay = new GraphicsOverlay(mapView);
		mapView.getOverlays().add(graphicsOverlay);
		
		mPopupW = LayoutInflater.from(this).inflate(R.layout.popwindowlayout_history, null);
		// The popup is added with no map point; bottom-centre gravity places the view above the
		// point set later by UpdataPopuView.
		mapView.addView(mPopupW, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mPopupW.setVisibility(View.GONE);
		
		popHistoryTime = (TextView)mPopupW.findViewById(R.id.history_time);
		popHistorySpeed = (TextView)mPopupW.findViewById(R.id.history_speed);
		
		TittleTxt = (TextView)findViewById(R.id.main_title_textview_center);
		TittleTxt.setVisibility(View.VISIBLE);
		TittleTxt.setText(res.getString(R.string.History_Title));
		
		BackBtn = (ImageView)findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.back_btn_selector);
		BackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		playCheckBox = (CheckBox)findViewById(R.id.Title_CheckBox);
		playCheckBox.setVisibility(View.VISIBLE);
		playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				Log.i("playCheckBox", String.valueOf(isChecked)+"=isChecked,"+isUserCheck+"=isUserCheck");
				if(isUserCheck)
				{
					if (isChecked)
					{
						// Checking the box when timeCount has reached the size of the current
						// batch restarts the range from scratch. That includes the first check,
						// where 0 >= 0, and the end of playback, where timeCount ends at 1 over an
						// empty batch. Otherwise playback resumes at timeCount.
						if(timeCount >= CurrentDrawabledeviceHistoryList.size())
						{
							timeCount = 0;
							pointCount = 0;
							graphicsOverlay.removeAll();
							myOverlay.removeAll();
							mapView.refresh();
							geoPointList.clear();
							GetDeviceHistoryList.clear();
							CurrentDrawabledeviceHistoryList.clear();
							AllDeviceHistoryList.clear();
							
					    	asyncTaskGetDeviceHistory.cancel(true);
					    	asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
					    	asyncTaskGetDeviceHistory.execute(startTimeText.getText().toString().trim());
							mProgressDialogSend.show();
						}
						else
						{
					    	// The old timer is cancelled first so that two timers never tick at
					    	// once.
					    	try {
								timer.cancel();
								task.cancel();
							} catch (Exception e) {
							}
							
							timer = new Timer();
							
							task = new TimerTask() 
					 	    {
								@Override
								public void run()
								{
									Message message = new Message();
									message.what = 100;
									handler.sendMessage(message);
								}
					 	    };
					 	    // A delay of 0 draws the next point at once, and then one point every
					 	    // PlaySpeedInterval ms.
					 	    timer.schedule(task,0,PlaySpeedInterval);
						}
					}
					else
					{
						// Unchecking pauses by stopping the timer; timeCount and the lists are
						// kept, so a later check resumes.
						try {
							timer.cancel();
							task.cancel();
						} catch (Exception e) {
						}
						
						// If no point of the current batch has been drawn, a fetch from the start
						// time is started even while paused. When it returns points, onPostExecute
						// rechecks the box and starts the timer.
						if(timeCount == 0)
				    	{
							asyncTaskGetDeviceHistory.cancel(true);
							asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
					    	asyncTaskGetDeviceHistory.execute(startTimeText.getText().toString().trim());
							mProgressDialogSend.show();
				    	}
					}
				}
			}
		});
		
		Setting_Btn = (ImageView)findViewById(R.id.Setting_Btn);
		Setting_Btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Playback is paused while the settings popup is open; only Cancel or Confirm
				// starts the timer again.
				if(playCheckBox.isChecked())
				{
			    	try {
						timer.cancel();
						task.cancel();
					} catch (Exception e) {
					}
				}
				
				SettingPopupWindow();
			}
		});
		
		startTimeText = (TextView)findViewById(R.id.startTimeText);
		endTimeText = (TextView)findViewById(R.id.endTimeText);
		
		// Both texts use the "yyyy-MM-dd HH:mm" form that the date handlers parse: the start is
		// today at 00:00 and the end is the current minute.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate =  new Date(System.currentTimeMillis());
		startTimeText.setText(formatter.format(curDate)+" 00:00");
		formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
		endTimeText.setText(formatter.format(curDate));
		
		startTimeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Picking a date pauses playback; an accepted date restarts it from the start
				// time.
				try {
					timer.cancel();
					task.cancel();
				} catch (Exception e) {
				}
				
				datePicker_Pop = new DatePicker_PopView(DevicesHistoryActivity.this,startTimeText.getText().toString());
				datePicker_Pop.showAtLocation(TittleTxt, Gravity.BOTTOM, 0, 0);
				datePicker_Pop.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						// An empty DatePickerTime preference means there is no picked value to
						// apply, and then nothing changes.
						boolean isPickerTimeEmpty = globalvariablesp.getString("DatePickerTime", "").equals("");
						
						try
						{
							if(!isPickerTimeEmpty)
							{
								DateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
							    Calendar selectdate = Calendar.getInstance();
							    Calendar enddate = Calendar.getInstance();
							    
							    try
								{
							    	// If either text fails to parse, that Calendar keeps the
							    	// current time and the comparison below goes ahead with it.
							    	selectdate.setTime(df.parse(globalvariablesp.getString("DatePickerTime", "")));
							    	enddate.setTime(df.parse(endTimeText.getText().toString()));
								} catch (ParseException e1)
								{
								}
							    
							    int result = selectdate.compareTo(enddate);
							    
							    // A start equal to or earlier than the end is accepted; a later
							    // one only shows a tip.
							    if (result<=0)
							    {
							    	startTimeText.setText(globalvariablesp.getString("DatePickerTime", ""));
							    	
									// The box is checked silently, so the listener does not start
									// a second fetch before the reset and fetch below.
									isUserCheck = false;
									playCheckBox.setChecked(true);
									isUserCheck = true;
									
									timeCount = 0;
									pointCount = 0;
									graphicsOverlay.removeAll();
									myOverlay.removeAll();
									mapView.refresh();
									geoPointList.clear();
									GetDeviceHistoryList.clear();
									CurrentDrawabledeviceHistoryList.clear();
									AllDeviceHistoryList.clear();
									
									asyncTaskGetDeviceHistory.cancel(true);
									asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
									// Only the start time is passed; doInBackground reads the end
									// time from endTimeText itself.
									asyncTaskGetDeviceHistory.execute(startTimeText.getText().toString().trim());
									mProgressDialogSend.show();
								}
							    else
							    {
							    	TipsAlertDialog(res.getString(R.string.History_Tips_StartTimeMoreThanEndTime), 100);
								}
							}
						}
						catch(Exception e)
						{
						}
					}
				});
			}
		});
		
		endTimeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				try {
					timer.cancel();
					task.cancel();
				} catch (Exception e) {
				}
				
				datePicker_Pop = new DatePicker_PopView(DevicesHistoryActivity.this,endTimeText.getText().toString());
				datePicker_Pop.showAtLocation(TittleTxt, Gravity.BOTTOM, 0, 0);
				datePicker_Pop.setOnDismissListener(new PopupWindow.OnDismissListener() 
				{
					@Override
					public void onDismiss() 
					{
						boolean isPickerTimeEmpty = globalvariablesp.getString("DatePickerTime", "").equals("");
						
						try
						{
							if(!isPickerTimeEmpty)
							{
								// The current time is formatted and parsed back, which drops its
								// seconds, so it is compared at the same minute precision as the
								// picked value.
								Date curDate =  new Date(System.currentTimeMillis());
								DateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
							    Calendar selectdate = Calendar.getInstance();
							    Calendar startdate = Calendar.getInstance();
							    Calendar currentdate = Calendar.getInstance();
							    
							    try
								{
									selectdate.setTime(df.parse(globalvariablesp.getString("DatePickerTime", "")));
									startdate.setTime(df.parse(startTimeText.getText().toString()));
									currentdate.setTime(df.parse(df.format(curDate)));
								} catch (ParseException e1)
								{
								}
							    
							    // A picked end time later than now or earlier than the start only
							    // shows a tip. Otherwise the same full reset and fetch as for the
							    // start time follows.
							    if(selectdate.compareTo(currentdate) > 0)
							    {
							    	TipsAlertDialog(res.getString(R.string.History_Tips_EndTimeMoreThanCurrentTime),100);
								}
							    else if(selectdate.compareTo(startdate) < 0)
							    {
							    	TipsAlertDialog(res.getString(R.string.History_Tips_EndTimeLessThanStartTime),100);
								}
							    else
							    {
							       	endTimeText.setText(globalvariablesp.getString("DatePickerTime", ""));
							       	
									isUserCheck = false;
									playCheckBox.setChecked(true);
									isUserCheck = true;
									
									timeCount = 0;
									pointCount = 0;
									graphicsOverlay.removeAll();
									myOverlay.removeAll();
									mapView.refresh();
									geoPointList.clear();
									GetDeviceHistoryList.clear();
									CurrentDrawabledeviceHistoryList.clear();
									AllDeviceHistoryList.clear();
									
									asyncTaskGetDeviceHistory.cancel(true);
									asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
									asyncTaskGetDeviceHistory.execute(startTimeText.getText().toString().trim());
									mProgressDialogSend.show();
								}
							}
						}  
						catch(Exception e)
						{
						}
					}
				});
			}
		});
		
		PlaySpeedVerticalSeekBar = (VerticalSeekBar)findViewById(R.id.PlaySpeedVerticalSeekBar);
		PlaySpeedVerticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(VerticalSeekBar arg0)
			{
			}
			
			@Override
			public void onStartTrackingTouch(VerticalSeekBar arg0)
			{	
			}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress,boolean fromUser) 
			{
				// Positions 0 to 9 map to 1000 down to 300 ms, for example position 4 gives 600
				// ms; any other value keeps the previous interval.
				switch (progress)
				{
					case 0:
						PlaySpeedInterval = 1000;
						break;
					case 1:
						PlaySpeedInterval = 950;
						break;
					case 2:
						PlaySpeedInterval = 800;
						break;
					case 3:
						PlaySpeedInterval = 750;
						break;
					case 4:
						PlaySpeedInterval = 600;
						break;
					case 5:
						PlaySpeedInterval = 550;
						break;
					case 6:
						PlaySpeedInterval = 500;
						break;
					case 7:
						PlaySpeedInterval = 450;
						break;
					case 8:
						PlaySpeedInterval = 400;
						break;
					case 9:
						PlaySpeedInterval = 300;
						break;
					default :
						break;
				}
				
				// A new speed takes effect at once only while playing with data loaded, by
				// rescheduling the timer; otherwise it applies at the next start.
				if(playCheckBox.isChecked() && AllDeviceHistoryList.size() > 0)
				{
					try
					{
						timer.cancel();
						task.cancel();
					}
					catch(Exception e)
					{
					}
					
					timer = new Timer();
					
					task = new TimerTask()
		 	    	{
						@Override
						public void run()
						{
							Message message = new Message();
							message.what = 100;
							handler.sendMessage(message);
						}
		 	    	};
		 	    	timer.schedule(task,0,PlaySpeedInterval);
				}
			}
		});   
	}
	
	
	@Override
    protected void onResume() {        
        mapView.onResume();     
        mapView.setVisibility(View.VISIBLE);
        
    	// onPause cancelled the timer, so it is recreated here if the box is still checked and a
    	// batch is loaded.
    	if (playCheckBox.isChecked())
    	{
    		if(CurrentDrawabledeviceHistoryList.size() != 0)
        	{
	        	timer = new Timer();
	        	
	    	    task = new TimerTask()
	 	    	{
					@Override
					public void run()
					{
						Message message = new Message();
						message.what = 100;
						handler.sendMessage(message);
					}
	 	    	};
	 	    	timer.schedule(task,0,PlaySpeedInterval);
        	}
    	}
    	
        super.onResume();  
    }  
    
    @Override  
    protected void onPause() {
    	// Stops ticks while the activity is hidden, so no drawing happens on the paused map.
    	try {
			timer.cancel();
			task.cancel();
		} catch (Exception e) {
		}
        
    	mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();  

        super.onPause();  
    }
    
    @Override  
    protected void onDestroy() 
    {
    	try {
			timer.cancel();
			task.cancel();
		} catch (Exception e) {
		}
    	
        mapView.destroy();  
        super.onDestroy();  
    }
    
    /**
     * Fetches one batch from params[0] up to the end time, with the device id (-1 if unset), time
     * zone and LBS flag taken from preferences.
     */
    class AsyncTaskGetDeviceHistory extends AsyncTask<String, Integer, String> 
    {
		@Override
		protected String doInBackground(String... params) 
		{
			getDevicesHistoryDAL = new GetDevicesHistoryDAL();
			int IsShowLBS;
			// The boolean preference is sent to the DAL as 1 or 0.
			if(globalvariablesp.getBoolean("ShowLBSCheck", false))
			{
				IsShowLBS = 1;
			}
			else
			{
				IsShowLBS = 0;
			}
			return getDevicesHistoryDAL.returnGetDevicesHistory(globalvariablesp.getString("TimeZone", ""), globalvariablesp.getInt("DeviceID", -1), params[0], endTimeText.getText().toString(), IsShowLBS);
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			// The string "NetworkError" marks a network failure; any other result is judged by the
			// DAL's state.
			if(!result.equals("NetworkError"))
			{
				if(getDevicesHistoryDAL.returnstate() == Constant.State_0)
				{
					// The batch only waits here; UIChangedHandler swaps it in when the current
					// batch reaches its last point.
					GetDeviceHistoryList = getDevicesHistoryDAL.returnDeviceHistoryList();
					
					// Only a start from scratch begins ticking. A prefetch arrives while timeCount
					// is at least 1, because batches of two points or fewer are never played, so
					// the timer already running picks the batch up later.
					if(timeCount == 0 && GetDeviceHistoryList.size() > 0)
					{
						isUserCheck = false;
						playCheckBox.setChecked(true);
						isUserCheck = true;
						
						timer = new Timer();
						
						task = new TimerTask()
			 	    	{
							@Override
							public void run()
							{
								Message message = new Message();
								message.what = 100;
								handler.sendMessage(message);
							}
			 	    	};
			 	    	timer.schedule(task,0,PlaySpeedInterval);
					}
				}
				else
				{
					// Failures are reported only when nothing has been loaded yet. A failed
					// prefetch is silent, and playback ends after the points already loaded.
					if(AllDeviceHistoryList.size() == 0)
					{
						isUserCheck = false;
						playCheckBox.setChecked(false);
						isUserCheck = true;
						GetDeviceHistoryList.clear();
						TipsAlertDialog(res.getString(R.string.History_Tips_GetDataFailure), 100);
					}
				}
			}
			else
			{
		    	if(AllDeviceHistoryList.size() == 0)
				{
					isUserCheck = false;
					playCheckBox.setChecked(false);
					isUserCheck = true;
					GetDeviceHistoryList.clear();
					Toast.makeText(context,context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
				}
			}
			
			// Runs on every result path, so the loading dialog never stays up after a fetch
			// returns.
			mProgressDialogSend.dismiss();
		}
    }
    
    /**
     * TimerTask.run executes on the timer's thread, so it sends message 100 to this handler, which
     * was created on the main thread. The handler passes the work to UIChangedHandler, which does
     * all map and view changes.
     */
    Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case 100:
					Message msg1 = UIChangedHandler.obtainMessage();
					UIChangedHandler.sendMessage(msg1);
					break;
			}
			
			super.handleMessage(msg);
		}
	};
    
	class UIChangedHandler extends Handler
    {
		@Override
        public void handleMessage(Message msg)
        {
	        try
	        {
	        	// Swaps batches when the current one is empty or timeCount is at its last index.
	        	// For a batch of 10 at timeCount 9, the prefetched batch replaces it and its index
	        	// 0 is drawn instead, the same position as old index 9. With nothing prefetched,
	        	// the batch becomes empty and the end branch runs.
	        	if(CurrentDrawabledeviceHistoryList.size() == 0 || timeCount == (CurrentDrawabledeviceHistoryList.size() - 1))
				{
					// Every fetched batch is added to AllDeviceHistoryList, even one of two points
					// or fewer. A batch starts with the previous batch's last point, so the list
					// holds that point twice and the popup looks the drawn point up by identity.
					AllDeviceHistoryList.addAll(GetDeviceHistoryList);
		    		CurrentDrawabledeviceHistoryList.clear();
		    		if(GetDeviceHistoryList.size() > 2)
		    		{
		    			CurrentDrawabledeviceHistoryList.addAll(GetDeviceHistoryList);
		    		}
		    		timeCount = 0;
		    		GetDeviceHistoryList.clear();
				}
	        	Log.i("TipsAlertDialog", "timeCount="+timeCount+",CurrentDrawabledeviceHistoryList.size()="+CurrentDrawabledeviceHistoryList.size());
				
				if(timeCount < CurrentDrawabledeviceHistoryList.size())
	            	{
					DeviceHistoryModel MarkerModel = CurrentDrawabledeviceHistoryList.get(timeCount);
					Drawable MarkerDrawable;
					
					// The marker image is chosen by comparing the model's c field with "999".
					if(MarkerModel.c.equals("999"))
					{
						MarkerDrawable = getResources().getDrawable(R.drawable.itemmark_image_lbs);
					}
					else
					{
						MarkerDrawable = getResources().getDrawable(R.drawable.itemmark_image);
					}
					
		    		// Coordinates are parsed as decimal degrees and truncated to whole millionths
		    		// for GeoPoint, so 22.5431 becomes 22543100.
		    		int lat = (int) (Double.parseDouble(MarkerModel.lat) * 1E6);
		            int lng = (int) (Double.parseDouble(MarkerModel.lng) * 1E6);
		            GeoPoint geoPoint = new GeoPoint(lat,lng);

		            // In line mode the previous marker is removed so that only the current
		            // position is marked; the two dot modes keep every marker.
		            if (globalvariablesp.getInt("PlayModeInt", 0)!= Constant.Play_Mode_Dot && globalvariablesp.getInt("PlayModeInt", 0)!= Constant.Play_Mode_LineDot)
		    		{
		    			try
		    			{
		    				myOverlay.removeAll();
		    			}
		    			catch(Exception e)
		    			{
		    				
		    			}
		    		}
		            
		            // The item's title holds its point's index in AllDeviceHistoryList, for a tap.
		            int pointIndex = AllDeviceHistoryList.indexOf(MarkerModel);
		            OverlayItem overItem = new OverlayItem(geoPoint, String.valueOf(pointIndex), "");
		            overItem.setMarker(MarkerDrawable);
		            myOverlay.addItem(overItem);
		            
		            UpdataPopuView(pointIndex);
		            mapController.animateTo(geoPoint);
		            
		            if (globalvariablesp.getInt("PlayModeInt", 0) == Constant.Play_Mode_Line || globalvariablesp.getInt("PlayModeInt", 0)== Constant.Play_Mode_LineDot)
		    		{
		            	geoPointList.add(geoPoint);
			            if(geoPointList.size() >= 2)
			            {
			            	// Each tick in a line mode hands the overlay one two-point Graphic
			            	// from drawLine, joining the newest position to the one before it.
			            	graphicsOverlay.setData(drawLine(geoPointList.get(geoPointList.size() - 1), geoPointList.get(geoPointList.size() - 2)));
			            }
		    		}
	            }
				else
				{
					Log.i("TipsAlertDialog", "弹框");
					// Mark 1 makes TipsAlertDialog stop the timer. timeCount is still incremented
					// below, which leaves it above the empty batch's size, so the next check of
					// the box restarts from the start time.
					TipsAlertDialog(res.getString(R.string.History_PlayEnd), 1);
					isUserCheck = false;
					playCheckBox.setChecked(false);
					isUserCheck = true;
				}
				
				// Halfway through the current batch, fetch the next one starting at its last point
				if(timeCount == (int) Math.ceil(CurrentDrawabledeviceHistoryList.size()/2) && CurrentDrawabledeviceHistoryList.size() > 0)
				{
					asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
					// The fetch starts at the date of the current batch's last point, and its
					// result waits in GetDeviceHistoryList until the swap above.
					asyncTaskGetDeviceHistory.execute(CurrentDrawabledeviceHistoryList.get(CurrentDrawabledeviceHistoryList.size() - 1).date);
				}
				
				timeCount++;
				pointCount++;
				mapView.refresh();
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	       	}
        }
    }
	
	/**
	 * Marker overlay whose item titles are indexes into AllDeviceHistoryList.
	 */
	public class MyOverlay extends ItemizedOverlay
	{

		public MyOverlay(Drawable mark, MapView mapView)
		{
			super(mark, mapView);
		}
		
		@Override
        public boolean onTap(GeoPoint pt, MapView mMapView)
        {
            //在此处理MapView的点击事件
			if(mPopupW != null)
			{
				mPopupW.setVisibility(View.GONE);
			}

            return false;
        }
		
		@Override
        public boolean onTap(int index)
        {
            //在此处理item点击事件
			UpdataPopuView(Integer.parseInt(getItem(index).getTitle()));
            return true;
        }
	}
	
	//设置Popu窗口
	public void SettingPopupWindow()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.history_setting_view, null,true);
		
		RadioGroup PlayMode_RadioGroup = (RadioGroup)menuView.findViewById(R.id.PlayMode_RadioGroup);
		RadioButton PlayMode_Line_RadioButton = (RadioButton)menuView.findViewById(R.id.PlayMode_Line_RadioButton);
		RadioButton PlayMode_Dot_RadioButton = (RadioButton)menuView.findViewById(R.id.PlayMode_Dot_RadioButton);
		RadioButton PlayMode_DotAndLine_RadioButton = (RadioButton)menuView.findViewById(R.id.PlayMode_DotAndLine_RadioButton);
		
		PlayMode = globalvariablesp.getInt("PlayModeInt", 0);
		// The saved values 0, 1 and 2 check the Line, Dot and DotAndLine buttons; any other value
		// leaves all three unchecked.
		switch (globalvariablesp.getInt("PlayModeInt", 0))
		{
			case 0:
				PlayMode_Line_RadioButton.setChecked(true);
				break;
			case 1:
				PlayMode_Dot_RadioButton.setChecked(true);
				break;
			case 2:
				PlayMode_DotAndLine_RadioButton.setChecked(true);
				break;
			default :
				break;
		}
		
		PlayMode_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
                {
					case R.id.PlayMode_Line_RadioButton:
						PlayMode = Constant.Play_Mode_Line;
						break;
					case R.id.PlayMode_Dot_RadioButton:
						PlayMode = Constant.Play_Mode_Dot;
						break;
					case R.id.PlayMode_DotAndLine_RadioButton:
						PlayMode = Constant.Play_Mode_LineDot;
						break;
					default :
						break;
				}
			}
		});
		
		CheckSwitchButton InfoWindowCheckSwitchButton;
		InfoWindowCheckSwitchButton = (CheckSwitchButton)menuView.findViewById(R.id.InfoWindowCheckSwitchButton);
		InfoWindowCheckSwitchButton.setChecked(globalvariablesp.getBoolean("InfoWindowCheck", true));
		InfoWindowCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				InfoWindowCheck = isChecked;
			}
		});
		
		CheckSwitchButton ShowLBSCheckSwitchButton;
		ShowLBSCheckSwitchButton = (CheckSwitchButton)menuView.findViewById(R.id.ShowLBSCheckSwitchButton);
		ShowLBSCheckSwitchButton.setChecked(globalvariablesp.getBoolean("ShowLBSCheck", false));
		ShowLBSCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				ShowLBSCheck = isChecked;
			}
		});
		
		TextView Cancel_Text = (TextView)menuView.findViewById(R.id.Cancel_Text);
		Cancel_Text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				SettingPopupWindow.dismiss();
				
				// Cancel resumes from the current position without saving, but only if playback was
				// on and some data was loaded.
				if(AllDeviceHistoryList.size() > 0 && playCheckBox.isChecked())
				{
			    	try {
						timer.cancel();
						task.cancel();
					} catch (Exception e) {
					}
					
					timer = new Timer();
					
					task = new TimerTask() 
		 	    	{
						@Override
						public void run()
						{
							Message message = new Message();
							message.what = 100;
							handler.sendMessage(message);
						}
		 	    	};
		 	    	timer.schedule(task,0,PlaySpeedInterval);
				}
			}
		});
		
		TextView Confirm_Text = (TextView)menuView.findViewById(R.id.Confirm_Text);
		Confirm_Text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				SettingPopupWindow.dismiss();
				// Saves the three choices, then reloads the whole range from the start time,
				// because the LBS flag changes the fetch query and the play mode changes how
				// points are drawn.
				globalvariablesp.edit().putInt("PlayModeInt", PlayMode).putBoolean("InfoWindowCheck", InfoWindowCheck).putBoolean("ShowLBSCheck", ShowLBSCheck).commit();

				isUserCheck = false;
				playCheckBox.setChecked(true);
				isUserCheck = true;
				
				timeCount = 0;
				pointCount = 0;
				graphicsOverlay.removeAll();
				myOverlay.removeAll();
				mapView.refresh();
				geoPointList.clear();
				GetDeviceHistoryList.clear();
				CurrentDrawabledeviceHistoryList.clear();
				AllDeviceHistoryList.clear();
				
				asyncTaskGetDeviceHistory.cancel(true);
				asyncTaskGetDeviceHistory = new AsyncTaskGetDeviceHistory();
				asyncTaskGetDeviceHistory.execute(startTimeText.getText().toString().trim());
				mProgressDialogSend.show();
			}
		});
		
		// A background drawable is set together with outside touch, so a touch outside closes the
		// popup. That path runs neither Cancel nor Confirm, so playback stays paused.
		SettingPopupWindow = new PopupWindow(menuView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		SettingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SettingPopupWindow.setFocusable(true); 
		SettingPopupWindow.setTouchable(true);
		SettingPopupWindow.setOutsideTouchable(true);
		SettingPopupWindow.showAtLocation(TittleTxt, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);//设置popupWindow位置
		SettingPopupWindow.update();
	}
	
	//刷新Popu窗口位置与信息
	public void UpdataPopuView(int SelectPoint)
	{
		DeviceHistoryModel MarkerModel = AllDeviceHistoryList.get(SelectPoint);
		
		int lat = (int) (Double.parseDouble(MarkerModel.lat) * 1E6);
        int lng = (int) (Double.parseDouble(MarkerModel.lng) * 1E6);
        GeoPoint geoPoint = new GeoPoint(lat, lng);

        //更新PopView位置
		MapView.LayoutParams geoLP = (MapView.LayoutParams) mPopupW.getLayoutParams();
		geoLP.x = 0;
		geoLP.y = 0;
		geoLP.point = geoPoint;
		// The view is lifted by the default marker's height so that it sits above the marker
		// instead of covering it.
		geoLP.y -= getResources().getDrawable(R.drawable.itemmark_image).getIntrinsicHeight();
		mapView.updateViewLayout(mPopupW, geoLP);
        
        // The InfoWindowCheck preference decides visibility on every call, so a change saved
        // through Confirm applies from the next drawn point.
        if (globalvariablesp.getBoolean("InfoWindowCheck", true))
		{
        	mPopupW.setVisibility(View.VISIBLE);
		}
        else
        {
        	mPopupW.setVisibility(View.GONE);
        }
        
        mapController.animateTo(geoPoint);
        
        popHistorySpeed.setText(res.getString(R.string.History_PopuView_Speed)+MarkerModel.s+res.getString(R.string.Tracking_PopupWindow_SpeedUnit));
        popHistoryTime.setText(MarkerModel.date);
	}
	
	//弹出对框
	public void TipsAlertDialog(String TipsString, int mark)
    {
		if(mark == 1)
		{
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	try {
	    		task.cancel();
			} catch (Exception e) {
			}
		}
		
		Log.i("TipsAlertDialog", TipsString);
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setCancelable(false);
		builder.setMessage(TipsString);
		builder.setTitle(context.getResources().getString(R.string.App_Tips));
		builder.setPositiveButton(context.getResources().getString(R.string.App_Confirm),new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		
		builder.create().show();
    }
	
	/**
	 * Builds a two-point polyline Graphic from x to y, with colour channels red 84, green 179,
	 * blue 49, alpha 180 and a line width of 5.
	 */
	public Graphic drawLine(GeoPoint x, GeoPoint y)
	{
		//定义Geometry对象  
        Geometry lineGeometry = new Geometry();  
        // 设定折线点坐标  
        GeoPoint[] linePoint = new GeoPoint[2];  
        linePoint[0] = x;  
        linePoint[1] = y;  
        lineGeometry.setPolyLine(linePoint);  
        // 设定样式  
        Symbol lineSymbol = new Symbol();  
        Symbol.Color lineColor = lineSymbol.new Color();  
        lineColor.red = 84;  
        lineColor.green = 179;  
        lineColor.blue = 49;  
        lineColor.alpha = 180;  
        lineSymbol.setLineSymbol(lineColor, 5); 
        // 生成Graphic对象  
        Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
        return lineGraphic;
	}
}
