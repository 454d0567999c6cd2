package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of ScanView.
 */
public interface ScanPresenter extends BaseMarker{
    void loadDesigntourId(String tourNo);
    void readQrCode(String URL);
}
