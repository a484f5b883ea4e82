/*
 * Filled by ResolveData.returnTracking from top-level reply keys that match these field names
 * exactly, case included; a missing key leaves "" or -1.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 实时跟踪位置
 */
public class TrackingModel {

	public String latitude = "";// 地图纬度
	public String longitude = "";// 地图经度
	public String Olat = "";// 原始纬度
	public String Olng = "";// 原始经度
	public int status = -1;// 状态
	public String icon = "";// 图标编码
	public int dataType = -1;// 1为GPS定位，其他为LBS
	public int acc = -1;
	public String speed = "";// 速度
	public String deviceUtcDate = "";// 定位时间

	public String getSpeed() {
		return speed;
	}

	public String getDeviceUtcDate() {
		return deviceUtcDate;
	}
}
