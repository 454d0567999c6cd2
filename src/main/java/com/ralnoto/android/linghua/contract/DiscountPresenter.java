package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

import java.util.List;

/**
 * It serves as the type argument of DiscountView.
 */
public interface DiscountPresenter extends BaseMarker {
    void loadDesigntourIdByTourNo(String tourNo);
    void markAllPromotionRead(List<String> ids);
    void loadPromotionPage(String page);
    void refreshPromotionPage(String page);
}
