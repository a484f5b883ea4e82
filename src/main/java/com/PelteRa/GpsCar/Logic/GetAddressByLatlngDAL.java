/*
 * Asks the GetAddressByLatlng web method for the address at a latitude and longitude, both passed
 * as strings. It returns the raw reply directly, with no status parsing.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 逆地址解析
 */
public class GetAddressByLatlngDAL {

	/**
	 * Written on each call but never read back; the method returns the reply itself.
	 */
	private String resultString = null;

	/**
	 * @return 地址文本，失败时返回"NetworkError"
	 */
	public String returnGetAddressByLatlng(String Lat, String Lng) {
		Log.i("WebServiceObject", "GetAddressByLatlng Lat=" + Lat + ",Lng=" + Lng);
		try {
			resultString = new WebServiceObject.Builder("GetAddressByLatlng").setStr("Lat", Lat).setStr("Lng", Lng)
					.get().call("GetAddressByLatlngResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}
}
