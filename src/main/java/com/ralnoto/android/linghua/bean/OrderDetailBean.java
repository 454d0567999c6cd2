/*
 * Holds the full detail of one booked tour: ids and names, head counts, a set of money totals, the
 * payment status, contact and remark text, the currency symbol, and four arrays. The arrays hold
 * the price breakdown, the payments made, the hotel stays and the travellers. Every value is kept
 * as text, amounts included, so callers parse them before doing arithmetic. Getters hand back the
 * stored arrays and strings unchanged, and setters replace them whole. Nothing here ties the
 * totals, the price_list rows and the payment_list together.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;

/**
 * The version is fixed at 1L. The array fields use PriceListBean, PaymentBean, HotelBean and
 * OrderDetailTravelPersonBean, so serializing an instance succeeds only if each element class is
 * serializable too.
 */
public class OrderDetailBean implements Serializable {
	
	/**
	 * {
		"jointour_id": "86",
		"jointour_no": "J18032000006",
		"tour_name": "云南昆明大理丽江香格里拉双飞七日游dddddddddddddddddddddddddd",
		"tour_no": "20180406KM07",
		"adult_qty": "4",
		"child_qty": "0",
		"baby_qty": "0",
		"total_tourfee": "56000",
		"total_salesfee": "800",
		"total_discountfee": "0",
		"total_expenditurefee": "0",
		"total_orderfee": "56800",
		"total_remainingfee": "56800",
		"total_refundfee": "0",
		"payment_status_type": "1",
		"payment_status_name": "未完成订单",
		"payment_status_color": "#e65f36",
		"contact_name": "",
		"contact_tel": "",
		"contact_email": "",
		"customer_remark": "包括航班机票.携程网陆地倍索6天,行程均不包括签证费用.",
		"staff_work_no": "",
		"currency_symbol": "HKD$",
		"price_list": [
			{
				"title": "成人",
				"qty": "4",
				"fee": "14000",
				"currency_symbol": "HKD$"
			},
			{
				"title": "额外费用",
				"qty": "",
				"fee": "800",
				"currency_symbol": "HKD$"
			},
			{
				"title": "折扣",
				"qty": "",
				"fee": "0",
				"currency_symbol": "HKD$"
			},
			{
				"title": "花费",
				"qty": "",
				"fee": "0",
				"currency_symbol": "HKD$"
			}
		],
		"payment_list": [
			{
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
		],
		"lodging_list": [
			{
				"hotel_checkin_date": "2018年6月6日",
				"hotel_name_tc": "独库公路丙头村驿栈",
				"hotel_name_sc": "独库公路丙头村驿栈",
				"hotel_name_en": "独库公路丙头村驿栈",
				"hotel_address_tc": "相同",
				"hotel_address_sc": "相同",
				"hotel_address_en": "相同",
				"hotel_tel": "",
				"hotel_url": "",
				"hotel_text": "",
				"filename_list": []
			},
			{
				"hotel_checkin_date": "2018年6月7日",
				"hotel_name_tc": "独库公路丙头村驿栈",
				"hotel_name_sc": "独库公路丙头村驿栈",
				"hotel_name_en": "独库公路丙头村驿栈",
				"hotel_address_tc": "相同",
				"hotel_address_sc": "相同",
				"hotel_address_en": "相同",
				"hotel_tel": "",
				"hotel_url": "",
				"hotel_text": "",
				"filename_list": [
					"/uploads/images/hotel_image/00a1e71292bd18d04d5554a08b5879cb_000.jpg",
					"/uploads/images/hotel_image/7f5da66bba55991c27119e86df59d9ef_001.jpg",
					"/uploads/images/hotel_image/85e95bbd0a9d6c4b7f3a5d2195b58487_002.jpg",
					"/uploads/images/hotel_image/885aa0363c0e52088775695b0c5cfc37_003.jpg",
					"/uploads/images/hotel_image/f0d8e7c4d19b09c6d9bf0cd02359c120_004.jpg"
				]
			}
		],
		"traveler_list": [
			{
				"localtion_name": "中国大陆",
				"member_status_color": "#e65f36",
				"member_status_name": "显示头像:",
				"chinese_name": "",
				"phone": "",
				"is_insurance": "Y",
				"insurance_no": "",
				"english_name": ""
			},
		...
		]
	}
	 */

	private static final long serialVersionUID = 1L;
	
	// 订单ID
	private String jointour_id;
	// 订单编号
	private String jointour_no;
	
	// 行程名称
	private String tour_name;
	// 行程编号
	private String tour_no;
	// 出行日期
	private String tour_date;
	// 行程天数
	private String tour_days;
	
	// 成人数量
	private String adult_qty;
	// 儿童数量
	private String child_qty;
	// 婴儿数量
	private String baby_qty;
	
	// 总价
	private String total_tourfee;
	// 额外费用
	private String total_salesfee;
	// 折扣
	private String total_discountfee;
	// 花费
	private String total_expenditurefee;
	// 订单总额
	private String total_orderfee;
	// 馀下金额
	private String total_remainingfee;
	// 已退款
	private String total_refundfee;
	
	// 付款状况类别
	private String payment_status_type;
	// 付款状况名称
	private String payment_status_name;
	// 付款状况颜色
	private String payment_status_color;
	
	// 联络人名称
	private String contact_name;
	// 联络人电话
	private String contact_tel;
	// 联络人邮箱
	private String contact_email;
	
	// 其它提醒资料
	private String customer_remark;
	// 客服编号
	private String staff_work_no;
	
	// 货币符号
	private String currency_symbol;
	
	// 价格列表
	private PriceListBean[] price_list;
	// 付款列表
	private PaymentBean[] payment_list;

	// 酒店数组
	private HotelBean[] lodging_list;
	// 旅游者信息
	private OrderDetailTravelPersonBean[] traveler_list;
	
	/**
	 * There is no key for this in the sample. Like tour_date and tour_days, it stays null until
	 * its setter is called, so readers of these three need a null check.
	 */
	private String elevycost_fee;

	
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

	public String getTour_days() {
		return tour_days;
	}

	public void setTour_days(String tour_days) {
		this.tour_days = tour_days;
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

	/**
	 * In the sample, total_tourfee "56000" equals qty × fee of the adult price_list row, 4 ×
	 * 14000.
	 */
	public String getTotal_tourfee() {
		return total_tourfee;
	}

	public void setTotal_tourfee(String total_tourfee) {
		this.total_tourfee = total_tourfee;
	}

	public String getTotal_salesfee() {
		return total_salesfee;
	}

	public void setTotal_salesfee(String total_salesfee) {
		this.total_salesfee = total_salesfee;
	}

	public String getTotal_discountfee() {
		return total_discountfee;
	}

	public void setTotal_discountfee(String total_discountfee) {
		this.total_discountfee = total_discountfee;
	}

	public String getTotal_expenditurefee() {
		return total_expenditurefee;
	}

	public void setTotal_expenditurefee(String total_expenditurefee) {
		this.total_expenditurefee = total_expenditurefee;
	}

	/**
	 * In the sample, 56000 tour + 800 extra = 56800 total_orderfee, with discount and expenditure
	 * both 0, so the sample does not show which sign those two take in the sum. This class does
	 * not enforce any sum; it only stores what it is given.
	 */
	public String getTotal_orderfee() {
		return total_orderfee;
	}

	public void setTotal_orderfee(String total_orderfee) {
		this.total_orderfee = total_orderfee;
	}

	/**
	 * In the sample, the remainder equals the full order total even though payment_list holds one
	 * payment of that same amount whose approval flag is "N". This field is stored as sent and
	 * never recomputed from the payments.
	 */
	public String getTotal_remainingfee() {
		return total_remainingfee;
	}

	public void setTotal_remainingfee(String total_remainingfee) {
		this.total_remainingfee = total_remainingfee;
	}

	public String getTotal_refundfee() {
		return total_refundfee;
	}

	public void setTotal_refundfee(String total_refundfee) {
		this.total_refundfee = total_refundfee;
	}

	/**
	 * The status as a code ("1" in the sample), stored next to its display name and color. It
	 * gives a value to compare that does not depend on the wording of the name.
	 */
	public String getPayment_status_type() {
		return payment_status_type;
	}

	public void setPayment_status_type(String payment_status_type) {
		this.payment_status_type = payment_status_type;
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
	
	/**
	 * The sample sends empty strings for the contact fields rather than leaving the keys out, so
	 * telling whether a contact was given takes an empty check, not only a null check.
	 */
	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getContact_email() {
		return contact_email;
	}

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	public String getCustomer_remark() {
		return customer_remark;
	}

	public void setCustomer_remark(String customer_remark) {
		this.customer_remark = customer_remark;
	}

	public String getStaff_work_no() {
		return staff_work_no;
	}

	public void setStaff_work_no(String staff_work_no) {
		this.staff_work_no = staff_work_no;
	}

	public String getCurrency_symbol() {
		return currency_symbol;
	}

	public void setCurrency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}
	
	/**
	 * Each row has a title, qty, fee and currency symbol. The rows titled for extra fee, discount
	 * and expenditure send qty as an empty string, so parsing qty on every row throws
	 * NumberFormatException on those rows.
	 */
	public PriceListBean[] getPrice_list() {
		return price_list;
	}

	public void setPrice_list(PriceListBean[] price_list) {
		this.price_list = price_list;
	}

	/**
	 * Returns the array as stored. With no payments it may be empty or null, depending on what was
	 * set, so iterate only after a null check.
	 */
	public PaymentBean[] getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(PaymentBean[] payment_list) {
		this.payment_list = payment_list;
	}
	
	/**
	 * In the sample there is one entry per check-in day, with the day written in Chinese date
	 * form. An entry's image list may be empty.
	 */
	public HotelBean[] getLodging_list() {
		return lodging_list;
	}

	public void setLodging_list(HotelBean[] lodging_list) {
		this.lodging_list = lodging_list;
	}

	/**
	 * Holds travellers as OrderDetailTravelPersonBean rows. Nothing here checks that the array
	 * length matches adult_qty + child_qty + baby_qty.
	 */
	public OrderDetailTravelPersonBean[] getTraveler_list() {
		return traveler_list;
	}

	public void setTraveler_list(OrderDetailTravelPersonBean[] traveler_list) {
		this.traveler_list = traveler_list;
	}

	public String getElevycost_fee() {
		return elevycost_fee;
	}

	public void setElevycost_fee(String elevycost_fee) {
		this.elevycost_fee = elevycost_fee;
	}
}
