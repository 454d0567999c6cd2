/*
 * Carries a place's id, name_tc, address_tc, filename and coordinates as strings with getters
 * only. lat and lng stay text, so callers must parse them before any numeric use.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ChildKongMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name_tc;
	private String address_tc;
	private String filename;
	private String lat;
	private String lng;
	public String getId() {
		return id;
	}
	public String getName_tc() {
		return name_tc;
	}
	public String getAddress_tc() {
		return address_tc;
	}
	public String getFilename() {
		return filename;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
}
