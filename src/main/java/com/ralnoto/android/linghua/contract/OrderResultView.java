/*
 * Declares callbacks for a BaseDetailsBean, an OrderResultBean and an error message;
 * OrderResultPresenter, whose two methods both take a MainOrderBean, is its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;

public interface OrderResultView extends GenericMarker<OrderResultPresenter> {
    void showDetail(BaseDetailsBean bean);
    void showOrderResult(OrderResultBean bean);
    void showError(String msg);
}
