/*
 * Sends one command with its parameters to a device through the SendCommandToDevices web method
 * and returns the reply text for the caller to interpret as documented below.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 发送指令
 */
public class SendCommandToDevicesDAL {

	private String resultString = null;

	/**
	 * @return 整数文本：0为设备状态异常，大于10为成功，其他为失败；或"NetworkError"
	 */
	public String returnSendCommandToDevices(Integer DeviceID, String Model, String CommandType, String Params) {
		Log.i("WebServiceObject", "SendCommandToDevices DeviceID=" + DeviceID + ",Model=" + Model + ",CommandType=" + CommandType + ",Params=" + Params);
		try {
			resultString = new WebServiceObject.Builder("SendCommandToDevices").setInt("DeviceID", DeviceID).setStr("Model", Model)
					.setStr("CommandType", CommandType).setStr("Params", Params).get().call("SendCommandToDevicesResult");
		} catch (Exception e) {
			// A failed call is reported only by this marker; resultString keeps its earlier value.
			return "NetworkError";
		}
		return resultString;
	}
}
