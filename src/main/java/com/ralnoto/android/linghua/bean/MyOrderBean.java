/*
 * Holds one row of an order list: the order id and number, head counts by traveller type, a price
 * with its currency symbol, the tour's name, number, start day and day count, a payment status
 * label with its display color, and image paths. Every value is a String, and the images are a
 * String array. The getters and setters read and write the fields directly, with no parsing,
 * checks or defaults, so callers convert the numeric strings themselves. Field names keep the
 * snake_case keys of the JSON sample below, so any name-based mapping relies on them staying
 * unchanged.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1, so Java serialization treats every shape of this class as the
 * same version, and a renamed or retyped field is not caught by a version check when an older
 * stream is read.
 */
public class MyOrderBean implements Serializable {
	
	/**
	 * {
			"jointour_id": "86",
			"jointour_no": "J18032000006",
			"adult_qty": "1",
			"child_qty": "0",
			"baby_qty": "0",
			"member_qty": "0",
			"fee": "7000",
			"currency_symbol": "HKD$",
			"tour_date": "2018-04-06",
			"tour_days": "7",
			"tour_name": "云南昆明大理丽江香格里拉双飞七日游ddddddddddddddddddddddddd",
			"tour_no": "20180406KM07",
			"designtour_id": "1",
			"payment_status_name": "未完成订单",
			"payment_status_color": "#e65f36",
			"filename": [
				"/uploads/images/product_image/kunming_1.jpg",
				"/uploads/images/product_image/kunming_1.jpg",
				"/uploads/images/product_image/kunming_2.jpg",
				"/uploads/images/product_image/kunming_1.jpg",
				"/uploads/images/product_image/kunming_1.jpg",
				"/uploads/images/product_image/kunming_2.jpg"
			],
			"jointour_date": "2018-04-06~2018-04-12"
		}
	 */
	 
	private static final long serialVersionUID = 1L;
	
	// 成人数量
	private String adult_qty;
	// 儿童数量
	private String child_qty;
	// 婴儿数量
	private String baby_qty;
	// 会员数量
	private String member_qty;
	
	// 订单ID
	private String jointour_id;
	// 订单号
	private String jointour_no;
	
	// 货币符号
	private String currency_symbol;
	
	// 价格
	private String fee;
	
	// 行程名称
	private String tour_name;
	// 行程编号
	private String tour_no;
	// 出行日期
	private String tour_date;
	
	// 行程日期区间
	private String jointour_date;
	
	// 定制行程ID
	private String designtour_id;
	// 行程天数
	private String tour_days;
	// 支付状况颜色
	private String payment_status_color;
	// 支付状况名称
	private String payment_status_name;
	
	// 图片链接
	private String[] filename;

	/**
	 * Counts are strings such as "1" or "0". Adding up the sample's 1 + 0 + 0 + 0 people needs
	 * Integer.parseInt on each one, and that call throws on null or an empty string.
	 */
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

	public String getJointour_id() {
		return jointour_id;
	}

	public void setJointour_id(String jointour_id) {
		this.jointour_id = jointour_id;
	}

	public String getJointour_no() {
		return jointour_no;
	}

	public void setJointour_no(String jointour_no) {
		this.jointour_no = jointour_no;
	}

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	/**
	 * Holds the amount only, such as "7000". The symbol is kept apart in currency_symbol ("HKD$"
	 * in the sample), so showing a price means putting the two together.
	 */
	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getTour_name() {
		return tour_name;
	}

	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}

	public String getTour_no() {
		return tour_no;
	}

	public void setTour_no(String tour_no) {
		this.tour_no = tour_no;
	}

	public String getTour_date() {
		return tour_date;
	}

	public void setTour_date(String tour_date) {
		this.tour_date = tour_date;
	}

	/**
	 * Holds the whole range as a start day and an end day joined by "~", while tour_date holds
	 * only the start day; splitting on "~" gives the two ends.
	 */
	public String getJointour_date() {
		return jointour_date;
	}

	public void setJointour_date(String jointour_date) {
		this.jointour_date = jointour_date;
	}

	public String getDesigntour_id() {
		return designtour_id;
	}

	public void setDesigntour_id(String designtour_id) {
		this.designtour_id = designtour_id;
	}

	public String getTour_days() {
		return tour_days;
	}

	public void setTour_days(String tour_days) {
		this.tour_days = tour_days;
	}

	public String getPayment_status_color() {
		return payment_status_color;
	}

	public void setPayment_status_color(String payment_status_color) {
		this.payment_status_color = payment_status_color;
	}

	public String getPayment_status_name() {
		return payment_status_name;
	}

	public void setPayment_status_name(String payment_status_name) {
		this.payment_status_name = payment_status_name;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this bean. The
	 * sample repeats the same path, so duplicates can occur. The paths carry no host.
	 */
	public String[] getFilename() {
		return filename;
	}

	public void setFilename(String[] filename) {
		this.filename = filename;
	}
}
