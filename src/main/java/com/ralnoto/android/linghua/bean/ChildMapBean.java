/*
 * Carries a place's id, name, address, tel_no, office_hour and coordinates as strings with getters
 * only. lat and lng are text and need parsing before numeric use.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ChildMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private String tel_no;
	private String office_hour;
	private String lat;
	private String lng;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public String getTel_no() {
		return tel_no;
	}
	public String getOffice_hour() {
		return office_hour;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
}
