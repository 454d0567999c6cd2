/*
 * Shows the AreaCarBean entries in a vertical RecyclerView through CarAreaAdapter, keeps the
 * address the adapter last reported as chosen, and hands it to an AddressConfirmListener when
 * confirm is pressed. Views are looked up in initViews, which onCreate runs after setting the
 * layout, so nothing touches them before the dialog is first shown. selectedAddress is the only
 * state shared between the adapter callback and the click handler. While it is empty, confirm
 * opens a MessageDialog prompt instead of closing.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.CarAreaAdapter;
import com.ralnoto.android.linghua.bean.AreaCarBean;

import java.util.List;

public class AddressSelectDialog extends Dialog implements View.OnClickListener{
    public AddressConfirmListener listener;
    private Context context;
    private List<AreaCarBean> addresses;
    private String title;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so pressing confirm before any row is chosen shows the prompt rather than
     * reporting a blank address.
     */
    private String selectedAddress= "";
    private MessageDialog alertDialog;
    private TextView hintView;
    private TextView confirmButton;
    private CarAreaAdapter adapter;

    public AddressSelectDialog(Context context, int themeResId, List<AreaCarBean> addresses, String title, AddressConfirmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.addresses = addresses;
        this.title = title;
        this.listener = listener;
    }

    private void initViews() {
        recyclerView = this.findViewById(R.id.rv_list);
        hintView = this.findViewById(R.id.tv_hint);
        confirmButton = this.findViewById(R.id.tv_confirm);
        titleView = this.findViewById(R.id.tv_title);
        titleView.setText(title);
        confirmButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//列表方向
        recyclerView.setLayoutManager(layoutManager);
        // The hint stays visible when the list is null or empty, but the adapter below is still
        // built with that list.
        if (addresses != null && addresses.size() > 0){
            hintView.setVisibility(View.GONE);
        }
        setupAddressList(addresses);

    }

    private void setupAddressList(List<AreaCarBean> addresses) {
        adapter = new CarAreaAdapter(R.layout.item_car_area,addresses);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The adapter reports the choice as a plain string, and each report overwrites the
        // previous one, so only the latest choice survives.
        adapter.setOnGroupSelectListener(new CarAreaAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(String address) {
                selectedAddress = address;
            }
        });
    }



    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            // TextUtils.isEmpty treats both null and "" as no selection.
            if (TextUtils.isEmpty(selectedAddress)){
                // The prompt's confirm callback does nothing, so closing the prompt returns to
                // this dialog with the list still open for a choice.
                alertDialog = new MessageDialog(context, R.style.AppDialog, "請選擇地址", new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                alertDialog.show();
            }else {
                // The listener is optional, and the dialog closes either way once an address has
                // been chosen.
                if (listener != null) {
                    listener.onAddressConfirmed(selectedAddress);
                }
                dismiss();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_select);
        initViews();
    }

    /**
     * Receives the address string that the adapter reported last.
     */
    public interface AddressConfirmListener {
        void onAddressConfirmed(String address);
    }
}
