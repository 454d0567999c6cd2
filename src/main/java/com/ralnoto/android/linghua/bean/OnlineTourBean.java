/*
 * Holds an online tour's id and its information text as plain strings. toString() prints both as
 * OnlineTourBean{onlinetour_id='…', information='…'} and writes "null" for any field that was
 * never set.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class OnlineTourBean implements Serializable {

	/**
	 * 线上行程信息
	 */

	private static final long serialVersionUID = 1L;

	// ID
	private String onlinetour_id;
	// 介绍
	private String information;

	public String getOnlinetour_id() {
		return onlinetour_id;
	}

	public void setOnlinetour_id(String onlinetour_id) {
		this.onlinetour_id = onlinetour_id;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	@Override
	public String toString() {
		return "OnlineTourBean{" +
		"onlinetour_id='" + onlinetour_id + '\'' +
		", information='" + information + '\'' +
		'}';
	}
}
