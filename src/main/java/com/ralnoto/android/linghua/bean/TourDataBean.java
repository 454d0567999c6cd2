/*
 * Serializable holder for twelve String fields about a single dated tour entry, including several
 * fees, a currency symbol, a status name and colour, and a view count. All values are text with no
 * parsing, defaults or validation. Formatting a price or comparing counts is left to callers,
 * which must also handle null for any field never set.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class TourDataBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String adult_fee;
	private String baby_fee;
	private String child_fee;
	private String currency_symbol;
	private String id;
	private String member_fee;
	private String onlinetour_id;
	/**
	 * Held as a String rather than a boolean, so no particular encoding of yes or no is enforced
	 * here.
	 */
	private String tour_canjoin;
	private String tour_date;
	private String tour_statuscolor;
	private String tour_statusname;
	/**
	 * Unlike WeekDataBean, where view_count is an int that defaults to 0, here it is a String that
	 * defaults to null.
	 */
	private String view_count;
	public String getAdult_fee() {
		return adult_fee;
	}
	public String getBaby_fee() {
		return baby_fee;
	}
	public String getChild_fee() {
		return child_fee;
	}
	public String getCurrency_symbol() {
		return currency_symbol;
	}
	public String getId() {
		return id;
	}
	public String getMember_fee() {
		return member_fee;
	}
	public String getOnlinetour_id() {
		return onlinetour_id;
	}
	public String getTour_canjoin() {
		return tour_canjoin;
	}
	public String getTour_date() {
		return tour_date;
	}
	public String getTour_statuscolor() {
		return tour_statuscolor;
	}
	public String getTour_statusname() {
		return tour_statusname;
	}
	public String getView_count() {
		return view_count;
	}
	public void setAdult_fee(String adult_fee) {
		this.adult_fee = adult_fee;
	}
	public void setBaby_fee(String baby_fee) {
		this.baby_fee = baby_fee;
	}
	public void setChild_fee(String child_fee) {
		this.child_fee = child_fee;
	}
	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMember_fee(String member_fee) {
		this.member_fee = member_fee;
	}
	public void setOnlinetour_id(String onlinetour_id) {
		this.onlinetour_id = onlinetour_id;
	}
	public void setTour_canjoin(String tour_canjoin) {
		this.tour_canjoin = tour_canjoin;
	}
	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}
	public void setTour_statuscolor(String tour_statuscolor) {
		this.tour_statuscolor = tour_statuscolor;
	}
	public void setTour_statusname(String tour_statusname) {
		this.tour_statusname = tour_statusname;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}
	

}
