/*
 * Receives the results of ChooseRoomPresenter's two requests: a price summary as BaseDetailsBean
 * and hotels as an array. Errors arrive as text.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.HotelBean;

public interface ChooseRoomView extends GenericMarker<ChooseRoomPresenter> {
    void showPriceSummary(BaseDetailsBean bean);
    void showError(String msg);
    /**
     * Hotels arrive as an array here, unlike the Lists used elsewhere.
     */
    void showHotels(HotelBean[] items);
}
