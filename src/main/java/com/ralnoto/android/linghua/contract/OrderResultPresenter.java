package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.MainOrderBean;

/**
 * It serves as the type argument of OrderResultView.
 */
public interface OrderResultPresenter extends BaseMarker {
    void fetchPriceSummary(MainOrderBean bean);
    void submitOrder(MainOrderBean bean);
}
