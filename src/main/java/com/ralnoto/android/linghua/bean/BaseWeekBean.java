/*
 * Serializable pairing of a tour_date string with the WeekDataBean array for that date, through
 * plain getters and setters; the array is kept by reference.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class BaseWeekBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tour_date;
	private WeekDataBean[] tour_list;

	public String getTour_date() {
		return tour_date;
	}
	public WeekDataBean[] getTour_list() {
		return tour_list;
	}
	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}
	public void setTour_list(WeekDataBean[] tour_list) {
		this.tour_list = tour_list;
	}
	
}
