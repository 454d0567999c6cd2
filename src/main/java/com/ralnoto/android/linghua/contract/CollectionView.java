/*
 * Declares an error callback and two callbacks taking a List of CollectionBean, kept as separate
 * methods so the two deliveries stay distinguishable; CollectionPresenter is the type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.CollectionBean;

import java.util.List;

public interface CollectionView extends GenericMarker<CollectionPresenter> {
    void showError(String msg);
    void showMoreCollections(List<CollectionBean> items);
    void showCollections(List<CollectionBean> items);
}
