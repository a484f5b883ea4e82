/*
 * Calls the DelGeofence web method for one geofence ID and keeps the raw reply, so returnstate can
 * parse its status through ResolveData afterwards.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 删除电子围栏
 */
public class DelGeofenceDAL {

	private String resultString = null;

	public String returnDelGeofence(Integer GeofenceID) {
		Log.i("WebServiceObject", "DelGeofence GeofenceID=" + GeofenceID);
		try {
			resultString = new WebServiceObject.Builder("DelGeofence").setInt("GeofenceID", GeofenceID).get()
					.call("DelGeofenceResult");
		} catch (Exception e) {
			// On any exception the literal is returned and resultString keeps its earlier value,
			// null for a new instance. Callers therefore test the literal before calling
			// returnstate.
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}
}
