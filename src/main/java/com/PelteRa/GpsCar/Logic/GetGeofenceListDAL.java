/*
 * Calls the GetGeofence web method for one device and stores the raw JSON reply in resultString.
 * returnstate and returnGeoFenceList each re-parse that stored text with a new ResolveData, so
 * they only mean something after returnGetGeofenceList has run.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 设备的电子围栏列表
 */
public class GetGeofenceListDAL {

	private String resultString = null;

	public String returnGetGeofenceList(Integer DeviceID) {
		Log.i("WebServiceObject", "GetGeofence DeviceID=" + DeviceID);
		try {
			resultString = new WebServiceObject.Builder("GetGeofence").setInt("DeviceID", DeviceID).get()
					.call("GetGeofenceResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	public ArrayList<GeoFenceModel> returnGeoFenceList() {
		return new ResolveData().returnGeoFenceList(resultString);
	}
}
