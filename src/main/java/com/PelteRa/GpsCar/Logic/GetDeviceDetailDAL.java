/*
 * Fetches one device's details through the GetDeviceDetail web method and keeps the raw reply.
 * Callers then use returnstate for the status and returnDeviceInfoModel for the parsed model, both
 * built from that reply by ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 设备详情
 */
public class GetDeviceDetailDAL {

	private String resultString = null;

	public String returnGetDeviceDetail(Integer DeviceID) {
		Log.i("WebServiceObject", "GetDeviceDetail DeviceID=" + DeviceID);
		try {
			resultString = new WebServiceObject.Builder("GetDeviceDetail").setInt("DeviceID", DeviceID).get()
					.call("GetDeviceDetailResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	/**
	 * Parses the reply stored by the last successful call, so it must follow returnGetDeviceDetail
	 * on the same instance.
	 */
	public DeviceInfoModel returnDeviceInfoModel() {
		return new ResolveData().returnDeviceDetail(resultString);
	}
}
