/*
 * Carries one schedule item's type, name and content. ScheduleChildAdapter picks the row icon from
 * type and shows name and content.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ChildScheduleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private String content;
	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getContent() {
		return content;
	}
}
