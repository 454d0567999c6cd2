/*
 * Serializable triple of title, qty and fee strings with plain accessors; since qty and fee are
 * text, any arithmetic on them happens in the caller after parsing.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ItemPriceListBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String title;
	private String qty;
	private String fee;
	public String getFee() {
		return fee;
	}
	public String getQty() {
		return qty;
	}
	public String getTitle() {
		return title;
	}
	
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
