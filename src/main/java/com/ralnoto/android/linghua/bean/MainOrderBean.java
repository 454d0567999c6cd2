/*
 * Serializable aggregate that gathers tour identifiers and names, several price strings, traveler
 * counts, contact fields, a remark and a staff work number. It also holds four arrays:
 * TravelPersonBean partnerList, PriceListBean priceList, CouponsBean couponsList and HotelBean
 * hotelList. Callers fill it through setters in any order. No method checks, totals or cross-links
 * the values, for instance whether partnerList's length matches the traveler counts. Two insurance
 * fields coexist: the string is_mustbuyinsurance, and the boolean is_needinsurance, which is
 * exposed as is_caninsured.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class MainOrderBean implements Serializable {
	/**
	 * Held constant so Java serialization accepts instances written before compatible changes;
	 * altering it invalidates those streams.
	 */
	private static final long serialVersionUID = 1L;
	private String designtour_id;
	private String onlinetour_id;
	private String tour_no;
	private String tour_name;
	private String tour_days;
	private String travelsubject_id;
	private String travelsubject_name;
	/**
	 * is_mustbuyinsurance is a string, while is_needinsurance is a primitive boolean that defaults
	 * to false. The two are set independently, and no code keeps them consistent with each other
	 * or with insurance_fee.
	 */
	private String is_mustbuyinsurance;
	private boolean is_needinsurance;
	private String selectdata;
	private String currency_symbol;
	/**
	 * Each price is a separate string next to currency_symbol; computing an order total means
	 * parsing every one and handling null or empty values in the caller.
	 */
	private String adult_fee;
	private String baby_fee;
	private String child_fee;
	private String member_fee;
	private String insurance_fee;
	/**
	 * Traveler counts are text, not integers, so any sum such as adults plus children plus babies
	 * must be parsed by the caller first.
	 */
	private String traveler_adult_qty;
	private String traveler_child_qty;
	private String traveler_baby_qty;
	/**
	 * The contact fields are stored without format checks, so phone numbers and e-mail addresses
	 * are kept exactly as set.
	 */
	private String contact_first_name;
	private String contact_last_name;
	private String contact_tel;
	private String contact_email;
	private String customer_remark;
	private String staff_work_no;
	/**
	 * All four arrays are stored and returned by reference and start out null; code iterating them
	 * must allow for that until their setters run.
	 */
	private TravelPersonBean[] partnerList;
	private PriceListBean[] priceList;
	private CouponsBean[] couponsList;
	private HotelBean[] hotelList;

	public String getAdult_fee() {
		return adult_fee;
	}

	public String getBaby_fee() {
		return baby_fee;
	}

	public String getChild_fee() {
		return child_fee;
	}

	public String getContact_email() {
		return contact_email;
	}

	public String getContact_first_name() {
		return contact_first_name;
	}

	public String getContact_last_name() {
		return contact_last_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public CouponsBean[] getCouponsList() {
		return couponsList;
	}

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public String getCustomer_remark() {
		return customer_remark;
	}

	public String getDesigntour_id() {
		return designtour_id;
	}

	public HotelBean[] getHotelList() {
		return hotelList;
	}

	public String getInsurance_fee() {
		return insurance_fee;
	}

	public String getIs_mustbuyinsurance() {
		return is_mustbuyinsurance;
	}

	public String getMember_fee() {
		return member_fee;
	}

	public String getOnlinetour_id() {
		return onlinetour_id;
	}

	public TravelPersonBean[] getPartnerList() {
		return partnerList;
	}

	public PriceListBean[] getPriceList() {
		return priceList;
	}

	public String getSelectdata() {
		return selectdata;
	}

	public String getStaff_work_no() {
		return staff_work_no;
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

	public String getTraveler_adult_qty() {
		return traveler_adult_qty;
	}

	public String getTraveler_baby_qty() {
		return traveler_baby_qty;
	}

	public String getTraveler_child_qty() {
		return traveler_child_qty;
	}

	public String getTravelsubject_id() {
		return travelsubject_id;
	}

	public String getTravelsubject_name() {
		return travelsubject_name;
	}

	/**
	 * Returns is_needinsurance under the accessor name is_caninsured.
	 */
	public boolean isIs_caninsured() {
		return is_needinsurance;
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

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	public void setContact_first_name(String contact_first_name) {
		this.contact_first_name = contact_first_name;
	}

	public void setContact_last_name(String contact_last_name) {
		this.contact_last_name = contact_last_name;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public void setCouponsList(CouponsBean[] couponsList) {
		this.couponsList = couponsList;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	public void setCustomer_remark(String customer_remark) {
		this.customer_remark = customer_remark;
	}

	public void setDesigntour_id(String designtour_id) {
		this.designtour_id = designtour_id;
	}

	public void setHotelList(HotelBean[] hotelList) {
		this.hotelList = hotelList;
	}

	public void setInsurance_fee(String insurance_fee) {
		this.insurance_fee = insurance_fee;
	}

	/**
	 * Assigns is_needinsurance, so a mapper that works by accessors sees the property
	 * is_caninsured rather than the field's name.
	 */
	public void setIs_caninsured(boolean is_caninsured) {
		this.is_needinsurance = is_caninsured;
	}

	public void setIs_mustbuyinsurance(String is_mustbuyinsurance) {
		this.is_mustbuyinsurance = is_mustbuyinsurance;
	}

	public void setMember_fee(String member_fee) {
		this.member_fee = member_fee;
	}

	public void setOnlinetour_id(String onlinetour_id) {
		this.onlinetour_id = onlinetour_id;
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array show up in this order.
	 */
	public void setPartnerList(TravelPersonBean[] partnerList) {
		this.partnerList = partnerList;
	}

	public void setPriceList(PriceListBean[] priceList) {
		this.priceList = priceList;
	}

	public void setSelectdata(String selectdata) {
		this.selectdata = selectdata;
	}

	public void setStaff_work_no(String staff_work_no) {
		this.staff_work_no = staff_work_no;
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

	public void setTraveler_adult_qty(String traveler_adult_qty) {
		this.traveler_adult_qty = traveler_adult_qty;
	}

	public void setTraveler_baby_qty(String traveler_baby_qty) {
		this.traveler_baby_qty = traveler_baby_qty;
	}

	public void setTraveler_child_qty(String traveler_child_qty) {
		this.traveler_child_qty = traveler_child_qty;
	}

	public void setTravelsubject_id(String travelsubject_id) {
		this.travelsubject_id = travelsubject_id;
	}

	public void setTravelsubject_name(String travelsubject_name) {
		this.travelsubject_name = travelsubject_name;
	}

}
