package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.PhoneWhatsBaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;

/**
 * Paired with AppInfoPresenter. The mark-read reply arrives as a String array; the update result
 * arrives as text.
 */
public interface AppInfoView extends GenericMarker<AppInfoPresenter> {
    void showMessageDetail(MessageBean bean);
    void showPhoneWhatsInfo(PhoneWhatsBaseBean bean);
    void showVersion(VersionBean version);
    void showError(String msg);
    void showMarkedRead(String[] images);
    void showUpdateResult(String result);
}
