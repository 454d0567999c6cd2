/*
 * Serializable holder that aggregates strings, string arrays, nested bean arrays
 * (DetailsNoticeBean, TourDataBean, DetailScheduleBean, ScheduleContent) and two lists behind
 * getters and setters named after the fields. The accessors only store and return references;
 * nothing is validated, copied or derived. Prices are separate strings for adult, baby, child and
 * member, kept beside currency_symbol for the caller to parse or display. The one boolean,
 * is_needinsurance, is reached through accessors with a different name, is_caninsured.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsBean implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after compatible edits; changing it breaks
	 * deserializing earlier streams.
	 */
	private static final long serialVersionUID = 1L;
	private String designtour_id;
	private String onlinetour_id;
	private String travelseries_id;
	private String tour_no;
	private String tour_name;
	private String tour_days;
	private String travelsubject_id;
	private String travelsubject_name;
	private String travelsubject_filename;
	private String[] filename;
	private String a4_filename;
	/**
	 * The four fee strings are independent; no method relates them to each other or to
	 * currency_symbol, so a caller combining them must parse each one and handle null.
	 */
	private String adult_fee;
	private String baby_fee;
	private String child_fee;
	private String member_fee;
	private String currency_symbol;
	/**
	 * A primitive boolean, so it reads false until set. Its accessors are isIs_caninsured and
	 * setIs_caninsured. A mapper that works by field name sees is_needinsurance, while one that
	 * works by getter and setter sees a property named is_caninsured.
	 */
	private boolean is_needinsurance;
	private String introduction;
	private String[] region_id;
	private String is_overtext;
	private String is_collect;
	private String selectdata;
	/**
	 * None of the array or list fields below is initialised, so code iterating them must allow for
	 * null until the matching setter has run.
	 */
	private DetailsNoticeBean[] jointour_terms;
	private TourDataBean[] jointour_date;
	private List<String> tour_month_list;
	private DetailScheduleBean[] schedule_list;
	private ScheduleContent[] linecharacteristics_list;
	private String view_count;
	/**
	 * Here discount_list is a List of DiscountMessageBean, while ContentNewBean keeps a field of
	 * the same name as a String array; the two are not interchangeable.
	 */
	private List<DiscountMessageBean> discount_list;
	private String whatsapp_share_url;
	private String whatsapp_share_text;

	public String getA4_filename() {
		return a4_filename;
	}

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

	public String getDesigntour_id() {
		return designtour_id;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this bean.
	 */
	public List<DiscountMessageBean> getDiscount_list() {
		return discount_list;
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

	public TourDataBean[] getJointour_date() {
		return jointour_date;
	}

	public DetailsNoticeBean[] getJointour_terms() {
		return jointour_terms;
	}

	public ScheduleContent[] getLinecharacteristics_list() {
		return linecharacteristics_list;
	}

	public String getMember_fee() {
		return member_fee;
	}

	public String getOnlinetour_id() {
		return onlinetour_id;
	}

	public String[] getRegion_id() {
		return region_id;
	}

	public DetailScheduleBean[] getSchedule_list() {
		return schedule_list;
	}

	public String getSelectdata() {
		return selectdata;
	}

	public String getTour_days() {
		return tour_days;
	}

	public List<String> getTour_month_list() {
		return tour_month_list;
	}

	public String getTour_name() {
		return tour_name;
	}

	public String getTour_no() {
		return tour_no;
	}

	public String getTravelseries_id() {
		return travelseries_id;
	}

	public String getTravelsubject_filename() {
		return travelsubject_filename;
	}

	public String getTravelsubject_id() {
		return travelsubject_id;
	}

	public String getTravelsubject_name() {
		return travelsubject_name;
	}

	public String getView_count() {
		return view_count;
	}
	
	public String getWhatsapp_share_text() {
		return whatsapp_share_text;
	}

	public String getWhatsapp_share_url() {
		return whatsapp_share_url;
	}

	/**
	 * Reads is_needinsurance despite the accessor name.
	 */
	public boolean isIs_caninsured() {
		return is_needinsurance;
	}

	public void setA4_filename(String a4_filename) {
		this.a4_filename = a4_filename;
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

	public void setDesigntour_id(String designtour_id) {
		this.designtour_id = designtour_id;
	}

	public void setDiscount_list(List<DiscountMessageBean> discount_list) {
		this.discount_list = discount_list;
	}

	public void setFilename(String[] filename) {
		this.filename = filename;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Writes is_needinsurance; there is no accessor named after that field.
	 */
	public void setIs_caninsured(boolean is_caninsured) {
		this.is_needinsurance = is_caninsured;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public void setIs_overtext(String is_overtext) {
		this.is_overtext = is_overtext;
	}

	public void setJointour_date(TourDataBean[] jointour_date) {
		this.jointour_date = jointour_date;
	}

	public void setJointour_terms(DetailsNoticeBean[] jointour_terms) {
		this.jointour_terms = jointour_terms;
	}

	public void setLinecharacteristics_list(ScheduleContent[] linecharacteristics_list) {
		this.linecharacteristics_list = linecharacteristics_list;
	}

	public void setMember_fee(String member_fee) {
		this.member_fee = member_fee;
	}


	public void setOnlinetour_id(String onlinetour_id) {
		this.onlinetour_id = onlinetour_id;
	}

	public void setRegion_id(String[] region_id) {
		this.region_id = region_id;
	}

	public void setSchedule_list(DetailScheduleBean[] schedule_list) {
		this.schedule_list = schedule_list;
	}

	public void setSelectdata(String selectdata) {
		this.selectdata = selectdata;
	}

	public void setTour_days(String tour_days) {
		this.tour_days = tour_days;
	}

	public void setTour_month_list(List<String> tour_month_list) {
		this.tour_month_list = tour_month_list;
	}

	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}

	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}

	public void setTravelseries_id(String travelseries_id) {
		this.travelseries_id = travelseries_id;
	}

	public void setTravelsubject_filename(String travelsubject_filename) {
		this.travelsubject_filename = travelsubject_filename;
	}

	public void setTravelsubject_id(String travelsubject_id) {
		this.travelsubject_id = travelsubject_id;
	}

	public void setTravelsubject_name(String travelsubject_name) {
		this.travelsubject_name = travelsubject_name;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public void setWhatsapp_share_text(String whatsapp_share_text) {
		this.whatsapp_share_text = whatsapp_share_text;
	}

	public void setWhatsapp_share_url(String whatsapp_share_url) {
		this.whatsapp_share_url = whatsapp_share_url;
	}

}
