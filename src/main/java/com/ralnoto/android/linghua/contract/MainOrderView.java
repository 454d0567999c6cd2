/*
 * Declares a callback for one MainOrderBean and one for an error message, paired with
 * MainOrderPresenter.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.MainOrderBean;

public interface MainOrderView extends GenericMarker<MainOrderPresenter> {
    void showMainOrder(MainOrderBean bean);
    void showError(String msg);
}
