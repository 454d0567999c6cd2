/*
 * Each bind fills the index, name, masked phone, member tag and location from the person at that
 * position. It then wires a click on the location that opens an AreaPopupWindow. With a single
 * area, a row whose person has no location opens that drop-down as soon as it is bound. The
 * areaPopup field holds only the latest popup, and each new open replaces it.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.dialog.AreaPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists a booking's travellers with an index, a masked phone, a member tag and a start location
 * chosen from an area drop-down. Choices are written straight into the TravelPersonBean objects of
 * the passed list.
 */
public class BabyTravelPersonAdapter extends RecyclerView.Adapter<BabyTravelPersonAdapter.PersonViewHolder> {
    private Context context;
    /**
     * Held as given, and getItemCount follows its size.
     */
    private List<TravelPersonBean> persons;

    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    private final int count;
    private Map<Integer, Boolean> editedMap = new HashMap<>();

    private String countText;

    /**
     * The latest popup opened by a bind or a click. Earlier popups are not tracked.
     */
    private AreaPopupWindow areaPopup;

    /**
     * The options for every drop-down. It must not be null, since size() is read on each bind.
     */
    private List<AreaCarBean> areas;

    /**
     * Both lists are kept by reference, and areas is shared with every popup.
     */
    public BabyTravelPersonAdapter(Context context, List<TravelPersonBean> persons, String countText, List<AreaCarBean> areas) {
        this.context = context;
        this.persons = persons;
        this.areas = areas;
        this.countText = countText;
        // countText must be a decimal integer; null or any other text throws
        // NumberFormatException. checkedMap gets keys 0 to count-1, all set to false.
        this.count = Integer.valueOf(countText);

        for (int cnt = 0; cnt < count; cnt++) {
            this.checkedMap.put(cnt, false);
        }
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_travel_person, parent, false);
        return new PersonViewHolder(view);
    }

    /**
     * Looks up the row's views once. Holders are reused across positions, so every bind must set
     * each text.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView nameView;
        private TextView memberView;
        private TextView phoneView;
        private TextView startLocationView;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.indexView = itemView.findViewById(R.id.index);
            this.nameView = itemView.findViewById(R.id.person_name);
            this.memberView = itemView.findViewById(R.id.member);
            this.phoneView = itemView.findViewById(R.id.person_phone);
            this.startLocationView = itemView.findViewById(R.id.start_location);
            itemView.findViewById(R.id.edit);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {

        // Row clicks are consumed without action
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Indexes show at least two digits: position 0 shows "01", position 9 shows "10", position
        // 99 shows "100".
        if (position + 1 < 10) {
            holder.indexView.setText("0" + (position + 1));
        } else {
            holder.indexView.setText("" + (position + 1));
        }

        // The name is set as it is. getPhone() below must not be null, because its length is read
        // without a check.
        holder.nameView.setText(persons.get(position).getName());
        // Eight digits keep the first two and last two, so "12345678" becomes "12****78". Eleven
        // digits keep three and four, so "12345678901" becomes "123****8901". Other lengths set no
        // text.
        if (persons.get(position).getPhone().length() == 8) {
            holder.phoneView.setText(persons.get(position).getPhone().substring(0, 2) + "****" + persons.get(position).getPhone().substring(6, persons.get(position).getPhone().length()));
        } else if (persons.get(position).getPhone().length() == 11) {
            holder.phoneView.setText(persons.get(position).getPhone().substring(0, 3) + "****" + persons.get(position).getPhone().substring(7, persons.get(position).getPhone().length()));
        }
        // Non-members get the label cleared, as a recycled row may have shown a member.
        if ("1".equals(persons.get(position).getIs_member())) {
            holder.memberView.setText("會員");
        } else {
            holder.memberView.setText("");
        }

        // An id of "0" counts as no start location, as does an empty id or an empty name.
        if (!TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())
                && !"0".equals(persons.get(position).getTravelstartlocation_id())
                && !TextUtils.isEmpty(persons.get(position).getName_tc())) {
            // name_tc is the display name stored with the id, and a pick below sets it.
            holder.startLocationView.setText(persons.get(position).getName_tc());
        } else {
            holder.startLocationView.setText("");
        }

        // Fires only with exactly one area and no location yet, meaning an empty id or "0". The
        // popup opens during binding, anchored on this row's location view. A pick sets an id, so
        // later binds of this row skip this block.
        if (areas.size() == 1 && (TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())
                || "0".equals(persons.get(position).getTravelstartlocation_id()))) {
            areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                @Override
                public void onAreaSelected(String area, String value) {
                    // position and holder are those of this bind. editedMap records the row, by
                    // position, as changed by the user.
                    editedMap.put(position, true);
                    holder.startLocationView.setText(area);
                    persons.get(position).setTravelstartlocation_id(value);
                    persons.get(position).setName_tc(area);
                }
            });
            // showAsDropDown places the popup under the anchor view.
            areaPopup.showAsDropDown(holder.startLocationView);
        }

        // The click handler reads the row from this tag rather than from the bound position.
        holder.startLocationView.setTag(position);
        holder.startLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local position shadows the bind parameter and comes from the tag set on the
                // most recent bind.
                int position = (Integer) holder.startLocationView.getTag();
                // Each click builds a new popup and replaces the areaPopup field.
                areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String area, String value) {
                        // Marks the row as edited and stores both the area id and its display name
                        // on the bean.
                        editedMap.put(position, true);
                        // The row text updates at once, and the bean fields carry the choice for
                        // whoever reads the list later.
                        holder.startLocationView.setText(area);
                        persons.get(position).setTravelstartlocation_id(value);
                        persons.get(position).setName_tc(area);
                    }
                });
                areaPopup.showAsDropDown(holder.startLocationView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }
}
