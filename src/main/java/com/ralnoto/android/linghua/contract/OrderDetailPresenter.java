package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of OrderDetailView.
 */
public interface OrderDetailPresenter extends BaseMarker {
    void getOrderDetail(String jointourId);
}
