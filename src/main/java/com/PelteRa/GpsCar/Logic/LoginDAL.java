/*
 * Logs in through the Login web method and keeps the reply. returnloginType then tells the caller
 * whether to read returnUserModel or returnDeviceModel, which fill their model from the reply's
 * "userInfo" or "deviceInfo" object and return defaults when that object is absent.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.DeviceInfoModel;
import com.PelteRa.GpsCar.Model.UserInfoModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 登录：服务器判断帐号是用户还是设备（IMEI）
 */
public class LoginDAL {

	private String resultString = null;

	public String returnLogin(String LoginName, String Password, Integer LoginType) {
		// The password is left out of the log line.
		Log.i("WebServiceObject", "Login LoginName=" + LoginName + ",LoginType=" + LoginType);
		try {
			resultString = new WebServiceObject.Builder("Login").setStr("LoginName", LoginName).setStr("Password", Password)
					.setInt("LoginType", LoginType).get().call("LoginResult");
		} catch (Exception e) {
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	public int returnloginType() {
		return new ResolveData().returnloginType(resultString);
	}

	public UserInfoModel returnUserModel() {
		return new ResolveData().returnUserModel(resultString);
	}

	public DeviceInfoModel returnDeviceModel() {
		return new ResolveData().returnDeviceModel(resultString);
	}
}
