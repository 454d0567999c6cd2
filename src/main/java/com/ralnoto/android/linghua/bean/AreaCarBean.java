/*
 * Serializable holder of eight string fields about a travelstartlocation entry and its group, with
 * one getter and one setter per field and a toString that lists all of them.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

/**
 * 车次地址
 *
 */
public class AreaCarBean implements Serializable {

	/**
	 * Fixed at 1 so that instances serialized before a compatible field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String travelstartlocation_group_id;
	private String travelstartlocation_group_name;
	private String onlinetour_id;
	private String id;
	private String travelstartlocation_id;
	private String name_tc;
	private String address_tc;
	/**
	 * Stored as a string, so any parsing of the time is left to the caller.
	 */
	private String time;

	public String getTravelstartlocation_group_id() {
		return travelstartlocation_group_id;
	}

	public void setTravelstartlocation_group_id(String travelstartlocation_group_id) {
		this.travelstartlocation_group_id = travelstartlocation_group_id;
	}

	public String getTravelstartlocation_group_name() {
		return travelstartlocation_group_name;
	}

	public void setTravelstartlocation_group_name(String travelstartlocation_group_name) {
		this.travelstartlocation_group_name = travelstartlocation_group_name;
	}

	public String getOnlinetour_id() {
		return onlinetour_id;
	}

	public void setOnlinetour_id(String onlinetour_id) {
		this.onlinetour_id = onlinetour_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTravelstartlocation_id() {
		return travelstartlocation_id;
	}

	public void setTravelstartlocation_id(String travelstartlocation_id) {
		this.travelstartlocation_id = travelstartlocation_id;
	}

	public String getName_tc() {
		return name_tc;
	}

	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}

	public String getAddress_tc() {
		return address_tc;
	}

	public void setAddress_tc(String address_tc) {
		this.address_tc = address_tc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Prints every field in declaration order, each wrapped in single quotes; a null field is
	 * printed, not left out, for example time='null'.
	 */
	@Override
	public String toString() {
		return "AreaCarBean{" +
				"travelstartlocation_group_id='" + travelstartlocation_group_id + '\'' +
				", travelstartlocation_group_name='" + travelstartlocation_group_name + '\'' +
				", onlinetour_id='" + onlinetour_id + '\'' +
				", id='" + id + '\'' +
				", travelstartlocation_id='" + travelstartlocation_id + '\'' +
				", name_tc='" + name_tc + '\'' +
				", address_tc='" + address_tc + '\'' +
				", time='" + time + '\'' +
				'}';
	}
}
