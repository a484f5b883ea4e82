/*
 * Requests a device list through the GetDeviceList web method and keeps the raw reply, whose
 * status returnstate parses through ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 设备列表：用户登录为帐号下的设备，设备登录为该设备
 */
public class GetDeviceListDAL {

	private String resultString = null;

	/**
	 * The same ID argument carries either a user or a device ID; LoginType tells the server which
	 * one.
	 */
	public String returnGetDeviceList(Integer ID, Integer LoginType, String MapType) {
		Log.i("WebServiceObject", "GetDeviceList ID=" + ID + ",LoginType=" + LoginType + ",MapType=" + MapType);
		try {
			resultString = new WebServiceObject.Builder("GetDeviceList").setInt("ID", ID).setInt("LoginType", LoginType)
					.setStr("MapType", MapType).get().call("GetDeviceListResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}
}
