/*
 * Lists notice sections in a RecyclerView, each row showing a title followed by a colon and a
 * numbered content line. onBindViewHolder wraps the notice's single content string in a
 * one-element array and passes it through formatContent, which prefixes each element with its
 * 1-based number and ends it with a newline.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;

import com.ralnoto.android.linghua.bean.DetailsNoticeBean;

import java.util.List;

public class DetailsNoticeAdapter extends RecyclerView.Adapter<DetailsNoticeAdapter.DetailsNoticeViewHolder> {

    private List<DetailsNoticeBean> notices;

    public DetailsNoticeAdapter(Context context, List<DetailsNoticeBean> notices) {
        this.notices = notices;
    }

    @Override
    public DetailsNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_notice, parent, false);
        return new DetailsNoticeViewHolder(view);
    }

    /**
     * 把字符串数组转为有序列表，并分行
     */
    private String formatContent(String[] content) {
        // A null or empty array returns null instead of an empty string.
        if (content != null && content.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, length = content.length; i < length; i++) {
                // Numbering starts at 1. The one-element array {"Bring ID"} becomes "1. Bring
                // ID\n", so each notice bound here shows as item 1 with a trailing line break.
                sb.append((i + 1) + ". " + content[i] + "\n");
            }
            return sb.toString();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DetailsNoticeViewHolder holder, int position) {
        // The colon is appended in code, so titles are expected without one.
        holder.titleText.setText(notices.get(position).getTitle() + ":");
        holder.contentText.setText(formatContent(new String[]{notices.get(position).getContent()}));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public class DetailsNoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;

        public DetailsNoticeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.notice_content);
        }
    }
}
