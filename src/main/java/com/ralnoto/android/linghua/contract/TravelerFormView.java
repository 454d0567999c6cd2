/*
 * Receives the outcomes of the traveler form requests. Areas and titles arrive as lists, a saved
 * traveler as a String array, identity and upload results as BaseBean, and errors as text.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.TitleBean;

import java.util.List;

/**
 * Paired with TravelerFormPresenter through the GenericMarker type argument. Each request kind has
 * its own callback.
 */
public interface TravelerFormView extends GenericMarker<TravelerFormPresenter> {
    void showError(String msg);
    /**
     * Upload failures have their own callback, separate from the general showError.
     */
    void showUploadFailure(String result);
    void showTravelerSaved(String[] images);
    /**
     * The identity image and the upload result both arrive as BaseBean, through separate methods.
     */
    void showIdentityImage(BaseBean result);
    void showUploadedCredential(BaseBean result);
    void showAreas(List<AreaBean> items);
    void showTitles(List<TitleBean> items);
}
