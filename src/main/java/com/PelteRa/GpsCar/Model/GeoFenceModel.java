package com.PelteRa.GpsCar.Model;

import java.io.Serializable;

/**
 * 电子围栏实体类
 * 
 */
public class GeoFenceModel implements Serializable{

	/**
	 * A fixed id lets stored or passed instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 400025804280633190L;
	
	public int geofenceID = 0;// 电子围栏的ID
	public String fenceName = "";// 电子围栏名称
	public String remark = "";// 备注
	public String latitude = "";// 纬度
	public String longitude = "";// 经度
	public String Olat = "";// 电子围栏原始纬度
	public String Olng = "";// 电子围栏原始经度
	/**
	 * Boxed Double, 100.0 unless changed, so it can also be set to null.
	 */
	public Double radius = 100.0;// 半径
	public int fenceType = 0;// 电子围栏类型

}
