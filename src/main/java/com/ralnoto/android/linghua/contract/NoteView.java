/*
 * Declares four callbacks: a BaseBean result, a single MessageBean, a List of NoteBean and an
 * error message, with NotePresenter as its GenericMarker type argument.
 */
package com.ralnoto.android.linghua.contract;

import com.ralnoto.android.linghua.base.GenericMarker;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.NoteBean;

import java.util.List;

public interface NoteView extends GenericMarker<NotePresenter> {
    void showBaseResult(BaseBean result);
    void showMessage(MessageBean messageBean);
    void showError(String msg);
    void showNotes(List<NoteBean> items);
}
