/*
 * One command offered for a device model, filled from the "commands" entries.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 设备可用的指令
 */
public class OrderModel {

	public String code = "";// 指令编码
	public String name = "";// 指令名称
}
