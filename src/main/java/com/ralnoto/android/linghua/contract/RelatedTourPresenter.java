/*
 * Declares one request that loads tours for a given travelsubjectID string.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of RelatedTourView.
 */
public interface RelatedTourPresenter extends BaseMarker {
    void loadTourList(String travelsubjectID);
}
