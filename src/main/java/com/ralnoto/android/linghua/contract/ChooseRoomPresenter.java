/*
 * Declares two requests: a price summary built from a MainOrderBean, with a flag for showing
 * loading, and a hotel room list for an onlinetour_id.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.MainOrderBean;

/**
 * It serves as the type argument of ChooseRoomView.
 */
public interface ChooseRoomPresenter extends BaseMarker {
    void fetchPriceSummary(MainOrderBean bean, boolean showLoading);
    void fetchHotelRoomList(String onlinetour_id);
}
