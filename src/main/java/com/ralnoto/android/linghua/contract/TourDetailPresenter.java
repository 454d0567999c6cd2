/*
 * Declares six requests, most keyed by a designtour id string; loadJoinableDates and
 * loadOnlineTourId also take an isRefresh flag, while saveTourCollection takes a tour number
 * instead.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of TourDetailView.
 */
public interface TourDetailPresenter extends BaseMarker {
    void markPromotionTourRead(String designtourID);
    void loadStartLocations(String designtourID, String time);
    void loadJoinableDates(String designtourID, String startTime, String endTime, boolean isRefresh);
    void saveTourCollection(String tourNo);
    void loadOnlineTourId(String designtourID, String tourDateText, String groupId, boolean isRefresh);
    void loadTourDetail(String designTourID);
}
