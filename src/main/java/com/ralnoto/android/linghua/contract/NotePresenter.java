package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.BaseMarker;

/**
 * It serves as the type argument of NoteView.
 */
public interface NotePresenter extends BaseMarker {
    void loadPromotionUnreadCount();
    void loadDesignTourId(String tourNo);
    void loadSpecialNotes();
}
