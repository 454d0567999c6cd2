/*
 * Declares four requests, each taking a tour id string first. The adult, stu and kid counts are
 * ints in loadPriceSummary but Strings in loadOrderDefaultSetting, so callers must convert between
 * the two forms.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;

import java.util.List;

/**
 * It serves as the type argument of OrderSettingView.
 */
public interface OrderSettingPresenter extends BaseMarker {
    void loadStartLocations(String onlinetour_id);
    /**
     * Coupons, lodging and traveller choices are passed as arrays here, while checkCashCoupons
     * takes its coupon numbers as a List.
     */
    void loadPriceSummary(String onlinetour_id, int adult, int stu, int kid, CouponsBean[] couponsBeans, HotelBean[] lodging, TravelPersonBean[] travelPersonBeans);
    void loadOrderDefaultSetting(String onlinetour, String adult, String stu, String kid);
    void checkCashCoupons(String onlinetour_id, List<String> couponNos);
}
