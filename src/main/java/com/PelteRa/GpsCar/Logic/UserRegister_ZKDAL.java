/*
 * Sends a user-registration request named "UserRegister_ZK" and returns the raw reply string. The
 * reply is also stored in resultString, which returnstate later parses through ResolveData.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

public class UserRegister_ZKDAL {
	
	private String resultString=null;
	
	public String returnUserRegister(String SN,String UserName,String Password,String Phone,String DeviceName,Integer Icon,String EMail){	
		
		// The log includes every field except Password.
		Log.i("WebServiceObject", "UserRegister "+" SN="+SN+",UserName="+UserName+",Phone="+Phone+",DeviceName="+DeviceName+",Icon="+Icon+",EMail="+EMail);
		
		WebServiceObject.Builder builder = new WebServiceObject.Builder("UserRegister_ZK");
		
		try {
			resultString = builder.setStr("SN",SN).setStr("UserName",UserName).setStr("Password",Password).setStr("Phone",Phone).setStr("DeviceName",DeviceName).setStr("EMail",EMail).setInt("Icon",Icon).get().call("UserRegister_ZKResult");
		} catch (Exception e) {
			// On failure resultString keeps its previous value, which is null on the first call,
			// so returnstate then parses stale or null data.
			return "NetworkError";
		}	
		
		return resultString;	
	}
	
	/**
	 * Call this only after returnUserRegister, because it reads whatever that call last stored.
	 */
	public int returnstate(){
		return new ResolveData().returnstate(resultString);
	}

}
