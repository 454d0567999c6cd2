/*
 * Shows the room packages of the hotel at hotelIndex and lets the user change room and extra-bed
 * quantities through RoomPackageAdapter. After each change it asks the server for a new subtotal.
 * onCreate sets the layout and finds the views, then bindHotelInfo fills in the hotel details,
 * attaches the adapter and sends the first price request. Changed quantities are written in place
 * into the caller's HotelBean package list, and the whole HotelBean is sent as JSON, so each
 * request carries the counts copied so far. canEdit, set by the adapter, gates both that
 * write-back and submission.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.RoomPackageAdapter;
import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.ChangeRoomPrice;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.RoomBean;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RoomPriceDialog extends Dialog implements View.OnClickListener , MessageDialog.MessageConfirmListener {
    public RoomConfirmListener listener;
    private Context context;
    private TextView hotelNameView, replenishFeeView, noBedFeeView;
    private RecyclerView recyclerView;
    private List<HotelBean> hotels;
    private List<RoomBean> packageRooms = new ArrayList<>();
    /**
     * Latest room list from the adapter; it stays null until the first change, which lets submit
     * skip the write-back.
     */
    private List<RoomBean> selectedRooms;
    private TextView subtotalView;
    private TextView confirmView;
    private ImageView closeButton;
    /**
     * Position in hotels that every method reads from, so it must be a valid index.
     */
    private int hotelIndex;
    /**
     * Passed to the adapter and sent as adult_qty.
     */
    private int adultCount;
    private TextView dayRangeView;
    private MessageDialog messageDialog;

    public RoomPriceDialog(Context context, List<HotelBean> hotels, int hotelIndex, int adultCount) {
        super(context);
        this.context = context;
        this.hotels = hotels;
        this.hotelIndex = hotelIndex;
        this.adultCount = adultCount;
    }

    private void initViews() {
        hotelNameView = this.findViewById(R.id.tv_hotelName);
        replenishFeeView = this.findViewById(R.id.tv_replenishFee);
        noBedFeeView = this.findViewById(R.id.tv_noBedFee);
        subtotalView = this.findViewById(R.id.tv_subtotal);
        confirmView = this.findViewById(R.id.tv_submit);
        closeButton = this.findViewById(R.id.iv_close);
        dayRangeView = this.findViewById(R.id.tv_dayRange);
        confirmView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        recyclerView = this.findViewById(R.id.rv_packageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

    }

    private void bindHotelInfo() {
        hotelNameView.setText(hotels.get(hotelIndex).getHotel_name());
        // The currency symbol comes from stored preferences and is put before the raw fee, so
        // symbol "$" with fee 200 gives "補房差:$200".
        String replenishFee = "補房差:" + PreferenceUtils.getInstance().getString("Currency_symbol") + hotels.get(hotelIndex).getReplenishroom_fee();
        replenishFeeView.setText(replenishFee);
        String noBedFee = "不佔床:" + PreferenceUtils.getInstance().getString("Currency_symbol") + hotels.get(hotelIndex).getNooccupybed_fee();
        noBedFeeView.setText(noBedFee);
        String dayRange = hotels.get(hotelIndex).getDayrange_name();
        dayRangeView.setText(dayRange);
        // The adapter gets the whole hotel list plus the index, not just the packages.
        RoomPackageAdapter adapter = new RoomPackageAdapter(context, hotels, adultCount, hotelIndex);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnRoomsChangedListener(new RoomPackageAdapter.OnRoomsChangedListener() {
            @Override
            public void onRoomsChanged(boolean canEdit, List<RoomBean> rooms) {
                // canEdit is stored before applyRoomCounts because that method reads it. When it
                // is false the counts are not copied, but a price request still goes out with the
                // existing counts.
                RoomPriceDialog.this.canEdit = canEdit;
                selectedRooms = rooms;
                applyRoomCounts(selectedRooms);
                fetchRoomPrices(hotels.get(hotelIndex));
            }
        });
        loadPackageRooms();
    }

    private boolean canEdit = true;

    private void loadPackageRooms() {
        // Clearing first keeps a repeated call from adding duplicate entries.
        if (packageRooms != null && packageRooms.size() > 0) {
            packageRooms.clear();
        }
        if (hotels.get(hotelIndex).getPackage_list() != null && hotels.get(hotelIndex).getPackage_list().size() > 0) {
            for (int i = 0; i < hotels.get(hotelIndex).getPackage_list().size(); i++) {
                packageRooms.add(hotels.get(hotelIndex).getPackage_list().get(i));
            }
        }
        // This is the first price request, made while the dialog is being created.
        fetchRoomPrices(hotels.get(hotelIndex));
    }

    /**
     * Copies quantities by position, entry i of the adapter's list onto entry i of the hotel's
     * package list. The two lists must line up, and the selected list must not be longer than the
     * package list.
     */
    private void applyRoomCounts(List<RoomBean> selectedRooms) {
        if (canEdit) {
            for (int i = 0; i < selectedRooms.size(); i++) {
                hotels.get(hotelIndex).getPackage_list().get(i).setRoom_qty(selectedRooms.get(i).getRoom_qty());
                hotels.get(hotelIndex).getPackage_list().get(i).setExtrabed_qty(selectedRooms.get(i).getExtrabed_qty());
            }
        }
    }

    /**
     * Sends the action name, app identifiers, the tour id stored under "location_type", the adult
     * count as a string, and the full hotel serialized by Gson as room_list.
     */
    private void fetchRoomPrices(HotelBean hotel) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("action", "getRoomPriceList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("onlinetour_id", PreferenceUtils.getInstance().getString("location_type"));
        params.put("adult_qty", adultCount + "");
        params.put("room_list", gson.toJson(hotel));
        // The request runs on the io scheduler, and results come back on the main thread so the
        // views can be updated.
        RetrofitClient.getInstance().getApiService().getRoomPriceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChangeRoomPrice>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<ChangeRoomPrice> data) throws Exception {
                        // A server-reported failure shows its information text in a MessageDialog,
                        // and a transport failure shows a fixed retry message.
                        if (data.isSuccess()) {
                            showSubtotal(data.getResult());
                        } else {
                            showMessage(data.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showMessage("服務器異常，請重試...");
                    }
                });
    }

    private void showMessage(String information) {
        messageDialog = new MessageDialog(context, R.style.AppDialog, information, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        messageDialog.show();
    }

    private void showSubtotal(ChangeRoomPrice roomPrice) {
        // A null result leaves the previous subtotal on screen.
        if (roomPrice != null) {
            subtotalView.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + roomPrice.getSubtotal());

        }
    }

    public void setListener(RoomConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                // Copies the latest counts once more before checking, when the adapter has
                // reported any.
                if(selectedRooms!=null){
                    applyRoomCounts(selectedRooms);
                }
                // When the adapter has cleared canEdit, a message says room occupancy cannot be
                // lower than the head count, and the dialog stays open without notifying the
                // listener.
                if (!canEdit) {
                    messageDialog = new MessageDialog(context, R.style.AppDialog, "房間居住數不能小於人數", this);
                    messageDialog.show();
                    return;
                } else {
                    if (listener != null) {
                        listener.onRoomSelected(hotelIndex);
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_price);
        initViews();
        bindHotelInfo();
    }

    public interface RoomConfirmListener {
        /**
         * Only the index is passed, because the updated quantities already sit in the caller's
         * HotelBean.
         */
        void onRoomSelected(int hotelIndex);
    }
}
