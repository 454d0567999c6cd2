/*
 * Declares an error callback and two separate callbacks for a List of BaseWeekBean; WeekPresenter
 * is its type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseWeekBean;

import java.util.List;

public interface WeekView extends GenericMarker<WeekPresenter> {
    void showError(String msg);
    void showWeeks(List<BaseWeekBean> items);
    void showMoreWeeks(List<BaseWeekBean> items);
}
