/*
 * Serializable wrapper for a single string, item_total, held as text with a plain getter and
 * setter.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String item_total;

	public String getItem_total() {
		return item_total;
	}

	public void setItem_total(String item_total) {
		this.item_total = item_total;
	}
}
