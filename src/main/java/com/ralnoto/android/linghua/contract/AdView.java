/*
 * Declares four display callbacks, one each for an AdBean, a BaseBean, a VersionBean and an error
 * message, with AdPresenter as the GenericMarker type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.AdBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;

public interface AdView extends GenericMarker<AdPresenter> {
    void showAd(AdBean ad);
    void showBaseResult(BaseBean result);
    void showVersionInfo(VersionBean version);
    void showError(String msg);
}
