package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of ReviewView.
 */
public interface ReviewPresenter extends BaseMarker {
    void getPaymentMethod();
}
