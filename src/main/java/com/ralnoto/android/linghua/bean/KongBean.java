/*
 * Serializable record of an id, an area_name and a ChildKongMapBean array kept in localtion_list.
 * Its plain accessors return the array by reference, and the array stays null until set.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class KongBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String area_name;
	private ChildKongMapBean[] localtion_list;
	public String getArea_name() {
		return area_name;
	}
	public String getId() {
		return id;
	}
	public ChildKongMapBean[] getLocaltion_list() {
		return localtion_list;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
 
	public void setId(String id) {
		this.id = id;
	}
	public void setLocaltion_list(ChildKongMapBean[] localtion_list) {
		this.localtion_list = localtion_list;
	}

}
