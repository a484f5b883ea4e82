/*
 * Polls a device's position every 5000 ms on a Timer thread, starting at once, and broadcasts each
 * raw GetTracking reply (or "NetworkError") under an action made of the package name plus
 * "TrackingService_Action". DeviceID and TimeZone are read from the "globalvariable" preferences
 * on every tick, so a change applies to the next request.
 */
package com.PelteRa.GpsCar.Util;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.PelteRa.GpsCar.Logic.GetTrackingDAL;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时跟踪服务：定时请求DeviceID的位置，以广播发出（TrackingString）
 */
public class TrackingService extends Service {

	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer != null) {
			// Each start replaces the running timer, so repeated start requests never leave two
			// pollers.
			timer.cancel();
		}
		final SharedPreferences globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		final String action = new ToolClass().GetPackageName(this) + "TrackingService_Action";
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				String TrackingString = new GetTrackingDAL().returnGetTracking(
						globalVariablesp.getInt("DeviceID", -1),
						globalVariablesp.getString("TimeZone", ""), Constant.MapType);
				sendBroadcast(new Intent(action).putExtra("TrackingString", TrackingString));
			}
		}, 0, 5000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
