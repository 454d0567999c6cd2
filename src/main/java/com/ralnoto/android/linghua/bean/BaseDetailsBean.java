/*
 * Serializable holder of order totals: a PriceListBean array, quantities for each traveller type,
 * several total fee fields, an elevycost fee and a currency symbol, each with a getter and setter.
 * Every amount and count is a string, so any arithmetic needs parsing by the caller, and the bean
 * computes none of its totals itself.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class BaseDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held by reference: getPrice_list returns the same array that setPrice_list stored, and it is
	 * null until set.
	 */
	private PriceListBean [] price_list;
	
	private String elevycost_fee;
	/**
	 * The quantities for each traveller type are separate strings; nothing here checks that they
	 * agree with the price list or the totals.
	 */
	private String adult_qty;
	private String child_qty;
	private String baby_qty;
	private String member_qty;
	private String total_salesfee;
	private String total_expenditurefee;
	private String total_discountfee;
	private String total_orderfee;
	private String total_remainingfee;
	/**
	 * The amounts hold only the text that was set; the symbol is a separate field, shown alongside
	 * them.
	 */
	private String symbol;
	private String total_tourfee;

	public String getElevycost_fee() {
		return elevycost_fee;
	}

	public void setElevycost_fee(String elevycost_fee) {
		this.elevycost_fee = elevycost_fee;
	}

	public String getAdult_qty() {
		return adult_qty;
	}

	public void setAdult_qty(String adult_qty) {
		this.adult_qty = adult_qty;
	}

	public String getChild_qty() {
		return child_qty;
	}

	public void setChild_qty(String child_qty) {
		this.child_qty = child_qty;
	}

	public String getBaby_qty() {
		return baby_qty;
	}

	public void setBaby_qty(String baby_qty) {
		this.baby_qty = baby_qty;
	}

	public String getMember_qty() {
		return member_qty;
	}

	public void setMember_qty(String member_qty) {
		this.member_qty = member_qty;
	}


	public String getTotal_salesfee() {
		return total_salesfee;
	}

	public void setTotal_salesfee(String total_salesfee) {
		this.total_salesfee = total_salesfee;
	}

	public String getTotal_expenditurefee() {
		return total_expenditurefee;
	}

	public void setTotal_expenditurefee(String total_expenditurefee) {
		this.total_expenditurefee = total_expenditurefee;
	}

	public String getTotal_discountfee() {
		return total_discountfee;
	}

	public void setTotal_discountfee(String total_discountfee) {
		this.total_discountfee = total_discountfee;
	}

	public String getTotal_orderfee() {
		return total_orderfee;
	}

	public void setTotal_orderfee(String total_orderfee) {
		this.total_orderfee = total_orderfee;
	}

	public String getTotal_remainingfee() {
		return total_remainingfee;
	}

	public void setTotal_remainingfee(String total_remainingfee) {
		this.total_remainingfee = total_remainingfee;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public PriceListBean[] getPrice_list() {
		return price_list;
	}

	public void setPrice_list(PriceListBean[] price_list) {
		this.price_list = price_list;
	}

	public String getTotal_tourfee() {
		return total_tourfee;
	}

	public void setTotal_tourfee(String total_tourfee) {
		this.total_tourfee = total_tourfee;
	}
}
