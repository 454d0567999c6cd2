/*
 * Holds the same preset order values as flat string fields (counts, fees by traveller type, member
 * fee, insurance flag and fee, currency symbol), plus a two-level lodging choice: a list of
 * hotels, each with its own list of room packages. The nested static classes LodgingListBean and
 * PackageListBean give that shape. Each outer entry has one hotel id, and each inner entry has one
 * package id with room, extra-bed and replenish-room counts. Unlike the strings above, the package
 * counts are ints, matching the unquoted numbers in the sample, so they start at 0 rather than
 * null.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDefaultSettingBean implements Serializable {
	
	/**
	 {
		"adult_qty": "19",
		"child_qty": "0",
		"baby_qty": "0",
		"adult_fee": "16800",
		"child_fee": "2000",
		"baby_fee": "0",
		"member_fee": "200",
		"currency_symbol": "￥",
		"is_mustbuyinsurance": "Y",
		"insurance_fee": "10",
		"lodging_list": [
			{
				"hotel_id": "61",
				"package_list": [
					{
						"package_id": "179",
						"room_qty": 1,
						"extrabed_qty": 0,
						"replenishroom_qty": 0
					}
				]
			},
			{
				"hotel_id": "66",
				"package_list": [
					{
						"package_id": "296",
						"room_qty": 1,
						"extrabed_qty": 0,
						"replenishroom_qty": 0
					}
				]
			},
			{
				"hotel_id": "55",
				"package_list": [
					{
						"package_id": "144",
						"room_qty": 1,
						"extrabed_qty": 0,
						"replenishroom_qty": 0
					}
				]
			},
			{
				"hotel_id": "80",
				"package_list": [
					{
						"package_id": "367",
						"room_qty": 1,
						"extrabed_qty": 0,
						"replenishroom_qty": 0
					}
				]
			},
			{
				"hotel_id": "59",
				"package_list": [
					{
						"package_id": "165",
						"room_qty": 1,
						"extrabed_qty": 0,
						"replenishroom_qty": 0
					}
				]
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

	// 酒店数组(挑选酒店)
	private List<LodgingListBean> lodging_list;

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

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through it changes
	 * this bean. It is null until it is set.
	 */
	public List<LodgingListBean> getLodging_list() {
		return lodging_list;
	}

	public void setLodging_list(List<LodgingListBean> lodging_list) {
		this.lodging_list = lodging_list;
	}

	/**
	 * Being static and nested, it needs no enclosing OrderDefaultSettingBean and can be built on
	 * its own. It implements Serializable, which the outer class needs for its lodging_list
	 * elements to serialize.
	 */
	public static class LodgingListBean implements Serializable {
		/**
		 * hotel_id : 61
		 * package_list : [{"package_id":"179","room_qty":1,"extrabed_qty":0,"replenishroom_qty":0}]
		 */

		private String hotel_id;
		private List<PackageListBean> package_list;

		public String getHotel_id() {
			return hotel_id;
		}

		public void setHotel_id(String hotel_id) {
			this.hotel_id = hotel_id;
		}

		public List<PackageListBean> getPackage_list() {
			return package_list;
		}

		public void setPackage_list(List<PackageListBean> package_list) {
			this.package_list = package_list;
		}

		/**
		 * One package choice inside a hotel. hotel_id and package_id stay strings ("61", "179"),
		 * while the three counts are ints.
		 */
		public static class PackageListBean implements Serializable {
			/**
			 * package_id : 179
			 * room_qty : 1
			 * extrabed_qty : 0
			 * replenishroom_qty : 0
			 */

			private String package_id;
			/**
			 * Primitives cannot be null. A package built without setters reports 0 rooms, 0 extra
			 * beds and 0 replenish rooms, whereas each package in the sample has 1 room.
			 */
			private int room_qty;
			private int extrabed_qty;
			private int replenishroom_qty;

			public String getPackage_id() {
				return package_id;
			}

			public void setPackage_id(String package_id) {
				this.package_id = package_id;
			}

			public int getRoom_qty() {
				return room_qty;
			}

			/**
			 * There is no range check, so a negative count is stored as given.
			 */
			public void setRoom_qty(int room_qty) {
				this.room_qty = room_qty;
			}

			public int getExtrabed_qty() {
				return extrabed_qty;
			}

			public void setExtrabed_qty(int extrabed_qty) {
				this.extrabed_qty = extrabed_qty;
			}

			public int getReplenishroom_qty() {
				return replenishroom_qty;
			}

			public void setReplenishroom_qty(int replenishroom_qty) {
				this.replenishroom_qty = replenishroom_qty;
			}
		}
	}
}
