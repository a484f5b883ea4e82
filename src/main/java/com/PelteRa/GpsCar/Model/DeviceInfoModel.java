/*
 * Plain holder for one device's details, with public fields that callers can read directly or
 * through getters and setters. deviceSpeedLimit, groupid, groupname, icon and iconid have no
 * accessors, so they are reached only as fields.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 设备信息数据结构类
 * 
 */
public class DeviceInfoModel {

	/**
	 * No initializer, so it is 0 until assigned; deviceSpeedLimit likewise starts at 0.
	 */
	public int deviceID; // 设备的id
	/**
	 * String fields start as "" rather than null, so an unfilled model can be shown or
	 * concatenated without null checks.
	 */
	public String deviceName = "";// 设备的名称
	public String deviceImei = "";// 设备IMEI码
	public String deviceExpireDate = "";// 设备超期日期
	public String deviceCarNo = "";// 设备的车牌号
	public String deviceModel = "";// 车型
	public String deviceSIM = "";// SIM卡号
	public String deviceContact = "";// 联系人
	public String deviceContactPhone = "";// 联系人电话
	public int deviceSpeedLimit;// 设备的限速
	/**
	 * Starts at -1 rather than 0 until a group is assigned.
	 */
	public int groupid = -1;// 设备所在的组id
	public String groupname = "";// 设备所在的组名
	public String icon = "";// 设备icon的保存url
	/**
	 * Starts at 1, not 0, when no icon index has been set.
	 */
	public int iconid = 1;// 图标索引
	public String headImage = "";// 设备的图片url

	public String getHeadImage() {
		return headImage;
	}

	/**
	 * Setters store the value as given with no check, so passing null replaces the "" default with
	 * null.
	 */
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceImei() {
		return deviceImei;
	}

	public void setDeviceImei(String deviceImei) {
		this.deviceImei = deviceImei;
	}

	public String getDeviceExpireDate() {
		return deviceExpireDate;
	}

	public void setDeviceExpireDate(String deviceExpireDate) {
		this.deviceExpireDate = deviceExpireDate;
	}

	public String getDeviceCarNo() {
		return deviceCarNo;
	}

	public void setDeviceCarNo(String deviceCarNo) {
		this.deviceCarNo = deviceCarNo;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceSIM() {
		return deviceSIM;
	}

	public void setDeviceSIM(String deviceSIM) {
		this.deviceSIM = deviceSIM;
	}

	public String getDeviceContact() {
		return deviceContact;
	}

	public void setDeviceContact(String deviceContact) {
		this.deviceContact = deviceContact;
	}

	public String getDeviceContactPhone() {
		return deviceContactPhone;
	}

	public void setDeviceContactPhone(String deviceContactPhone) {
		this.deviceContactPhone = deviceContactPhone;
	}

}
