/*
 * Serializable record for one calendar day of a tour. It holds the ids, date, status text and
 * colour, the fee for each traveller type, a currency symbol, a discount list and a flag for
 * whether the tour can be joined, all set and read through plain accessors. Fees and flags are
 * strings, so callers parse them or compare them as text.
 */
package com.ralnoto.android.linghua.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 单个日历详情类
 *
 */
public class CalendarBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String onlinetour_id;
    private String tour_date;
    private String tour_status;// 当前项目团的状态
    /**
     * The colour is a string; its format is whatever was set and is not checked here.
     */
    private String tour_statuscolor;// 当前项目团的状态的颜色
    private String tour_statusname;// 当前项目团的状态的名称
    private String adult_fee;// 当前项目成人费用
    private String child_fee;// 当前项目儿童费用
    private String baby_fee;// 当前项目婴儿费
    private String member_fee;// 当前项目会员费用
    private String currency_symbol;
    /**
     * The list is held by reference and stays null until set, so callers that loop over it must
     * check first.
     */
    private List<DiscountMessageBean> discount_list;
    /**
     * Per the field note, "1" means joining is allowed and "0" means it is not; because it is a
     * string, compare it with equals, not ==.
     */
    private String tour_canjoin;//  是否可以报名参团的标示 0为不可以1为可以

    public String getOnlinetour_id() {
        return onlinetour_id;
    }

    public String getTour_date() {
        return tour_date;
    }

    public String getTour_status() {
        return tour_status;
    }

    public String getTour_statuscolor() {
        return tour_statuscolor;
    }

    public String getTour_statusname() {
        return tour_statusname;
    }

    public String getAdult_fee() {
        return adult_fee;
    }

    public String getChild_fee() {
        return child_fee;
    }

    public String getBaby_fee() {
        return baby_fee;
    }

    public String getMember_fee() {
        return member_fee;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public List<DiscountMessageBean> getDiscount_list() {
        return discount_list;
    }

    public String getTour_canjoin() {
        return tour_canjoin;
    }

    public void setOnlinetour_id(String onlinetour_id) {
        this.onlinetour_id = onlinetour_id;
    }

    public void setTour_date(String tour_date) {
        this.tour_date = tour_date;
    }

    public void setTour_status(String tour_status) {
        this.tour_status = tour_status;
    }

    public void setTour_statuscolor(String tour_statuscolor) {
        this.tour_statuscolor = tour_statuscolor;
    }

    public void setTour_statusname(String tour_statusname) {
        this.tour_statusname = tour_statusname;
    }

    public void setAdult_fee(String adult_fee) {
        this.adult_fee = adult_fee;
    }

    public void setChild_fee(String child_fee) {
        this.child_fee = child_fee;
    }

    public void setBaby_fee(String baby_fee) {
        this.baby_fee = baby_fee;
    }

    public void setMember_fee(String member_fee) {
        this.member_fee = member_fee;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setDiscount_list(List<DiscountMessageBean> discount_list) {
        this.discount_list = discount_list;
    }

    public void setTour_canjoin(String tour_canjoin) {
        this.tour_canjoin = tour_canjoin;
    }
}
