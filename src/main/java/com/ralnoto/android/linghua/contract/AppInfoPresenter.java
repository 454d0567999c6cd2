package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of AppInfoView.
 */
public interface AppInfoPresenter extends BaseMarker {
    void markAllPromotionRead();
    void loadPromotionUnreadCount();
    void loadHotline();
    void checkNewestVersion();
}
