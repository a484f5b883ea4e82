/*
 * Makes one GetTracking call for a device's current position and returns the reply text unparsed,
 * or "NetworkError" when the call throws; turning it into a TrackingModel is left to
 * ResolveData.returnTracking.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 实时跟踪：设备当前位置
 */
public class GetTrackingDAL {

	private String resultString = null;

	public String returnGetTracking(Integer DeviceID, String TimeZone, String MapType) {
		Log.i("WebServiceObject", "GetTracking DeviceID=" + DeviceID + ",TimeZone=" + TimeZone + ",MapType=" + MapType);
		try {
			resultString = new WebServiceObject.Builder("GetTracking").setInt("DeviceID", DeviceID).setStr("TimeZone", TimeZone)
					.setStr("MapType", MapType).get().call("GetTrackingResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}
}
