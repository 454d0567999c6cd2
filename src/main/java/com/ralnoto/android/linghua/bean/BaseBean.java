/*
 * Carries four strings, designtour_id, file, id and url, through getters only. Several view
 * callbacks receive their results as this type.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String designtour_id;
	private String file;
	private String id;
	private String url;
	public String getDesigntour_id() {
		return designtour_id;
	}
	public String getFile() {
		return file;
	}
	public String getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
}
