/*
 * Holds shared constants: the HOST and NAMESPACE strings, the SQLite database file name, request
 * codes 1 to 3, state codes, playback modes 0 to 2, login types 0 and 1, and the map type name.
 */
package com.PelteRa.GpsCar.Util;

//常量	
public class Constant {

	public static final String HOST = "http://gpsapi.example/OpenAPIV4.asmx";

	public static final String NAMESPACE = "http://tempuri.org/";

	public static final String SQLITEDATA = "com.PelteRa.GpsCar_data.db";
	
	
	//扫码返回
	public static final  Integer SCANNING_REQUEST_CODE = 1;

	//图标选择返回
	public static final  Integer ICON_REQUEST_CODE = 2;
	
	//群组选择返回
	public static final  Integer GROUP_REQUEST_CODE = 3;	
	
	//状态
	public static final Integer State_0 = 0;
	/**
	 * This is a boxed Integer outside the range Java caches, so compare it with equals or unbox
	 * it; do not use == against another Integer.
	 */
	public static final Integer State_2001 = 2001;	
	
	//回放模式
	public static final Integer Play_Mode_Line = 0;
	public static final Integer Play_Mode_Dot = 1;	
	public static final Integer Play_Mode_LineDot = 2;	
	
	//登录类型
	public static final Integer LoginType_User = 0;
	public static final Integer LoginType_Device = 1;	
	
	//地图类型
	public static final String MapType = "Baidu";
	
}
