/*
 * Serializable holder for four String fields about an app version: a download URL, release text, a
 * minimum supported number and a current version number. The numbers are kept as text, so any
 * comparison between them has to parse them first, and nothing here does so.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String download_url;
	private String version_content;
	/**
	 * Comparing these values as Strings orders them lexically, not numerically; for example "10"
	 * sorts before "9".
	 */
	private String version_minsupportnumber;
	private String version_number;
	public String getDownload_url() {
		return download_url;
	}
	public String getVersion_content() {
		return version_content;
	}
	public String getVersion_minsupportnumber() {
		return version_minsupportnumber;
	}
	public String getVersion_number() {
		return version_number;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setVersion_content(String version_content) {
		this.version_content = version_content;
	}
	public void setVersion_minsupportnumber(String version_minsupportnumber) {
		this.version_minsupportnumber = version_minsupportnumber;
	}
	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}
	
	
	
	

	

}
