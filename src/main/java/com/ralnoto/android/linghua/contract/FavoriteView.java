package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.CollectionBean;

import java.util.List;

/**
 * Paired with FavoritePresenter. showFavorites and showMoreFavorites take the same CollectionBean
 * list type.
 */
public interface FavoriteView extends GenericMarker<FavoritePresenter> {
    void showError(String msg);
    void showFavorites(List<CollectionBean> items);
    void showMoreFavorites(List<CollectionBean> items);
}
