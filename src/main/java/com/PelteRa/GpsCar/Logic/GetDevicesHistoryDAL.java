/*
 * Requests a device's track points between StartTime and EndTime through the GetDevicesHistory web
 * method and keeps the raw reply. returnstate and returnDeviceHistoryList then parse that stored
 * reply through ResolveData. Both therefore need a successful call on the same instance first.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceHistoryModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 历史轨迹：从开始时间起的一批定位点
 */
public class GetDevicesHistoryDAL {

	private String resultString = null;

	public String returnGetDevicesHistory(String TimeZone, Integer DeviceID, String StartTime, String EndTime, Integer IsShowLBS) {
		// TimeZone is sent to the server but not written to the log.
		Log.i("WebServiceObject", "GetDevicesHistory DeviceID=" + DeviceID + ",StartTime=" + StartTime + ",EndTime=" + EndTime + ",IsShowLBS=" + IsShowLBS);
		try {
			resultString = new WebServiceObject.Builder("GetDevicesHistory").setStr("TimeZone", TimeZone).setInt("DeviceID", DeviceID)
					.setStr("StartTime", StartTime).setStr("EndTime", EndTime).setInt("IsShowLBS", IsShowLBS).get()
					.call("GetDevicesHistoryResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	/**
	 * Builds the list from the reply of the most recent call; after a "NetworkError" return no
	 * reply has been stored.
	 */
	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList() {
		return new ResolveData().returnDeviceHistoryList(resultString);
	}
}
