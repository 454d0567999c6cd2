/*
 * Declares eight callbacks with TravelPersonPresenter as type argument. Save, delete and submit
 * outcomes each arrive as a plain String, showData takes an untyped Object, and the two
 * TravelPersonBean list callbacks are separate methods so their deliveries stay distinct.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;

import java.util.List;

public interface TravelPersonView extends GenericMarker<TravelPersonPresenter> {
    void showPersonDetail(TravelPersonDetailBean bean);
    void showData(Object data);
    void showError(String msg);
    void showSaveResult(String result);
    void showDeleteResult(String result);
    void showSubmitResult(String result);
    void showPersons(List<TravelPersonBean> items);
    void showMorePersons(List<TravelPersonBean> items);
}
