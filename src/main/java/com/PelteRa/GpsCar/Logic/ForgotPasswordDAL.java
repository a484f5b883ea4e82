/*
 * Calls the ForgotPassword web method with a login name and an email and keeps the raw reply.
 * returnstate later parses the status through ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

/**
 * 忘记密码：帐号与邮箱须对应
 */
public class ForgotPasswordDAL {

	private String resultString = null;

	public String returnForgotPassword(String LoginName, String EMail) {
		Log.i("WebServiceObject", "ForgotPassword LoginName=" + LoginName + ",EMail=" + EMail);
		try {
			resultString = new WebServiceObject.Builder("ForgotPassword").setStr("LoginName", LoginName).setStr("EMail", EMail)
					.get().call("ForgotPasswordResult");
		} catch (Exception e) {
			// No reply is stored on this path, so callers check for the literal before asking
			// returnstate.
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}
}
