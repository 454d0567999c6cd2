/*
 * Declares an error callback and a callback for a List of KongBean; KongPresenter is the type
 * argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.KongBean;

import java.util.List;

public interface KongView extends GenericMarker<KongPresenter> {
    void showError(String msg);
    void showKongList(List<KongBean> items);
}
