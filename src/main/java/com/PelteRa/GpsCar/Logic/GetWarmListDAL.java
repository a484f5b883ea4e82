/*
 * Fetches a device's alarms through the GetWarnList web method, filtered by WarmType, and keeps
 * the reply so that returnstate and returnWarmList can parse it afterwards.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.WarmModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 设备的报警列表，WarmType为0时取全部类型
 */
public class GetWarmListDAL {

	private String resultString = null;

	public String returnGetWarmList(Integer DeviceID, Integer WarmType) {
		Log.i("WebServiceObject", "GetWarnList DeviceID=" + DeviceID + ",WarmType=" + WarmType);
		try {
			// Parameters go into the SOAP body as elements in this order; a null Integer is sent
			// as the text "null".
			resultString = new WebServiceObject.Builder("GetWarnList").setInt("DeviceID", DeviceID).setInt("WarmType", WarmType)
					.get().call("GetWarnListResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	public ArrayList<WarmModel> returnWarmList() {
		return new ResolveData().returnWarmList(resultString);
	}
}
