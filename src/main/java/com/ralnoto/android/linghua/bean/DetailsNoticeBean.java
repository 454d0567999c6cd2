/*
 * Carries a notice's title and content as strings, readable only through getters.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class DetailsNoticeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
}
