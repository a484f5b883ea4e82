/*
 * Sends a device's editable details to the UpdateDeviceDetailMore_ZK web service operation and
 * keeps the raw reply in resultString. returnstate later hands that stored reply to ResolveData to
 * turn it into a status code. returnGetUpdateDeviceDetailMore must be called first.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 调用WebService请求服务器
 * 
 */
public class GetUpdateDeviceDetailMoreDAL {

	/**
	 * Reply from the last call that succeeded. It stays null until one succeeds and is not cleared
	 * when a later call fails.
	 */
	private String resultString = null;

	/**
	 * 通过WebService来取得请求的结果
	 * 
	 * @return 请求结果，失败时返回"NetworkError"
	 */
	public String returnGetUpdateDeviceDetailMore(Integer DeviceID, String DeviceName, String CarNo, String Contact, String ContactPhone, String SIM, Integer GroupID, Integer Icon, String IconCode) {
		Log.i("WebServiceObject", "UpdateDeviceDetailMore DeviceID=" + DeviceID + ",DeviceName=" + DeviceName + ",CarNo=" + CarNo + ",Contact=" + Contact + ",ContactPhone="
				+ ContactPhone + ",SIM=" + SIM + ",GroupID=" + GroupID + ",Icon=" + Icon + ",IconCode=" + IconCode);
		WebServiceObject.Builder builder = new WebServiceObject.Builder(
				"UpdateDeviceDetailMore_ZK");
		try {
			WebServiceObject webServiceObject = builder.setInt("DeviceID", DeviceID).setStr("DeviceName", DeviceName).setStr("CarNo", CarNo).setStr("Contact", Contact).setStr("ContactPhone", ContactPhone)
					.setStr("SIM", SIM).setInt("GroupID", GroupID).setInt("Icon", Icon).setStr("IconCode", IconCode).get();
			resultString = webServiceObject
					.call("UpdateDeviceDetailMore_ZKResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	/**
	 * 调用解析类ResolveData，来解析请求结果
	 * 
	 * @return
	 */
	public int returnstate() {
		// Parses whatever resultString holds now, so the result reflects only the most recent
		// successful call.
		ResolveData resolveData = new ResolveData();
		return resolveData.returnstate(resultString);
	}
}
