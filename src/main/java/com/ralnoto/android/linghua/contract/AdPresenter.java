package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of AdView.
 */
public interface AdPresenter extends BaseMarker {
    void loadBeginAdvertisements();
    void loadDesigntourId(String tourNo);
    void checkNewestVersion();
}
