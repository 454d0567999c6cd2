package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of OrderListView.
 */
public interface OrderListPresenter extends BaseMarker {
    void loadMoreOrders(int pageNumber);
    void refreshOrders(int pageNumber);
}
