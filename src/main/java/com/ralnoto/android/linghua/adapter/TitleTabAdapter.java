/*
 * Renders a row of title tabs with at most one highlighted, tracked as a one-element position set.
 * The initial tab comes from matching each title's value against the listtype string during
 * binding, or is position 0 when that string is empty. Later taps replace it through
 * selectPosition and redraw all tabs. OnTitleSelectedListener, set after construction through
 * setOnTitleSelectedListener, receives the position when a highlighted tab is bound in the cases
 * below and on every tap.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.TitleBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TitleTabAdapter extends RecyclerView.Adapter<TitleTabAdapter.TitleViewHolder> {
    private Context context;
    private List<TitleBean> titles;
    public OnTitleSelectedListener listener;
    /**
     * Holds at most one position, because selectPosition clears before adding.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Value of the tab to preselect; when empty or null, the constructor selects tab 0 instead.
     */
    private String selectedValue;
    /**
     * Used only when selectedValue is empty: it stops binds of tab 0 from reporting it once a tap
     * has happened.
     */
    private boolean userClicked;
    /**
     * Set by the first tap so the match against selectedValue no longer overrides the tapped tab.
     */
    private boolean selectionChanged;

    public TitleTabAdapter(Context context, List<TitleBean> titles, String listtype) {
        this.context = context;
        this.titles = titles;
        this.selectedValue = listtype;
        // Selecting here rather than in binding means tab 0 is already highlighted on the first
        // bind.
        if (TextUtils.isEmpty(listtype)) {
            selectPosition(0);
        }
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_tab, parent, false);
        return new TitleViewHolder(view);
    }

    private void selectPosition(int position) {
        if (selectedPositions.size() != 0) {
            selectedPositions.clear();
        }
        selectedPositions.add(position);
    }

    private Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setOnTitleSelectedListener(OnTitleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {

        if (!TextUtils.isEmpty(selectedValue)) {
            // Before any tap, each bind of the matching tab re-selects it; if no title matches, no
            // tab is highlighted until one is tapped.
            if (titles.get(position).getValue().equals(selectedValue) && !selectionChanged) {
                selectPosition(position);
            }
            if (getSelectedPositions().contains(position)) {
                holder.titleText.setText(titles.get(position).getName());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_red));
                holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.title_tab_selected));
                // Fires on every bind of the highlighted tab, including the rebind after a tap, so
                // the listener can receive the same position more than once.
                if (listener != null) {
                    listener.onTitleSelected(position);
                }
            } else {
                holder.titleText.setText(titles.get(position).getName());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.text_dark));
                holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.title_tab_normal));
            }
        } else {


            if (!getSelectedPositions().contains(position)) {
                holder.titleText.setText(titles.get(position).getName());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.text_dark));
                holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.title_tab_normal));
            } else {
                holder.titleText.setText(titles.get(position).getName());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_red));
                holder.titleText.setBackground(context.getResources().getDrawable(R.drawable.title_tab_selected));
                // With no preset value, tab 0 reports itself only before the first tap; binds
                // before setOnTitleSelectedListener report nothing.
                if (position == 0 && !userClicked) {

                    if (listener != null) {
                        listener.onTitleSelected(position);
                    }
                }
            }

        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind because the holder is reused.
                int position = (int) v.getTag();
                userClicked = true;
                selectionChanged = true;
                // The listener is called before the selection set changes and the tabs are
                // redrawn.
                if (listener != null) {
                    listener.onTitleSelected(position);
                }
                selectPosition(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title);
        }
    }

    public interface OnTitleSelectedListener {
        void onTitleSelected(int position);
    }
}
