/*
 * Declares five callbacks: a BaseDetailsBean, an OrderDefaultSettingBean, an array of CouponsBean,
 * a List of AreaCarBean and an error message, with OrderSettingPresenter as its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;

import java.util.List;

public interface OrderSettingView extends GenericMarker<OrderSettingPresenter> {
    void showDetail(BaseDetailsBean bean);
    void showDefaultSetting(OrderDefaultSettingBean bean);
    void showError(String msg);
    /**
     * Coupons arrive as an array, the same form that OrderSettingPresenter.loadPriceSummary
     * accepts.
     */
    void showCoupons(CouponsBean[] data);
    void showCars(List<AreaCarBean> items);
}
