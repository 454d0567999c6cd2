/*
 * Declares nine callbacks with TourDetailPresenter as type argument: beans for details, an online
 * tour and a base result, Lists of cars and calendar entries, a String array, and three String
 * callbacks.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.CalendarBean;
import com.ralnoto.android.linghua.bean.DetailsBean;
import com.ralnoto.android.linghua.bean.OnlineTourBean;

import java.util.List;

public interface TourDetailView extends GenericMarker<TourDetailPresenter> {
    void showDetails(DetailsBean bean);
    void showOnlineTour(OnlineTourBean bean);
    void showError(String msg);
    /**
     * The mark-read reply comes as an array, while cars and calendar entries come as Lists.
     */
    void showMarkedRead(String[] imgs);
    void showCars(List<AreaCarBean> items);
    /**
     * showTip, showPrompt and showError each take one String, so an implementation tells them
     * apart only by which method is called.
     */
    void showTip(String msg);
    void showBaseResult(BaseBean result);
    void showPrompt(String msg);
    void showCalendar(List<CalendarBean> items);
}
