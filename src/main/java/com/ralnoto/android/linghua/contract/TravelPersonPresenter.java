/*
 * Declares four traveller requests. checkTravelerQualification passes its adult, child and baby
 * quantities as Strings together with a List of TravelPersonBean, and getTravelerList carries an
 * isInit flag.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;
import com.ralnoto.android.linghua.bean.TravelPersonBean;

import java.util.List;

/**
 * It serves as the type argument of TravelPersonView.
 */
public interface TravelPersonPresenter extends BaseMarker {
    void removeTraveler(String travelerId);
    void checkTravelerQualification(String adultQty, String childQty, String babyQty, String locationType, List<TravelPersonBean> travelers);
    void getTravelerList(String ageType, String onlineTourId, boolean isInit);
    void getTravelerDetail(String travelerId);
}
