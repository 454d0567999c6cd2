/*
 * Serializable pair of a days string and a ChildScheduleBean array, with getters and setters that
 * store and return references without checks.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class DetailScheduleBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String days;
	private ChildScheduleBean[] list;
	public String getDays() {
		return days;
	}
	public ChildScheduleBean[] getList() {
		return list;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public void setList(ChildScheduleBean[] list) {
		this.list = list;
	}

}
