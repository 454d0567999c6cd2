/*
 * Serializable holder for one record's values. It has nineteen fields: sixteen plain strings and
 * three string arrays (video, filename and discount_list). Each field has a getter and setter
 * named after the field as written, underscores included. No method checks, converts or copies
 * anything. A field stays null until its setter runs. Values that look numeric or flag-like, such
 * as fee, tour_days, view_count and is_collect, are kept as text for the caller to interpret.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ContentNewBean implements Serializable{
	
	/**
	 * Pinned explicitly so Java serialization keeps reading streams written before compatible
	 * edits to the class; changing the number makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String designtour_id;
	private String tour_no;
	/**
	 * The array fields are stored and returned by reference: a getter hands back the very array
	 * its setter received, so changes made through either side show up in this bean.
	 */
	private String[] video;
	private String introduction;
	private String[] filename;
	private String tour_name;
	private String tour_days;
	private String currency_symbol;
	/**
	 * Fee is text, not a number, so any arithmetic needs parsing by the caller; a null or
	 * non-numeric value surfaces there, not here.
	 */
	private String fee;
	/**
	 * Both date bounds are plain strings, with no check that min_tour_date comes before
	 * max_tour_date; comparing them means parsing them first.
	 */
	private String max_tour_date;
	private String min_tour_date;
	private String travelsubject_id;
	/**
	 * is_save_tour, is_overtext and is_collect are strings rather than booleans, so whatever text
	 * a caller writes is kept; nothing here maps them to true or false.
	 */
	private String is_save_tour;
	private String travelsubject_imageurl;
	private String travelsubject_name;
	private String[] discount_list;
	private String is_overtext;
	private String is_collect;
	private String view_count;
	
	public String getCurrency_symbol() {
		return currency_symbol;
	}
	public String getDesigntour_id() {
		return designtour_id;
	}
	public String[] getDiscount_list() {
		return discount_list;
	}
	public String getFee() {
		return fee;
	}
	public String[] getFilename() {
		return filename;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public String getIs_overtext() {
		return is_overtext;
	}
	public String getIs_save_tour() {
		return is_save_tour;
	}
	public String getMax_tour_date() {
		return max_tour_date;
	}
	public String getMin_tour_date() {
		return min_tour_date;
	}
	public String getTour_days() {
		return tour_days;
	}
	public String getTour_name() {
		return tour_name;
	}
	public String getTour_no() {
		return tour_no;
	}	
	public String getTravelsubject_id() {
		return travelsubject_id;
	}
	public String getTravelsubject_imageurl() {
		return travelsubject_imageurl;
	}
	public String getTravelsubject_name() {
		return travelsubject_name;
	}
	public String[] getVideo() {
		return video;
	}
	public String getView_count() {
		return view_count;
	}
	
	/**
	 * Each setter assigns as given, with no validation, so null and empty strings are stored
	 * unchanged.
	 */
	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}
	public void setDesigntour_id(String designtour_id) {
		this.designtour_id = designtour_id;
	}
	public void setDiscount_list(String[] discount_list) {
		this.discount_list = discount_list;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setFilename(String[] filename) {
		this.filename = filename;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public void setIs_overtext(String is_overtext) {
		this.is_overtext = is_overtext;
	}
	public void setIs_save_tour(String is_save_tour) {
		this.is_save_tour = is_save_tour;
	}
	public void setMax_tour_date(String max_tour_date) {
		this.max_tour_date = max_tour_date;
	}
	public void setMin_tour_date(String min_tour_date) {
		this.min_tour_date = min_tour_date;
	}
	public void setTour_days(String tour_days) {
		this.tour_days = tour_days;
	}
	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}
	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}
	public void setTravelsubject_id(String travelsubject_id) {
		this.travelsubject_id = travelsubject_id;
	}
	public void setTravelsubject_imageurl(String travelsubject_imageurl) {
		this.travelsubject_imageurl = travelsubject_imageurl;
	}
	public void setTravelsubject_name(String travelsubject_name) {
		this.travelsubject_name = travelsubject_name;
	}
	public void setVideo(String[] video) {
		this.video = video;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

}
