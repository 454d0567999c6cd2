/*
 * Declares an error callback and one taking a String array of images.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;

public interface UploadView extends GenericMarker<UploadPresenter> {
    void showError(String msg);
    void showUploadedImages(String[] images);
}
