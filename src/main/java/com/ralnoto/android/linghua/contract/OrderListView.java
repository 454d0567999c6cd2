/*
 * Declares an error callback and two callbacks for a List of MyOrderBean, kept distinct so the two
 * deliveries stay separable; OrderListPresenter is its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.MyOrderBean;

import java.util.List;

public interface OrderListView extends GenericMarker<OrderListPresenter> {
    void showError(String msg);
    void showOrders(List<MyOrderBean> items);
    void showMoreOrders(List<MyOrderBean> items);
}
