/*
 * Holds one price row as strings: title, quantity, fee and currency symbol. These are the same
 * four keys as each price_list entry in the OrderDetailBean sample.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class PeopleListBean implements Serializable {
	
	/**
	 * {
			"title": "成人",
			"qty": "4",
			"fee": "14000",
			"currency_symbol": "HKD$"
		}
	 */
	 
	private static final long serialVersionUID = 1L;
	
	// 人的名称
	private String title;
	// 人的数量
	private String qty;
	// 人乘以数量的价格
	private String fee;
	// 货币符号
	private String currency_symbol;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	/**
	 * With this sample's qty "4" and fee "14000", the order detail sample's tour total is 56000 =
	 * 4 × 14000.
	 */
	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}
}
