/*
 * Lists saved travellers in rows that slide open to show a delete button, with an edit button and
 * a checkbox on each row. Ticks are kept two ways: checkedMap holds them by position for drawing
 * the checkbox, and selectedTravelers holds copies for the listener. The listener hears the whole
 * selection after every tick, untick or removal. Positions reach the click handlers through view
 * tags, and removeItem shifts checkedMap and rebinds the later rows so tags and ticks keep
 * matching. The adapter also tracks one open sliding menu and closes it when another row starts to
 * slide.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.PeersActivity;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.utils.SlidingButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常旅友列表
 */
public class PeersAdapter extends RecyclerView.Adapter<PeersAdapter.TravelPersonViewHolder>
        implements SlidingButtonView.SlidingButtonListener {
    private Context context;
    /**
     * travelers is held as given and shrinks in removeItem. selectedTravelers is built here and
     * handed to the listener as the same list each time.
     */
    private List<TravelPersonBean> travelers, selectedTravelers;
    /**
     * Public, and null until setListener is called. Every call checks it first.
     */
    public TravelPersonListener listener;
    /**
     * Keyed by adapter position, with one false entry per traveler filled in by the constructor.
     * Every position that gets bound needs an entry, because onBindViewHolder unboxes the value.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Row whose sliding menu is currently open, or null. It is set by onMenuOpened and cleared
     * by closeOpenedMenu.
     */
    private SlidingButtonView openedMenu = null;

    public interface TravelPersonListener {
        void onItemEdit(int position, String travelerId);
        void onItemDelete(String travelerId, int position);
        void onSelectionChanged(List<TravelPersonBean> selectedTravelers);
    }

    /**
     * The selection starts empty, and checkedMap starts false for every traveller present now.
     */
    public PeersAdapter(Context context, List<TravelPersonBean> travelers) {
        this.context = context;
        this.travelers = travelers;
        this.selectedTravelers = new ArrayList<>();
        initCheckedMap();
    }

    private void initCheckedMap() {
        for (int i = 0; i < travelers.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    @Override
    public TravelPersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_travelperson, null);
        return new TravelPersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TravelPersonViewHolder holder, int position) {
        // context must be a PeersActivity, or the cast below throws. Each bind widens the content
        // part to the screen width in pixels and registers this adapter for the row's slides, so
        // the row root must be a SlidingButtonView.
        DisplayMetrics dm = new DisplayMetrics();
        ((PeersActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        holder.contentLayout.getLayoutParams().width = dm.widthPixels;
        ((SlidingButtonView) holder.itemView).setSlidingButtonListener(this);

        // The last row hides both separators, and every other row shows them.
        if (position == getItemCount() - 1) {
            // Example: with 5 rows, only position 4 takes this branch.
            holder.topSeparator.setVisibility(View.INVISIBLE);
            holder.bottomSeparator.setVisibility(View.INVISIBLE);
        } else {
            holder.topSeparator.setVisibility(View.VISIBLE);
            holder.bottomSeparator.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(travelers.get(position).getName());

        // Masks the middle digits: 8 digits keep 2 and 2, as "12345678" -> "12****78", and 11
        // digits keep 3 and 4, as "13812345678" -> "138****5678". Any other length sets no text,
        // so the view keeps what it showed before. getPhone() must not be null.
        if (travelers.get(position).getPhone().length() == 8) {
            holder.phoneView.setText(travelers.get(position).getPhone().substring(0, 2) + "****" + travelers.get(position).getPhone().substring(6, travelers.get(position).getPhone().length()));
        } else if (travelers.get(position).getPhone().length() == 11) {
            holder.phoneView.setText(travelers.get(position).getPhone().substring(0, 3) + "****" + travelers.get(position).getPhone().substring(7, travelers.get(position).getPhone().length()));
        }

        // The position is read from the tag at click time. Rebinding after a removal refreshes it.
        holder.editButton.setTag(position);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (listener != null) {
                    // The listener gets the position and the traveller id, and the adapter changes
                    // nothing itself.
                    listener.onItemEdit(position, travelers.get(position).getCustomertraveler_id());
                }
            }
        });

        //是否选中
        holder.selectCheckBox.setTag(position);
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the row as of the last bind. isChecked already holds the state after
                // this tap, because the CheckBox toggles before it calls the listener.
                int index = (int) holder.selectCheckBox.getTag();
                //设置选中状态
                if (holder.selectCheckBox.isChecked()) {
                    // The selection holds copies carrying only id, name, phone and age type.
                    TravelPersonBean traveler = new TravelPersonBean();
                    traveler.setCustomertraveler_id(travelers.get(index).getCustomertraveler_id());
                    traveler.setName(travelers.get(index).getName());
                    traveler.setPhone(travelers.get(index).getPhone());
                    traveler.setAge_type((travelers.get(index).getAge_type()));
                    // The copies are new objects, so later edits to the row's bean do not change
                    // them.
                    selectedTravelers.add(traveler);
                    checkedMap.put(index, true);
                } else {
                    checkedMap.put(index, false);
                    // Unchecking removes the selected entries whose customertraveler_id matches
                    // this row.
                    for (int i = 0; i < selectedTravelers.size(); i++) {
                        if (travelers.get(index).getCustomertraveler_id().equals(selectedTravelers.get(i).getCustomertraveler_id())) {
                            selectedTravelers.remove(i);
                        }
                    }
                }
                //通知选中列表已变化
                if (listener != null) {
                    // The same selectedTravelers list goes out each time, not a copy.
                    listener.onSelectionChanged(selectedTravelers);
                }
            }
        });

        // This runs after the click listener is set. setChecked does not fire an OnClickListener,
        // so binding never changes the selection.
        holder.selectCheckBox.setChecked(checkedMap.get(position));

        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) holder.deleteButton.getTag();
                if (listener != null) {
                    listener.onItemDelete(travelers.get(position).getCustomertraveler_id(), position);
                }
                // Removal comes after the listener call, because it shifts later positions and the
                // id must be read first.
                removeItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return travelers.size();
    }

    /**
     * Can be set after construction. Clicks before then change only local state.
     */
    public void setListener(TravelPersonListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the row and rebinds the rows after it so their position tags stay current. A ticked
     * row also leaves selectedTravelers, the ticks of the rows after it move up with them, and the
     * listener is told the selection.
     */
    public void removeItem(int position) {
        // remove(int) returns the removed bean, whose id is matched below.
        TravelPersonBean removed = travelers.remove(position);
        // Moves each later tick up one key. Example: with ticks {0:F,1:T,2:F,3:T}, removing
        // position 1 gives key 1 the false of key 2 and key 2 the true of key 3. Key 3 is then
        // dropped, leaving {0:F,1:F,2:T}.
        for (int i = position; i < travelers.size(); i++) {
            checkedMap.put(i, checkedMap.get(i + 1));
        }
        // After the remove, size equals the old last index, so this deletes the key that is now
        // spare.
        checkedMap.remove(travelers.size());
        // Runs backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = selectedTravelers.size() - 1; i >= 0; i--) {
            if (removed.getCustomertraveler_id().equals(selectedTravelers.get(i).getCustomertraveler_id())) {
                selectedTravelers.remove(i);
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedTravelers);
        }
        // Animates the row out before the range change rebinds the rows behind it.
        notifyItemRemoved(position);
        // Example: removing position 2 of 6 leaves 5 rows, and positions 2..4 (count 3) are
        // rebound.
        notifyItemRangeChanged(position, travelers.size() - position);
    }

    /**
     * Holds the row's views. contentLayout is the part widened to the screen in onBindViewHolder.
     */
    class TravelPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView deleteButton, nameView, phoneView;
        private ImageView editButton;
        private View topSeparator, bottomSeparator;
        private RelativeLayout contentLayout;
        private CheckBox selectCheckBox;

        public TravelPersonViewHolder(View convertView) {
            super(convertView);
            deleteButton = convertView.findViewById(R.id.tv_delete);
            phoneView = convertView.findViewById(R.id.traveler_item_phone);
            nameView = convertView.findViewById(R.id.traveler_item_name);
            topSeparator = convertView.findViewById(R.id.traveler_item_top_separator);
            bottomSeparator = convertView.findViewById(R.id.traveler_item_bottom_separator);
            editButton = convertView.findViewById(R.id.traveler_item_edit);
            selectCheckBox = convertView.findViewById(R.id.traveler_select);
            contentLayout = convertView.findViewById(R.id.traveler_item_layout);
        }
    }

    @Override
    public void onMenuOpened(View view) {
        // The cast needs the reported view to be a SlidingButtonView.
        openedMenu = (SlidingButtonView) view;
    }

    @Override
    public void onSlidingStart(SlidingButtonView view) {
        // Starting to slide a different row closes the menu that is already open.
        if (hasOpenedMenu() && openedMenu != view) {
            closeOpenedMenu();
        }
    }

    /**
     * Requires an open menu, because openedMenu is dereferenced. Check hasOpenedMenu() first.
     */
    public void closeOpenedMenu() {
        openedMenu.closeMenu();
        openedMenu = null;
    }

    /**
     * Returns a boxed Boolean, which is unboxed by the test in onSlidingStart.
     */
    public Boolean hasOpenedMenu() {
        return openedMenu != null;
    }
}
