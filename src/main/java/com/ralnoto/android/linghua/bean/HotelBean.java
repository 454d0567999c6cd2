/*
 * Serializable entry that pairs hotel strings with a List of RoomBean in package_list. The strings
 * are id, name, type, photo, two range names and two fees. Its getters and setters only store and
 * return. MainOrderBean holds an array of these in hotelList.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

public class HotelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hotel_id;
	private String hotel_name;
	private String type;
	private String hotel_photo;
	private String daterange_name;
	private String dayrange_name;
	/**
	 * Both fees are strings; any sum or comparison with other prices needs parsing by the caller,
	 * and nothing guards against null.
	 */
	private String nooccupybed_fee;
	private String replenishroom_fee;
	/**
	 * The list is returned by reference, so callers that modify it change this bean, and it is
	 * null until setPackage_list runs.
	 */
	private List<RoomBean> package_list;

	public String getDaterange_name() {
		return daterange_name;
	}

	public String getDayrange_name() {
		return dayrange_name;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public String getHotel_name() {
		return hotel_name;
	}

	public String getHotel_photo() {
		return hotel_photo;
	}

	public String getNooccupybed_fee() {
		return nooccupybed_fee;
	}

	public List<RoomBean> getPackage_list() {
		return package_list;
	}

	public String getReplenishroom_fee() {
		return replenishroom_fee;
	}

	public String getType() {
		return type;
	}

	public void setDaterange_name(String daterange_name) {
		this.daterange_name = daterange_name;
	}

	public void setDayrange_name(String dayrange_name) {
		this.dayrange_name = dayrange_name;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public void setHotel_name(String hotel_name) {
		this.hotel_name = hotel_name;
	}

	public void setHotel_photo(String hotel_photo) {
		this.hotel_photo = hotel_photo;
	}

	public void setNooccupybed_fee(String nooccupybed_fee) {
		this.nooccupybed_fee = nooccupybed_fee;
	}

	public void setPackage_list(List<RoomBean> package_list) {
		this.package_list = package_list;
	}

	public void setReplenishroom_fee(String replenishroom_fee) {
		this.replenishroom_fee = replenishroom_fee;
	}

	public void setType(String type) {
		this.type = type;
	}

}
