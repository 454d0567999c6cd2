/*
 * Holds an order summary: the order id and number, the total fee, the tour's name, number and
 * dates, and a travel subject id. Each is a string with a plain getter and setter.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class OrderResultBean implements Serializable {
	
	/**
	 * {
			"jointour_id": "86",
			"travelsubject_id": "9",
			"jointour_no": "J18032000006",
			"total_fee": "56800",
			"tour_name": "云南昆明大理丽江香格里拉双飞七日游dddddddddddddddddddddddddd",
			"tour_no": "20180406KM07",
			"tour_date": "2018-04-10~2018-04-16"
		}
	 */

	private static final long serialVersionUID = 1L;

	/**订单id**/
	private String jointour_id;
	private String jointour_no;
	/**订单总金额**/
	private String total_fee;
	/**行程**/
	private String tour_name;
	private String tour_no;
	/**
	 * In this sample tour_date carries a start~end range, unlike the single day in MyOrderBean's
	 * tour_date, so the same key name comes in two formats.
	 */
	private String tour_date;

	/**科目ID**/
	private String travelsubject_id;

	public String getJointour_id() {
		return jointour_id;
	}

	public void setJointour_id(String jointour_id) {
		this.jointour_id = jointour_id;
	}

	public String getJointour_no() {
		return jointour_no;
	}

	public void setJointour_no(String jointour_no) {
		this.jointour_no = jointour_no;
	}

	/**
	 * A single total such as "56800". This class holds no currency symbol.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getTour_name() {
		return tour_name;
	}

	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}

	public String getTour_no() {
		return tour_no;
	}

	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}

	public String getTour_date() {
		return tour_date;
	}

	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}

	public String getTravelsubject_id() {
		return travelsubject_id;
	}

	public void setTravelsubject_id(String travelsubject_id) {
		this.travelsubject_id = travelsubject_id;
	}
}
