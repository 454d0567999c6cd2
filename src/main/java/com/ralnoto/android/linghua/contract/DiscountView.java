package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;

import java.util.List;

/**
 * Paired with DiscountPresenter. The mark-read reply arrives as an array and notifies as Lists.
 */
public interface DiscountView extends GenericMarker<DiscountPresenter> {
    void showError(String msg);
    void showBaseResult(BaseBean result);
    void showMarkedRead(String[] images);
    void showMoreNotifies(List<DiscountNotifyBean> items);
    /**
     * This is separate from showMoreNotifies, so the two calls stay distinguishable.
     */
    void showNotifies(List<DiscountNotifyBean> items);
}
