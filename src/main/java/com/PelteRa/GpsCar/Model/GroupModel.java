/*
 * A device group; id stays -1 and the device list stays empty until they are filled.
 */
package com.PelteRa.GpsCar.Model;

import java.util.ArrayList;

/**
 * 设备分组
 */
public class GroupModel {

	public int id = -1;
	public String name = "";
	public ArrayList<DeviceListModel> deviceListModelList = new ArrayList<DeviceListModel>();
}
