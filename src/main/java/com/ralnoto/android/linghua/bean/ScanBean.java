/*
 * Serializable holder for three String values, tour_no, type and url. They are read and written
 * through plain accessors, each stays null until set, and nothing here checks or interprets them.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ScanBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String tour_no;
	private String type;
	private String url;
	public String getTour_no() {
		return tour_no;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
    
    


}
