/*
 * Shows a read-only summary of an existing order. initData takes a MyOrderBean from the
 * "mOrderBean" extra and asks MainOrderRepository to load the main order by its jointour id.
 * showMainOrder then fills the tour, date, contact, staff number and remark fields. It also builds
 * a TravelerAdapter over the order's partner array. Load errors reach showError, which changes
 * nothing on screen.
 */
package com.ralnoto.android.linghua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.TravelerAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.contract.MainOrderView;
import com.ralnoto.android.linghua.presenter.MainOrderRepository;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewOrderActivity extends BaseActivity implements View.OnClickListener, MainOrderView {
    private View statusBarView;//占位布局
    private RelativeLayout backLayout;//返回

    private TextView tourNameText;//旅游团名称
    private TextView tourNoText;//旅游团编号
    private TextView dateText;//日期框
    private TextView contactNameText;//联系人姓名
    private TextView contactPhoneText;;//联系人手机号
    private TextView contactEmailText;//联系人邮箱
    private LinearLayout emailLayout;//邮箱布局
    private RecyclerView personsRecyclerView;//同行人

    private TextView staffWorkNoText;//员工工号
    private TextView remarkText;//备注
    private RecyclerView extraRecyclerView;

    /**
     * Source of the jointour id used for the load; replaced by the extra when extras are present.
     */
    private MyOrderBean orderBean;
    private MainOrderRepository presenter;
    /**
     * Backing list for the companions adapter; showMainOrder refills it from the partner array on
     * each call.
     */
    private List<TravelPersonBean> travelPersons=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_order);

        statusBarView = findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        // Created before initData, which uses it at once to start the load.
        presenter = new MainOrderRepository(this, this);

        initViews();
        initData();
    }

    private void initData() {
        // With no extras, the empty bean made here supplies the id for the load request.
        if(orderBean==null){
            orderBean=new MyOrderBean();
        }

        Bundle mBundle=this.getIntent().getExtras();
        if(mBundle!=null){
            orderBean=(MyOrderBean) mBundle.getSerializable("mOrderBean");//主订单对象
        }

        // The result arrives in showMainOrder, or in showError on failure.
        presenter.loadMainOrder(orderBean.getJointour_id());
    }

    private void initViews() {
        tourNameText=findViewById(R.id.tourNameText);//旅游团名称
        tourNoText=findViewById(R.id.tourNoText);//旅游团编号
        dateText=findViewById(R.id.date);//日期

        contactNameText=findViewById(R.id.contactNameText);//联系人姓名
        contactPhoneText=findViewById(R.id.contactPhoneText);//联系人手机号
        emailLayout=findViewById(R.id.emailLayout);//邮箱布局
        contactEmailText=findViewById(R.id.contactEmail);//联系人邮箱
        personsRecyclerView=findViewById(R.id.personsRecyclerView);//同行人

        staffWorkNoText=findViewById(R.id.staffWorkNoText);//员工工号
        remarkText=findViewById(R.id.etRemark);//备注
        extraRecyclerView=findViewById(R.id.othersRecyclerView);

        backLayout=findViewById(R.id.backLayout);//返回
        backLayout.setOnClickListener(this);

        LinearLayoutManager peersLayoutManage = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        personsRecyclerView.setLayoutManager(peersLayoutManage);//方向

        // Turns off nested scrolling for this list, so it does not dispatch nested scroll events
        // to a scrolling parent.
        personsRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager extraLayoutManage = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        extraRecyclerView.setLayoutManager(extraLayoutManage);//方向

        // Same setting for the second list.
        extraRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout://返回
                finish();
                break;

        }
    }

    @Override
    public void showError(String message){
    }

    @Override
    public void showMainOrder(MainOrderBean mainOrderBean) {//详情
        tourNameText.setText(mainOrderBean.getTour_name());
        tourNoText.setText(mainOrderBean.getTour_no());
        dateText.setText(mainOrderBean.getSelectdata());
        contactNameText.setText(mainOrderBean.getContact_first_name());
        contactPhoneText.setText(mainOrderBean.getContact_tel());
        // The email row is shown only for a non-empty email; otherwise it keeps its visibility
        // from the layout.
        if(!TextUtils.isEmpty(mainOrderBean.getContact_email())){
            contactEmailText.setText(mainOrderBean.getContact_email());
            emailLayout.setVisibility(View.VISIBLE);
        }

        // Cleared first so that a repeated callback does not append the partners twice.
        if(travelPersons!=null&&travelPersons.size()>0){
            travelPersons.clear();
        }

        // A missing or empty partner list gives an empty list.
        if(mainOrderBean.getPartnerList()!=null&&mainOrderBean.getPartnerList().length>0) {
            for (int i = 0; i < mainOrderBean.getPartnerList().length; i++) {
                travelPersons.add(mainOrderBean.getPartnerList()[i]);
            }
        }

        // A new adapter is built on every call, over the refilled list.
        TravelerAdapter adapter = new TravelerAdapter(this, travelPersons);
        personsRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        staffWorkNoText.setText(mainOrderBean.getStaff_work_no());
        remarkText.setText(mainOrderBean.getCustomer_remark());
    }


}
