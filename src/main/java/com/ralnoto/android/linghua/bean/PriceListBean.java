/*
 * Serializable holder for a priced entry. It keeps three String fields and an array of
 * ItemPriceListBean rows, read and written through plain accessors with no checks and no derived
 * values.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class PriceListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String show_fee;
	private String total_fee;
	private String title;
	/**
	 * The setter stores this array and the getter returns it without copying, so a caller that
	 * edits the returned array also edits this bean. The field is null until setList is called.
	 */
	private ItemPriceListBean[] list;
	public ItemPriceListBean[] getList() {
		return list;
	}
	public String getShow_fee() {
		return show_fee;
	}
	public String getTitle() {
		return title;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setList(ItemPriceListBean[] list) {
		this.list = list;
	}
	public void setShow_fee(String show_fee) {
		this.show_fee = show_fee;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}


}
