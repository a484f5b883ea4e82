/*
 * Asks the GetCommandList web method which commands a device model supports, and keeps the reply
 * text for returnstate and returnOrderList to parse.
 */
package com.PelteRa.GpsCar.Logic;

import android.util.Log;

import com.PelteRa.GpsCar.Model.OrderModel;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.WebServiceObject;

import java.util.ArrayList;

/**
 * 设备型号可用的指令列表
 */
public class GetOrderListDAL {

	private String resultString = null;

	public String returnGetOrderList(String Model) {
		Log.i("WebServiceObject", "GetCommandList Model=" + Model);
		try {
			resultString = new WebServiceObject.Builder("GetCommandList").setStr("Model", Model).get()
					.call("GetCommandListResult");
		} catch (Exception e) {
			// Any failure, including a reply without a GetCommandListResult node, lands here and
			// leaves resultString as it was.
			return "NetworkError";
		}
		return resultString;
	}

	public int returnstate() {
		return new ResolveData().returnstate(resultString);
	}

	public ArrayList<OrderModel> returnOrderList() {
		return new ResolveData().returnOrderList(resultString);
	}
}
