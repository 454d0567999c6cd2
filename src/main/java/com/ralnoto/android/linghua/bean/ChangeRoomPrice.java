/*
 * Carries a single subtotal string, readable only through its getter.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class ChangeRoomPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String subtotal;
	public String getSubtotal() {
		return subtotal;
	}
}
