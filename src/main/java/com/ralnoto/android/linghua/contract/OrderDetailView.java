/*
 * Declares a callback for one OrderDetailBean and one for an error message, with
 * OrderDetailPresenter as type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.OrderDetailBean;

public interface OrderDetailView extends GenericMarker<OrderDetailPresenter> {
    void showOrderDetail(OrderDetailBean bean);
    void showError(String msg);
}
