/*
 * Declares one error callback and four list callbacks, each for its own bean type:
 * HolidaySubjectBean, SearchPriceBean, SearchCityBean and SearchLineBean. SearchPresenter, with
 * its four load methods, is the type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.HolidaySubjectBean;
import com.ralnoto.android.linghua.bean.SearchCityBean;
import com.ralnoto.android.linghua.bean.SearchLineBean;
import com.ralnoto.android.linghua.bean.SearchPriceBean;

import java.util.List;

public interface SearchView extends GenericMarker<SearchPresenter> {
    void showSubjects(List<HolidaySubjectBean> items);
    void showError(String msg);
    void showPrices(List<SearchPriceBean> items);
    void showCities(List<SearchCityBean> items);
    void showLines(List<SearchLineBean> items);
}
