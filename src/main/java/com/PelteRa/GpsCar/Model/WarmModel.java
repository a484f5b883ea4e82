/*
 * One alarm entry, filled from the "warns" array of a GetWarnList reply.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 报警信息
 */
public class WarmModel {

	public String name = "";// 报警名称
	public String time = "";// 报警时间
}
