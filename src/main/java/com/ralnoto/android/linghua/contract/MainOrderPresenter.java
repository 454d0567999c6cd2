package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of MainOrderView.
 */
public interface MainOrderPresenter extends BaseMarker {
    void loadMainOrder(String jointourId);
}
