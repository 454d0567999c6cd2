/*
 * Carries an ad's filename, url and countdown as strings. It has getters only, so nothing here
 * sets them.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class AdBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename;
	private String url;
	private String countdown;
	public String getFilename() {
		return filename;
	}
	public String getUrl() {
		return url;
	}
	public String getCountdown() {
		return countdown;
	}
}
