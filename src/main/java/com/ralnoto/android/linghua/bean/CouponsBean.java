/*
 * Carries a coupon's code, fee, name, a message and a status as strings, with a getter and a
 * setter for each of those five. The fee stays text, so any arithmetic on it needs parsing first.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class CouponsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String coupons_code;
	private String coupons_fee;
	private String coupons_name;
	private String message;
	private String status;
	public String getCoupons_code() {
		return coupons_code;
	}
	public String getCoupons_fee() {
		return coupons_fee;
	}
	public String getCoupons_name() {
		return coupons_name;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * type can be set, but this class has no getter for it, so nothing here reads it back.
	 */
	public void setType(String type) {
		this.type = type;
	}
	public void setCoupons_code(String coupons_code) {
		this.coupons_code = coupons_code;
	}
	public void setCoupons_fee(String coupons_fee) {
		this.coupons_fee = coupons_fee;
	}
	public void setCoupons_name(String coupons_name) {
		this.coupons_name = coupons_name;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
