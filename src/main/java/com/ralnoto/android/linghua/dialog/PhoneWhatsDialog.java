/*
 * Lists a PhoneWhatsBaseBean's phone numbers and WhatsApp numbers in two vertical lists, each with
 * its own adapter. A tapped entry goes to ContactClickListener as a type code plus the region
 * number joined to the phone number. initViews fills both lists once, from onCreate after the
 * layout is set, and a list whose source is null or empty gets no adapter. The button with id
 * tv_confirm only closes the dialog.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.PhoneNumberAdapter;
import com.ralnoto.android.linghua.adapter.PhoneWhatsAdapter;
import com.ralnoto.android.linghua.bean.PhoneWhatsBaseBean;
import com.ralnoto.android.linghua.bean.PhoneWhatsBean;

import java.util.List;

public class PhoneWhatsDialog extends Dialog implements View.OnClickListener{
    public ContactClickListener listener;
    private Context context;
    private PhoneWhatsBaseBean contacts;
    private String title;
    private TextView titleView;
    private RecyclerView phoneList,whatsappList;
    private TextView closeButton;
    private TextView hintView;
    private PhoneWhatsAdapter phoneAdapter;
    private PhoneNumberAdapter whatsappAdapter;

    public PhoneWhatsDialog(Context context, int themeResId, PhoneWhatsBaseBean contacts, String title, ContactClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.contacts = contacts;
        this.title = title;
        this.listener = listener;
    }

    private void initViews() {
        phoneList = this.findViewById(R.id.rv_phoneList);
        whatsappList = this.findViewById(R.id.rv_whatsappList);
        hintView = this.findViewById(R.id.tv_hint);
        closeButton = this.findViewById(R.id.tv_confirm);
        titleView = this.findViewById(R.id.tv_title);
        titleView.setText(title);
        closeButton.setOnClickListener(this);
        LinearLayoutManager phoneLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//列表方向
        phoneList.setLayoutManager(phoneLayoutManager);
        LinearLayoutManager whatsappLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//列表方向
        whatsappList.setLayoutManager(whatsappLayoutManager);
        // The hint hides whenever a contacts object exists, even if both of its lists are empty.
        if (contacts != null){
            hintView.setVisibility(View.GONE);
        }
        // With no contacts, both RecyclerViews keep their layout managers but get no adapter, so
        // they show nothing.
        if (contacts == null) {
            return;
        }
        if (contacts.getPhone() != null && contacts.getPhone().size() > 0){
            setupPhoneList(contacts.getPhone());
        }
        if (contacts.getWhatsapp() != null && contacts.getWhatsapp().size() > 0){
            setupWhatsappList(contacts.getWhatsapp());
        }
    }

    /**
     * WhatsApp entries use PhoneNumberAdapter while phone entries use PhoneWhatsAdapter, and each
     * has its own click interface.
     */
    private void setupWhatsappList(List<PhoneWhatsBean> whatsApp) {
        whatsappAdapter = new PhoneNumberAdapter(context,whatsApp);
        whatsappList.setAdapter(whatsappAdapter);
        whatsappAdapter.notifyDataSetChanged();
        whatsappAdapter.setListener(new PhoneNumberAdapter.OnPhoneClickListener() {
            @Override
            public void onPhoneClick(int position) {
                if (listener != null) {
                    // Type 2 marks WhatsApp. The contact is plain concatenation, so region_no "1"
                    // and phone_num "5550100" give "15550100", with no separator. The dialog stays
                    // open after the tap.
                    listener.onContactSelected(2,whatsApp.get(position).getRegion_no() + whatsApp.get(position).getPhone_num());
                }
            }
        });
    }

    private void setupPhoneList(List<PhoneWhatsBean> phone) {
        phoneAdapter = new PhoneWhatsAdapter(context,phone);
        phoneList.setAdapter(phoneAdapter);
        phoneAdapter.notifyDataSetChanged();
        phoneAdapter.setOnItemClickListener(new PhoneWhatsAdapter.OnPhoneClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // Type 1 marks a phone number, built the same way as the WhatsApp string, and
                    // the dialog stays open.
                    listener.onContactSelected(1,phone.get(position).getRegion_no() + phone.get(position).getPhone_num());
                }
            }
        });
    }




    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_whats);
        initViews();
    }

    /**
     * type is 1 for a phone number, 2 for WhatsApp.
     */
    public interface ContactClickListener {
        void onContactSelected(int type, String contact);
    }
}
