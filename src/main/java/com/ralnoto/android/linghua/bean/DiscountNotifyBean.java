/*
 * Serializable record of an id, a filename array and five strings (tour_no, name, content,
 * promotion_date, is_read), reached only through plain getters and setters.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class DiscountNotifyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Stored and returned by reference, and null until set.
	 */
	private String[] filename;
	private String  tour_no;
	private String  name;
	private String  content;
	private String  promotion_date;
	/**
	 * is_read is text, not a boolean; the values it takes are whatever callers set, with no check
	 * here.
	 */
	private String  is_read;
	public String getContent() {
		return content;
	}
	public String[] getFilename() {
		return filename;
	}
	public String getId() {
		return id;
	}
	public String getIs_read() {
		return is_read;
	}
	public String getName() {
		return name;
	}
	public String getPromotion_date() {
		return promotion_date;
	}
	public String getTour_no() {
		return tour_no;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFilename(String[] filename) {
		this.filename = filename;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPromotion_date(String promotion_date) {
		this.promotion_date = promotion_date;
	}
	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}

}
