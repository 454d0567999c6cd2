/*
 * Binds travellers into rows that show a two-digit index, the name, a partly masked phone, a
 * member label and the chosen start location. Tapping the start location opens an AreaPopupWindow
 * over the given areas; a pick writes the location id and name into the person's bean, updates the
 * row text and marks the position in editedMap. When only one area exists and a person has no
 * location, the popup opens by itself while that row binds.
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
 * Same traveller list as BabyTravelPersonAdapter, but rows get no click handler. Area choices also
 * change the TravelPersonBean objects of the passed list.
 */
public class TravelPersonListAdapter extends RecyclerView.Adapter<TravelPersonListAdapter.TravelPersonViewHolder> {
    private Context context;
    private List<TravelPersonBean> persons;

    /**
     * Keyed by positions 0 to count - 1, each starting as false.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    private final int count;
    /**
     * Positions whose start location was picked through the popup; entries are only ever set to
     * true.
     */
    private Map<Integer, Boolean> editedMap = new HashMap<>();

    private String countText;

    /**
     * Holds only the most recently created popup; each automatic open or tap replaces it.
     */
    private AreaPopupWindow areaPopup;

    private List<AreaCarBean> areas;

    public TravelPersonListAdapter(Context context, List<TravelPersonBean> persons, String countText, List<AreaCarBean> areas) {
        this.context = context;
        this.persons = persons;
        this.areas = areas;
        this.countText = countText;
        // countText must be a decimal integer, or Integer.valueOf throws NumberFormatException.
        // Example: "3" gives count 3 and checkedMap {0=false, 1=false, 2=false}; count is
        // independent of the size of persons.
        this.count = Integer.valueOf(countText);

        for (int cnt = 0; cnt < count; cnt++) {
            this.checkedMap.put(cnt, false);
        }
    }

    @NonNull
    @Override
    public TravelPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_travel_person, parent, false);
        return new TravelPersonViewHolder(view);
    }

    class TravelPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView nameView;
        private TextView memberView;
        private TextView phoneView;
        private TextView startLocationView;

        public TravelPersonViewHolder(@NonNull View itemView) {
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
    public void onBindViewHolder(@NonNull TravelPersonViewHolder holder, int position) {

        // Positions 0 to 8 get a leading zero: position 0 shows "01" and position 9 shows "10".
        if (position + 1 < 10) {
            holder.indexView.setText("0" + (position + 1));
        } else {
            holder.indexView.setText("" + (position + 1));
        }

        holder.nameView.setText(persons.get(position).getName());
        // An 8-digit number keeps its first two and last two digits, so "12345678" becomes
        // "12****78"; an 11-digit number keeps three and four, so "12345678901" becomes
        // "123****8901". Other lengths do not set the text.
        if (persons.get(position).getPhone().length() == 8) {
            holder.phoneView.setText(persons.get(position).getPhone().substring(0, 2) + "****" + persons.get(position).getPhone().substring(6, persons.get(position).getPhone().length()));
        } else if (persons.get(position).getPhone().length() == 11) {
            holder.phoneView.setText(persons.get(position).getPhone().substring(0, 3) + "****" + persons.get(position).getPhone().substring(7, persons.get(position).getPhone().length()));
        }
        // The label is set for members and cleared for others, as rows are recycled.
        if ("1".equals(persons.get(position).getIs_member())) {
            holder.memberView.setText("會員");
        } else {
            holder.memberView.setText("");
        }

        // An id of "0" counts the same as an empty id, meaning no location chosen, and a name must
        // be present for anything to be shown.
        if (!TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())
                && !"0".equals(persons.get(position).getTravelstartlocation_id())
                && !TextUtils.isEmpty(persons.get(position).getName_tc())) {
            holder.startLocationView.setText(persons.get(position).getName_tc());
        } else {
            holder.startLocationView.setText("");
        }

        // The automatic popup is opened during binding, so it can open again each time this row is
        // rebound, until a pick sets the location id.
        if (areas.size() == 1 && (TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())
                || "0".equals(persons.get(position).getTravelstartlocation_id()))) {
            areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                @Override
                public void onAreaSelected(String area, String value) {
                    editedMap.put(position, true);
                    holder.startLocationView.setText(area);
                    persons.get(position).setTravelstartlocation_id(value);
                    persons.get(position).setName_tc(area);
                }
            });
            areaPopup.showAsDropDown(holder.startLocationView);
        }

        holder.startLocationView.setTag(position);
        holder.startLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind of this recycled view, and this
                // local shadows the bind-time position.
                int position = (Integer) holder.startLocationView.getTag();
                areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String area, String value) {
                        editedMap.put(position, true);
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
