/*
 * Holds one track point as strings, filled by ResolveData from JSON keys of the same names.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 历史轨迹点
 */
public class DeviceHistoryModel {

	public String lat = "";// 纬度
	public String lng = "";// 经度
	public String c = "";// 方向，"999"为LBS定位点
	public String s = "";// 速度
	public String date = "";// 时间
}
