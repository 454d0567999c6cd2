package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of CollectionView.
 */
public interface CollectionPresenter extends BaseMarker {
    void refreshCollections(int page);
    void loadMoreCollections(int page);
}
