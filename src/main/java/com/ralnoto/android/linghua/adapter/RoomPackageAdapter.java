/*
 * Each plus or minus tap goes through validateIncrease or validateDecrease. These change the shown
 * number first, then either undo it and show a MessageDialog or hand it to commitChange.
 * commitChange writes the shown text into rooms, recomputes canAdd by comparing countGuests with
 * guestCount, and passes the same rooms list to the listener. Tap kinds are coded as 1 room minus,
 * 2 room plus, 3 extra-bed plus and 4 extra-bed minus. The totals are read from rooms, so they
 * cover committed values only.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.RoomBean;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits room and extra-bed counts for each package of hotels[hotelIndex]. The counts are copied
 * from the package beans into rooms, whose index matches the adapter position, and shown from
 * rooms; rooms is reported to the listener after each change.
 */
public class RoomPackageAdapter extends RecyclerView.Adapter<RoomPackageAdapter.RoomPackageViewHolder>  implements MessageDialog.MessageConfirmListener {

    /**
     * Filled only by loadRooms; entry i belongs to package i, and each quantity is kept as a
     * numeric string that Integer.valueOf parses.
     */
    private List<RoomBean> rooms = new ArrayList<>();

    private Context context;

    //数据源
    private List<HotelBean> hotels;

    //当前正在编辑的酒店
    private int hotelIndex;

    /**
     * Number of guests to place; it caps the room total in validateIncrease and is the target that
     * countGuests is compared with.
     */
    private int guestCount;

    private MessageDialog dialog;

    /**
     * True until the first committed change, then guestCount <= countGuests() after each one; it
     * is only reported to the listener, not checked here.
     */
    private boolean canAdd = true;


    public interface OnRoomsChangedListener {
        void onRoomsChanged(boolean canAdd, List<RoomBean> rooms);
    }

    private OnRoomsChangedListener listener;

    public void setOnRoomsChangedListener(OnRoomsChangedListener listener) {
        this.listener = listener;
    }

    public RoomPackageAdapter(Context context, List<HotelBean> hotels, int guestCount, int hotelIndex) {
        this.context = context;
        this.hotels = hotels;
        this.hotelIndex = hotelIndex;
        this.guestCount = guestCount;
        // loadRooms must run here, before any bind, because onBindViewHolder reads rooms by
        // position.
        loadRooms();
    }

    @NonNull
    @Override
    public RoomPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout attributes on the item's root are not applied
        // from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_room, null);
        return new RoomPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RoomPackageViewHolder holder, final int position) {
        //显示房型名称
        holder.packageNameText.setText(hotels.get(hotelIndex).getPackage_list().get(position).getPackage_name());
        //显示数量
        if (TextUtils.isEmpty(hotels.get(hotelIndex).getPackage_list().get(position).getRoom_qty())){
            // Empty quantities are stored back as "0", as loadRooms puts them in rooms, so the
            // click handlers can parse the shown text with Integer.valueOf.
            hotels.get(hotelIndex).getPackage_list().get(position).setRoom_qty("0");
        }
        // The shown counts come from rooms, which holds each committed change.
        holder.roomQtyText.setText(rooms.get(position).getRoom_qty());

        //显示加床数量
        if (TextUtils.isEmpty(hotels.get(hotelIndex).getPackage_list().get(position).getExtrabed_qty())){
            hotels.get(hotelIndex).getPackage_list().get(position).setExtrabed_qty("0");
        }
        holder.extrabedQtyText.setText(rooms.get(position).getExtrabed_qty());
        //房间升级费用
        holder.upgradeFeeText.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + hotels.get(hotelIndex).getPackage_list().get(position).getUpgraderoom_fee());
        //显示加床费用
        holder.extrabedFeeText.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + hotels.get(hotelIndex).getPackage_list().get(position).getExtrabed_fee());

        //绑定点击事件
        holder.roomMinusBtn.setTag(position);
        holder.roomPlusBtn.setTag(position);
        holder.extrabedMinusBtn.setTag(position);
        holder.extrabedPlusBtn.setTag(position);
        //房间-
        holder.roomMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                // Each tap parses the number currently on screen, so the row's text must hold a
                // valid integer; the tag gives the position set at bind time.
                validateDecrease(Integer.valueOf(holder.roomQtyText.getText().toString()), holder.roomQtyText, 1, holder, pos);
            }
        });

        //房间+
        holder.roomPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                validateIncrease(Integer.valueOf(holder.roomQtyText.getText().toString()), holder.roomQtyText, 2, holder, pos);
            }
        });

        //加床-
        holder.extrabedMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                validateDecrease(Integer.valueOf(holder.extrabedQtyText.getText().toString()), holder.extrabedQtyText, 4, holder, pos);
            }
        });

        //加床+
        holder.extrabedPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                validateIncrease(Integer.valueOf(holder.extrabedQtyText.getText().toString()), holder.extrabedQtyText, 3, holder, pos);
            }
        });

        //初始显示减号按钮的样式
        if (!TextUtils.isEmpty(holder.roomQtyText.getText().toString())) {
            // The minus icon is on only for a count above zero; validateIncrease and
            // validateDecrease keep it in step after later taps.
            int roomQty = Integer.valueOf(holder.roomQtyText.getText().toString());
            if (roomQty > 0) {
                holder.roomMinusBtn.setImageResource(R.drawable.icon_minus_on);
            } else {
                holder.roomMinusBtn.setImageResource(R.drawable.icon_minus_off);
            }
        }
        if (!TextUtils.isEmpty(holder.extrabedQtyText.getText().toString())) {
            int extrabedQty = Integer.valueOf(holder.extrabedQtyText.getText().toString());
            if (extrabedQty > 0) {
                holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_on);
            } else {
                holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_off);
            }
        }
    }

    //所有房间的数量
    private int countRooms() {
        // Sum of committed room counts over all packages; room plus reads it before the new tap is
        // written.
        int roomCount = 0;
        for (int i = 0; i < rooms.size(); i++) {
            roomCount += Integer.valueOf(rooms.get(i).getRoom_qty());
        }
        return roomCount;
    }

    //所有人的数量
    private int countGuests() {
        int guests = 0;
        for (int i = 0; i < rooms.size(); i++) {
            // Guests a package can hold. With is_occupybed "0", each room takes checkin_qty guests
            // plus one more. Otherwise it is room_qty * checkin_qty, plus extrabed_qty when
            // is_extrabed is "1". Example: 2 rooms, checkin 2 and is_occupybed "0" give 2*2+2 = 6.
            if ("0".equals(rooms.get(i).getIs_occupybed())) {
                guests += Integer.valueOf(rooms.get(i).getRoom_qty()) * Integer.valueOf(rooms.get(i).getCheckin_qty());
                guests += Integer.valueOf(rooms.get(i).getRoom_qty());
            } else {
                if ("1".equals(rooms.get(i).getIs_extrabed())) {
                    guests += Integer.valueOf(rooms.get(i).getRoom_qty()) * Integer.valueOf(rooms.get(i).getCheckin_qty());
                    guests += Integer.valueOf(rooms.get(i).getExtrabed_qty());
                } else {
                    guests += Integer.valueOf(rooms.get(i).getRoom_qty()) * Integer.valueOf(rooms.get(i).getCheckin_qty());
                }
            }
        }
        return guests;
    }

    //房间人数加一判断
    private void validateIncrease(int qty, TextView text, int type, RoomPackageViewHolder holder, int pos) {
        // The shown number is raised before any check, and each rejecting branch lowers it again
        // and returns without commitChange, so a refused tap never reaches rooms.
        int newQty = qty;
        newQty++;
        text.setText("" + newQty);
        if (type == 2) {
            //房间+
            if (guestCount <= countRooms()) {
                newQty--;
                text.setText("" + newQty);
                dialog = new MessageDialog(context, R.style.ChooseCityDialog, "房間數不能超過成人人數", this);
                dialog.show();
                return;
            } else {
                //显示房间点亮
                holder.roomMinusBtn.setImageResource(R.drawable.icon_minus_on);
            }
        } else if (type == 3) {
            //加床+
            //判断该房间不能加床
            if ("0".equals(hotels.get(hotelIndex).getPackage_list().get(pos).getIs_extrabed())) {
                // Packages marked is_extrabed "0" refuse any extra bed; the flag is read from the
                // package bean, which loadRooms also copied into rooms.
                newQty--;
                text.setText("" + newQty);
                dialog = new MessageDialog(context, R.style.ChooseCityDialog, "該房間不能加床", this);
                dialog.show();
                return;
            } else {
                int roomQty = Integer.valueOf(holder.roomQtyText.getText().toString());
                // Both counts come from the screen, and the extra-bed count already includes this
                // tap, so extra beds may equal rooms but not exceed them. Example: 2 rooms with 2
                // beds shown becomes 3 beds, 2 < 3, and the tap is undone.
                int extrabedQty = Integer.valueOf(holder.extrabedQtyText.getText().toString());
                if (roomQty < extrabedQty) {
                    newQty--;
                    text.setText("" + newQty);
                    dialog = new MessageDialog(context, R.style.ChooseCityDialog, "佔床數不能超過房間數量", this);
                    dialog.show();
                    return;
                } else {
                    if (roomQty == 0) {
                        newQty--;
                        text.setText("" + newQty);
                        dialog = new MessageDialog(context, R.style.ChooseCityDialog, "佔床數不能超過房間數量", this);
                        dialog.show();
                        return;
                    } else {
                        int textQty = Integer.valueOf(text.getText().toString());
                        if (textQty > 0) {
                            //加床显示点亮
                            holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_on);
                        } else {
                            holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_off);
                        }
                    }
                }
            }
        }
        //执行一次方法，再次判断所有房数
        commitChange(holder, type, pos);
    }

    private void commitChange(RoomPackageViewHolder holder, int type, int pos) {
        // Copies the shown text into the rooms entry for pos. The extra-bed text goes through
        // Integer.valueOf first, which normalises it and throws on non-numeric text.
        if (type == 1 || type == 2) {
            rooms.get(pos).setRoom_qty(holder.roomQtyText.getText().toString());
        } else if (type == 3 || type == 4) {
            int extraQty = Integer.valueOf(holder.extrabedQtyText.getText().toString());
            rooms.get(pos).setExtrabed_qty(String.valueOf(extraQty));
        }
        updateCanAdd();//是否可以再次添加
        // The listener receives the adapter's own rooms list, not a copy, so it also sees later
        // changes.
        if (listener!=null){
            listener.onRoomsChanged(canAdd,rooms);
        }
    }

    private void validateDecrease(int qty, TextView text, int type, RoomPackageViewHolder holder, int pos) {
        // A count already at zero is left alone, so no dialog appears and nothing is committed.
        if (qty == 0) {
            return;
        } else {
            int newQty = qty;
            newQty--;
            if (newQty <= 0) {
                newQty = 0;
            }
            text.setText("" + newQty);
            //房间数
            if (type == 1) {
                int roomQty = Integer.valueOf(holder.roomQtyText.getText().toString());
                int extrabedQty = Integer.valueOf(holder.extrabedQtyText.getText().toString());
                // Lowering rooms below the extra-bed count pulls extra beds down to the new room
                // count and writes that straight into rooms. Example: with 2 rooms and 2 beds,
                // room minus gives 1 room; 1 < 2, so beds become 1.
                if (roomQty < extrabedQty) {
                    holder.extrabedQtyText.setText("" + newQty);
                    holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_off);
                    rooms.get(pos).setExtrabed_qty(holder.extrabedQtyText.getText().toString());
                }
                int textQty = Integer.valueOf(text.getText().toString());
                if (textQty <= 0) {
                    holder.roomMinusBtn.setImageResource(R.drawable.icon_minus_off);
                } else {
                    holder.roomMinusBtn.setImageResource(R.drawable.icon_minus_on);
                }
            } else if (type == 4) {
                //加床
                if (newQty <= 0) {
                    holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_off);
                } else {
                    holder.extrabedMinusBtn.setImageResource(R.drawable.icon_minus_on);
                }
            }

            //执行一次方法，再次判断所有房数
            commitChange(holder, type, pos);
        }
    }

    //更新是否可以再次添加
    private void updateCanAdd() {
        // canAdd is true when the packages together hold at least guestCount guests. Example:
        // guestCount 5 and countGuests 6 give true.
        canAdd = guestCount <= countGuests();
    }

    private void loadRooms() {
        // Starts from an empty list so entry i lines up with package i.
        if (rooms != null && rooms.size() > 0) {
            rooms.clear();
        }
        for (int i = 0; i < hotels.get(hotelIndex).getPackage_list().size(); i++) {
            RoomBean room = new RoomBean();
            room.setDayrange_name(hotels.get(hotelIndex).getPackage_list().get(i).getDayrange_name());
            room.setReplenishroom_qty(hotels.get(hotelIndex).getPackage_list().get(i).getReplenishroom_qty());
            room.setPackage_id(hotels.get(hotelIndex).getPackage_list().get(i).getPackage_id());
            room.setIs_extrabed(hotels.get(hotelIndex).getPackage_list().get(i).getIs_extrabed());
            room.setIs_occupybed(hotels.get(hotelIndex).getPackage_list().get(i).getIs_occupybed());
            room.setExtrabed_fee(hotels.get(hotelIndex).getPackage_list().get(i).getExtrabed_fee());
            room.setUpgraderoom_fee(hotels.get(hotelIndex).getPackage_list().get(i).getUpgraderoom_fee());
            room.setPackage_name(hotels.get(hotelIndex).getPackage_list().get(i).getPackage_name());
            room.setCheckin_qty(hotels.get(hotelIndex).getPackage_list().get(i).getCheckin_qty());
            // Empty quantities become "0" so the counting methods can parse every entry.
            if (!TextUtils.isEmpty(hotels.get(hotelIndex).getPackage_list().get(i).getExtrabed_qty())) {
                room.setExtrabed_qty(hotels.get(hotelIndex).getPackage_list().get(i).getExtrabed_qty());
            } else {
                room.setExtrabed_qty("0");
            }
            if (!TextUtils.isEmpty(hotels.get(hotelIndex).getPackage_list().get(i).getRoom_qty())) {
                room.setRoom_qty(hotels.get(hotelIndex).getPackage_list().get(i).getRoom_qty());
            } else {
                room.setRoom_qty("0");
            }

            rooms.add(room);
        }
        Gson gson = new Gson();
        // Logs the whole hotel list as JSON at warning level each time rooms are loaded.
        Log.w("HHHH", "房间数据=" + gson.toJson(hotels));
    }


    @Override
    public int getItemCount() {
        // Row count follows the live package list, while rooms keeps the size it had at
        // construction; the two must match or rooms.get(position) fails.
        return hotels.get(hotelIndex).getPackage_list().size();
    }

    class RoomPackageViewHolder extends RecyclerView.ViewHolder {

        private TextView packageNameText;

        private TextView roomQtyText;

        private TextView extrabedQtyText;

        private ImageView roomMinusBtn;

        private ImageView roomPlusBtn;


        private ImageView extrabedMinusBtn;

        private ImageView extrabedPlusBtn;
        private TextView upgradeFeeText;
        private TextView extrabedFeeText;

        /**
         * Looks up each view once per holder, so binding only sets text, icons and listeners.
         */
        public RoomPackageViewHolder(View itemView) {
            super(itemView);
            packageNameText = itemView.findViewById(R.id.room_type_name);
            itemView.findViewById(R.id.jiachuang_num);
            roomMinusBtn = itemView.findViewById(R.id.room_num_minus);
            roomQtyText = itemView.findViewById(R.id.room_num);
            roomPlusBtn = itemView.findViewById(R.id.room_num_plus);
            extrabedMinusBtn = itemView.findViewById(R.id.jiachuang_num_minus);
            extrabedQtyText = itemView.findViewById(R.id.room_jiachuang_num);
            extrabedPlusBtn = itemView.findViewById(R.id.jiachuang_num_plus);
            upgradeFeeText = itemView.findViewById(R.id.upgrade_room_price);
            extrabedFeeText = itemView.findViewById(R.id.jiachuang_price);
        }
    }

    /**
     * Confirming one of the limit dialogs does nothing more, because the refused tap was already
     * undone before the dialog was shown.
     */
    @Override
    public void onConfirm() {

    }
}
