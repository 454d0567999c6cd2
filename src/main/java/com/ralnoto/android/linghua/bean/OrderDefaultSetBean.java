/*
 * Holds preset values for an order: head counts and fees for adults, children and babies, a member
 * fee, whether insurance must be bought and what it costs, the currency symbol, and an array of
 * HotelBean lodging entries. All values are strings passed straight through the accessors, and
 * nothing here computes a total. In the sample, the lodging_list entries carry room_qty,
 * extrabed_qty and replenishroom_qty as quoted strings, unlike the int counts in
 * OrderDefaultSettingBean.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class OrderDefaultSetBean implements Serializable {
	
	/**
	 * {
			"adult_qty": "19",
			"child_qty": "0",
			"baby_qty": "0",
			"adult_fee": "16800",
			"child_fee": "2000",
			"baby_fee": "0",
			"member_fee": "200",
			"currency_symbol": "RMB￥",
			"is_mustbuyinsurance": "Y",
			"insurance_fee": "10",
			"lodging_list": [
				{
					"room_qty": "1",
					"extrabed_qty": "0",
					"replenishroom_qty": "0"
				}
			]
		}
	 */
	 
	private static final long serialVersionUID = 1L;
	
	// 成人数量
	private String adult_qty;
	// 儿童数量
	private String child_qty;
	// 婴儿数量
	private String baby_qty;
	// 成人费用
	private String adult_fee;
	// 儿童费用
	private String child_fee;
	// 婴儿费用
	private String baby_fee;
	// 会员费用
	private String member_fee;
	
	// 是否要求必须购買保险
	private String is_mustbuyinsurance;
	// 保险费
	private String insurance_fee;
	
	// 货币符号
	private String currency_symbol;

	// 酒店数组
	private HotelBean[] lodging_list;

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

	/**
	 * Fees are strings such as "16800" and "0". Integer.parseInt handles these, but it throws on
	 * an empty or null value.
	 */
	public String getAdult_fee() {
		return adult_fee;
	}

	public void setAdult_fee(String adult_fee) {
		this.adult_fee = adult_fee;
	}

	public String getChild_fee() {
		return child_fee;
	}

	public void setChild_fee(String child_fee) {
		this.child_fee = child_fee;
	}

	public String getBaby_fee() {
		return baby_fee;
	}

	public void setBaby_fee(String baby_fee) {
		this.baby_fee = baby_fee;
	}

	public String getMember_fee() {
		return member_fee;
	}

	public void setMember_fee(String member_fee) {
		this.member_fee = member_fee;
	}

	/**
	 * A "Y"/"N" style flag kept as text, "Y" in the sample. A null here is not the same as "N",
	 * and the caller has to handle the two cases separately.
	 */
	public String getIs_mustbuyinsurance() {
		return is_mustbuyinsurance;
	}

	public void setIs_mustbuyinsurance(String is_mustbuyinsurance) {
		this.is_mustbuyinsurance = is_mustbuyinsurance;
	}

	public String getInsurance_fee() {
		return insurance_fee;
	}

	public void setInsurance_fee(String insurance_fee) {
		this.insurance_fee = insurance_fee;
	}

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	public HotelBean[] getLodging_list() {
		return lodging_list;
	}

	public void setLodging_list(HotelBean[] lodging_list) {
		this.lodging_list = lodging_list;
	}
}
