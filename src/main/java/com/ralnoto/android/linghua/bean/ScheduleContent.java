/*
 * Serializable holder for an id, a name_tc and a content_tc String, with the setters declared
 * before the getters. No field is validated or derived, and each stays null until its setter is
 * called.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ScheduleContent implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String name_tc;
	private String content_tc;
	
	public void setContent_tc(String content_tc) {
		this.content_tc = content_tc;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}
	public String getContent_tc() {
		return content_tc;
	}
	public String getId() {
		return id;
	}
	public String getName_tc() {
		return name_tc;
	}
	
	
	
	

}
