/*
 * Serializable holder for a set of search choices: three List<String> fields and seven String
 * fields, filled and read through plain accessors. Nothing here checks that starttime comes before
 * endtime or that minday is at most maxday, so any such rule has to be kept by the callers.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultState implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The setters store these lists and the getters return them without copying, so a caller that
	 * mutates a returned list changes the state held here. Serializing this bean only succeeds if
	 * the List implementation passed in is itself serializable.
	 */
	private List<String> listareaid;
	private List<String> weekList;
	private List<String> listtheme;
	private String selectprice;
	private String travelseries_id;
	private String endtime;
	private String minday;
	private String maxday;
	private String tour_no;
	private String starttime;
	public String getEndtime() {
		return endtime;
	}
	public List<String> getListareaid() {
		return listareaid;
	}
	public List<String> getListtheme() {
		return listtheme;
	}
	public String getMaxday() {
		return maxday;
	}
	public String getMinday() {
		return minday;
	}
	public String getSelectprice() {
		return selectprice;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getTour_no() {
		return tour_no;
	}
	public String getTravelseries_id() {
		return travelseries_id;
	}
	public List<String> getWeekList() {
		return weekList;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setListareaid(List<String> listareaid) {
		this.listareaid = listareaid;
	}
	public void setListtheme(List<String> listtheme) {
		this.listtheme = listtheme;
	}
	public void setMaxday(String maxday) {
		this.maxday = maxday;
	}
	public void setMinday(String minday) {
		this.minday = minday;
	}
	public void setSelectprice(String selectprice) {
		this.selectprice = selectprice;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}
	public void setTravelseries_id(String travelseries_id) {
		this.travelseries_id = travelseries_id;
	}
	public void setWeekList(List<String> weekList) {
		this.weekList = weekList;
	}
	


}
