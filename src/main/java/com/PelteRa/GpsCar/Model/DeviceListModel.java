/*
 * Plain mutable record for one device, with only public fields. Every field starts at a default:
 * -1 for ids, status and acc, and an empty string for text. This means an unset value is never
 * null.
 */
package com.PelteRa.GpsCar.Model;

public class DeviceListModel {

	public int id = -1;
	public String name = "";
	public int groupID = -1;
	public String groupName = "";
	public String car = "";
	public int status = -1;
	public String icon = "";
	public String olat = "";
	public String olng = "";
	public String latitude = "";
	public String longitude = "";
	public String type = "";
	public String model = "";
	public int acc = -1;
	public int Fortification = 0;
	public int style = 1;
	public String headImage = "";
}
