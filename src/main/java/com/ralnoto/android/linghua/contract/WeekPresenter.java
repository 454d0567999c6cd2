package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

import java.util.List;

/**
 * It serves as the type argument of WeekView.
 */
public interface WeekPresenter extends BaseMarker {
    void loadMoreChoiceTours(List<String> tourDates, boolean isLoading);
    void refreshChoiceTours(List<String> tourDates, boolean isLoading);
}
