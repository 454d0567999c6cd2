/*
 * Serializable holder for one listing row: ids, a tour name and number, a fee with a currency
 * symbol, a status name and colour, an over-text marker, and two String arrays for file names and
 * discounts. Accessors read and write fields directly, the arrays are shared by reference, and
 * nothing is validated.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class WeekDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String currency_symbol;
	private String designtour_id;
	/**
	 * The setters store these arrays and the getters return them without copying, so a caller that
	 * mutates a returned array changes the bean. Both arrays are null, not empty, until set.
	 */
	private String[] filename;
	private String fee;
	private String tour_name;
	private String tour_no;
	private String tour_statuscolor;
	private String tour_statusname;
	/**
	 * This is the only primitive field here. It defaults to 0 rather than null, so an unset count
	 * and a real count of zero look the same.
	 */
	private int    view_count;
	private String is_overtext;
	private String[] discount_list;
	
	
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
	public String getIs_overtext() {
		return is_overtext;
	}
	public String getTour_name() {
		return tour_name;
	}
	public String getTour_no() {
		return tour_no;
	}
	public String getTour_statuscolor() {
		return tour_statuscolor;
	}
	public String getTour_statusname() {
		return tour_statusname;
	}
	public int getView_count() {
		return view_count;
	}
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
	public void setIs_overtext(String is_overtext) {
		this.is_overtext = is_overtext;
	}
	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}
	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}
	public void setTour_statuscolor(String tour_statuscolor) {
		this.tour_statuscolor = tour_statuscolor;
	}
	public void setTour_statusname(String tour_statusname) {
		this.tour_statusname = tour_statusname;
	}
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	
}
