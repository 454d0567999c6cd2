/*
 * Serializable holder for eight strings: peertravel_qty, currency_symbol, discount_fee,
 * discount_name, discount_type, earlybird_keepdays, earlybird_startdays and introduction. Each has
 * a plain getter and setter and no further logic. DetailsBean keeps a List of these in its
 * discount_list.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class DiscountMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Number-like values, namely peertravel_qty, discount_fee and the two earlybird fields, are
	 * held as text. Nothing here parses or range-checks them, so empty or non-numeric input is
	 * stored as given, and discount_type is not tied to any of the other fields.
	 */
	private String peertravel_qty;
	private String currency_symbol;
	private String discount_fee;
	private String discount_name;
	private String discount_type;
	private String earlybird_keepdays;
	private String earlybird_startdays;
	private String introduction;
	
	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public String getDiscount_fee() {
		return discount_fee;
	}

	public String getDiscount_name() {
		return discount_name;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public String getEarlybird_keepdays() {
		return earlybird_keepdays;
	}

	public String getEarlybird_startdays() {
		return earlybird_startdays;
	}

	public String getIntroduction() {
		return introduction;
	}
	
	public String getPeertravel_qty() {
		return peertravel_qty;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	public void setDiscount_name(String discount_name) {
		this.discount_name = discount_name;
	}

	public void setDiscount_type(String discount_type) {
		this.discount_type = discount_type;
	}

	public void setEarlybird_keepdays(String earlybird_keepdays) {
		this.earlybird_keepdays = earlybird_keepdays;
	}

	public void setEarlybird_startdays(String earlybird_startdays) {
		this.earlybird_startdays = earlybird_startdays;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setPeertravel_qty(String peertravel_qty) {
		this.peertravel_qty = peertravel_qty;
	}

}
