/*
 * Holds one notice entry as three strings: an image path, a name_tc text, and a page name such as
 * "JINLIYU.html". They are set and read through plain accessors with no checks.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class NoteBean implements Serializable {
	/**
	 * {
			"filename": "/uploads/notice/jinli.jpg",
			"name_tc": "金鸡屿",
			"url": "JINLIYU.html"
		}
	 */
	 
	private static final long serialVersionUID = 1L;
	
	private String filename;
	private String name_tc;
	private String url;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getName_tc() {
		return name_tc;
	}

	public void setName_tc(String name_tc) {
		this.name_tc = name_tc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
