package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of SearchView.
 */
public interface SearchPresenter extends BaseMarker {
    void loadHolidaySubjects();
    void loadRegions(String travelSeriesId);
    void loadTravelSeries();
    void loadPriceRanges();
}
