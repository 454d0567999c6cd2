/*
 * Holds a short payment entry: its id, the order's jointour_id, a date, an amount and a number,
 * all as strings with plain accessors and no checks.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

public class PaymentDownloadBean implements Serializable {
	
	/**
	 * {
            "id": "96",
            "jointour_id": "75",
            "date": "2018-03-27",
            "fee": "100",
            "number": "1478899",
        }
	 */
	 
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String jointour_id;
	private String date;
	private String fee;
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJointour_id() {
		return jointour_id;
	}

	public void setJointour_id(String jointour_id) {
		this.jointour_id = jointour_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * Holds digits in the sample ("1478899") but is typed as a String, so leading zeros are kept.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
