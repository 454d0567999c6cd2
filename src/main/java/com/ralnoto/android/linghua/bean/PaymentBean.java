/*
 * Holds one payment record of an order: type code and name, date, amount and currency symbol,
 * payment id, transfer number, receipt file name, and an approval flag with its display name and
 * color. The accessors pass the strings through unchanged.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

/**
 * The sample also sends a "number" key, which has no field here, so this class does not keep that
 * value.
 */
public class PaymentBean implements Serializable {
	
	/**
	 * {
			"type": "1",
			"type_name": "未知",
			"number": "",
			"date": "2018-03-20",
			"fee": "56800",
			"currency_symbol": "HKD$",
			"id": "120",
			"receipt_filename": "",
			"transaction_number": "",
			"payment_status_approved": "N",
			"payment_status_name": "未审批",
			"payment_status_color": "#e65f36"
		}
	 */
	 
	private static final long serialVersionUID = 1L;
	
	// 付款类别
	private String type;
	// 付款类别名称
	private String type_name;
	// 付款日期
	private String date;
	// 付款金额
	private String fee;
	// 货币符号
	private String currency_symbol;
	// 付款ID
	private String id;
	// 转帐号码
	private String transaction_number;
	// 付款收据档名
	private String receipt_filename;
	
	// 付款状况(审批):N-未审批
	private String payment_status_approved;
	// 付款状况(审批)名称
	private String payment_status_name;
	// 付款状况(审批)颜色
	private String payment_status_color;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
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

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	/**
	 * The payment's own id ("120" in the sample), separate from the order's jointour_id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTransaction_number() {
		return transaction_number;
	}

	public void setTransaction_number(String transaction_number) {
		this.transaction_number = transaction_number;
	}

	/**
	 * Empty in the sample, as is transaction_number, so both need an empty check before use.
	 */
	public String getReceipt_filename() {
		return receipt_filename;
	}

	public void setReceipt_filename(String receipt_filename) {
		this.receipt_filename = receipt_filename;
	}

	/**
	 * Approval as text, "N" in the sample. The name and color fields next to it are display text
	 * for the same state and are not derived from it here.
	 */
	public String getPayment_status_approved() {
		return payment_status_approved;
	}

	public void setPayment_status_approved(String payment_status_approved) {
		this.payment_status_approved = payment_status_approved;
	}

	public String getPayment_status_name() {
		return payment_status_name;
	}

	public void setPayment_status_name(String payment_status_name) {
		this.payment_status_name = payment_status_name;
	}

	public String getPayment_status_color() {
		return payment_status_color;
	}

	public void setPayment_status_color(String payment_status_color) {
		this.payment_status_color = payment_status_color;
	}
}
