/*
 * Lists travellers with a two-digit index, name, masked phone, member label and chosen pickup
 * area. Each row's area can be chosen from an AreaPopupWindow. A selection writes the area id and
 * name straight into that row's TravelPersonBean in the list passed in, and marks the position in
 * editedMap. When there is exactly one area, binding a row with no area yet opens the popup by
 * itself.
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

public class TravelPersonAdapter extends RecyclerView.Adapter<TravelPersonAdapter.TravelPersonViewHolder> {
    private List<TravelPersonBean> persons;

    private List<AreaCarBean> areas;

    /**
     * Parsed from the string given to the constructor, so that string must hold an integer. It
     * sets how many checkedMap entries start as false, while the row count comes from persons.
     */
    private final int personCount;

    private String personCountText;

    private Context context;

    private Map<Integer, Boolean> checkedMap = new HashMap<>();

    //记录已选择地区的位置
    private Map<Integer, Boolean> editedMap = new HashMap<>();

    /**
     * Holds only the most recently created popup; each such bind or click builds a new one.
     */
    private AreaPopupWindow areaPopup;

    public TravelPersonAdapter(Context context, List<TravelPersonBean> persons,String personCount,List<AreaCarBean> areaCar) {
        this.context = context;
        this.persons = persons;
        this.areas = areaCar;
        this.personCountText = personCount;
        this.personCount = Integer.valueOf(personCountText);
        for (int i = 0; i < this.personCount; i++) {
            checkedMap.put(i, false);
        }
    }

    @NonNull
    @Override
    public TravelPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 初始化View
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_people, parent, false);
        return new TravelPersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TravelPersonViewHolder holder, final int position) {
        //1、个数
        if ((position + 1) < 10) {
            // Pads to two digits: position 0 shows "01" and position 9 shows "10".
            holder.indexText.setText("0" + (position + 1));
        } else {
            holder.indexText.setText("" + (position + 1));
        }
        //2、姓名
        holder.nameText.setText(persons.get(position).getName());
        //3、手机号
        if (persons.get(position).getPhone().length() == 8) {
            // Eight-digit numbers keep the first two and last two digits, so 12345678 shows as
            // 12****78. Eleven-digit numbers keep the first three and last four, so 12345678901
            // shows as 123****8901. Other lengths leave the text as it was.
            holder.phoneText.setText(persons.get(position).getPhone().substring(0, 2) + "****" + persons.get(position).getPhone().substring(6, persons.get(position).getPhone().length()));
        } else if (persons.get(position).getPhone().length() == 11) {
            holder.phoneText.setText(persons.get(position).getPhone().substring(0, 3) + "****" + persons.get(position).getPhone().substring(7, persons.get(position).getPhone().length()));
        }
        //4、会员
        if ("true".equals(persons.get(position).getIs_member())) {
            holder.memberText.setText("會員");
        } else {
            holder.memberText.setText("");
        }
        //5、接驳点
        // A recycled row is cleared first, so a person without a pickup point shows the hint.
        holder.areaText.setText("");
        // An id of "0" is treated like an empty id, meaning no pickup point is chosen; the name
        // shows only when name_tc is also set.
        if (!TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())) {
            if (!"0".equals(persons.get(position).getTravelstartlocation_id())) {
                if (!TextUtils.isEmpty(persons.get(position).getName_tc())) {
                    holder.areaText.setText(persons.get(position).getName_tc());
                }
            }
        }
        //6、在只有一个地点时候显示
        if (areas.size() == 1 && (TextUtils.isEmpty(persons.get(position).getTravelstartlocation_id())
                || "0".equals(persons.get(position).getTravelstartlocation_id()))) {
            // With a single area, the popup opens when a row whose person has no pickup point yet
            // is bound, anchored to that row's area text.
            areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                @Override
                public void onAreaSelected(String areaName, String id) {
                    // The callback writes to the position captured at bind time and to this
                    // holder, so the chosen area goes into persons as well as onto the screen.
                    editedMap.put(position, true);
                    holder.areaText.setText(areaName);
                    persons.get(position).setTravelstartlocation_id(id);
                    persons.get(position).setName_tc(areaName);
                }
            });
            areaPopup.showAsDropDown(holder.areaText);
        }
        //7、接驳点点击事件
        holder.areaText.setTag(position);
        holder.areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during the latest bind gives the position whose person receives the
                // chosen area.
                final int pos = (int) holder.areaText.getTag();
                areaPopup = new AreaPopupWindow(context, areas, new AreaPopupWindow.AreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String areaName, String id) {
                        editedMap.put(pos, true);
                        holder.areaText.setText(areaName);
                        persons.get(pos).setTravelstartlocation_id(id);
                        persons.get(pos).setName_tc(areaName);
                    }
                });
                // The popup drops down under the area text of the tapped row.
                areaPopup.showAsDropDown(holder.areaText);
            }
        });
        //8、点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes from persons, independent of personCount.
        return persons.size();
    }

    class TravelPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView indexText;//Item的第x个
        private TextView nameText;//Item的名字
        private TextView memberText;//Item的是否是会员
        private TextView phoneText;//Item的电话
        private TextView areaText;//Item的在哪个地区提车

        public TravelPersonViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.travel_people_itemIndex);
            nameText = itemView.findViewById(R.id.travel_people_name);
            memberText = itemView.findViewById(R.id.travel_people_member);
            phoneText = itemView.findViewById(R.id.travel_people_phone);
            areaText = itemView.findViewById(R.id.travel_people_areaTx);
            itemView.findViewById(R.id.car_item_check);
        }
    }
}
