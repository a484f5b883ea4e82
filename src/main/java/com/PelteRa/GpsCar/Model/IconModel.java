/*
 * Name and image URL of one icon, both empty by default.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 图标
 */
public class IconModel {

	public String name = "";
	public String url = "";
}
