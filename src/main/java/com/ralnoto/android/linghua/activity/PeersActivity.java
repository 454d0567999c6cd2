/*
 * Lets the user pick the travel companions for one age group of an order and hands the picked list
 * back to the screen that opened it. The order, the adult, child and baby counts, and the age type
 * come from the intent extras. TravelPersonPresenter loads the companion list into
 * showMorePersons, which builds a PeersAdapter. The adapter reports each selection change, and
 * that updates the selected list, the phone list and the count check. Confirm checks the count and
 * repeated phone numbers before asking the presenter to check qualification, and showPersons
 * returns a non-empty list with result code 1. Delete and edit also go through the presenter, and
 * a successful delete reloads the list.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.PeersAdapter;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.contract.TravelPersonView;
import com.ralnoto.android.linghua.presenter.TravelPersonPresenter;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PeersActivity extends BaseActivity implements TravelPersonView, View.OnClickListener, OnRefreshListener {
    private View statusBarView;//占位布局

    private PeersAdapter travelAdapter;//适配器
    private RelativeLayout backLayout;//返回
    private RelativeLayout emptyLayout;//空布局
    private Button confirmButton;//确定按钮
    private TextView selectedCountText;//已选同行人数
    private TextView requiredCountText;//应选同行人数
    private TextView addPersonText;//添加同行人

    /**
     * Phone of the row last deleted or edited, stored before the matching presenter call.
     */
    private String selectedPhone;

    /**
     * Backing list for the adapter; showMorePersons clears it and refills it on every non-empty
     * load.
     */
    private List<TravelPersonBean> travelPersons=new ArrayList<>();
    /**
     * Replaced by the adapter's own list on every selection change; this is the list sent to the
     * qualification check.
     */
    private List<TravelPersonBean> selectedPersons=new ArrayList<>();
    /**
     * Phones of the selected persons in selection order, with repeats kept so that refreshPhoneSet
     * can detect them.
     */
    private List<String> phones=new ArrayList<>();
    /**
     * Scratch set used only by refreshPhoneSet to find a phone number that appears twice.
     */
    private Set<String> phoneSet=new HashSet<>();

    private int selectedCount=0;
    /**
     * The three counts are parsed from string extras in initIntentData; only the one matching
     * ageType is used for checks.
     */
    private int adultCount;
    private int childCount;
    private int babyCount;
    /**
     * Starts false, so pressing confirm before any selection change shows the count error dialog.
     */
    private boolean countValid = false;//人数是否验证通过
    private boolean phonesUnique = true;//手机号是否无重复
    private String countHint="";//提示

    /**
     * "adult", "child" or "baby" from the extras; picks the required count, the qualification
     * arguments and the age type stamped on loaded persons.
     */
    private String ageType;

    private TravelPersonPresenter presenter;
    private MessageDialog dialog;
    private SmartRefreshLayout refreshLayout;//刷新组件
    private RecyclerView recyclerView;

    private MainOrderBean mainOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_peers);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//虚拟键盘默认预设情况不影响整个页面的排版

        // Sizes the placeholder view to the status bar height, so the content below it starts
        // under the status bar.
        statusBarView = findViewById(R.id.contentLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        // The presenter must exist before initViews, because the refresh started there leads to
        // onRefresh, which calls it.
        presenter = new TravelPersonPresenter(this, this);

        // initViews must come first, because initIntentData writes into requiredCountText.
        initViews();
        initIntentData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads the list whenever the user comes back to this screen, for example after adding
        // or editing a person in AddTravelPersonActivity.
        presenter.getTravelerList(ageType,mainOrder.getOnlinetour_id(),true);
    }

    private void initViews() {
        backLayout = findViewById(R.id.backLayout);//返回
        confirmButton = findViewById(R.id.confirmButton);//确定按钮
        selectedCountText=findViewById(R.id.selectedCount);//已选同行人数
        requiredCountText=findViewById(R.id.requiredCount);//应选同行人数
        emptyLayout = findViewById(R.id.emptyLayout);//空布局
        addPersonText=findViewById(R.id.addPerson);//添加同行人
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        // A pull-to-refresh gesture reloads the list through onRefresh.
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);//确定按钮
        addPersonText.setOnClickListener(this);//添加同行人


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);//方向
    }

    /**
     * Reads the order and counts from the extras; Integer.valueOf throws NumberFormatException
     * when a count extra is missing or not numeric.
     */
    private void initIntentData() {
        if(mainOrder==null){
            mainOrder=new MainOrderBean();
        }
        Bundle mBundle=this.getIntent().getExtras();
        if(mBundle!=null){
            mainOrder= (MainOrderBean) mBundle.getSerializable("mMainOrderBean");//主订单对象
            adultCount= Integer.valueOf(mBundle.getString("man_num"));//成人数量
            childCount=Integer.valueOf(mBundle.getString("child_num"));//儿童数量
            babyCount=Integer.valueOf(mBundle.getString("baby_num"));//婴儿数量
            ageType=mBundle.getString("age_type");
        }
        // Shows the required count for the age type; for example age_type "child" with child_num
        // "2" shows 2. Any other value leaves the text unchanged.
        if(ageType.equals("adult")){
            requiredCountText.setText(""+adultCount);
        }else if(ageType.equals("child")){
            requiredCountText.setText(""+childCount);
        }else if(ageType.equals("baby")){
            requiredCountText.setText(""+babyCount);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout://返回
                finish();
                break;
            case R.id.confirmButton://确定按钮
                // Rebuilt from the current phones list, so the duplicate check always matches the
                // latest selection.
                refreshPhoneSet();//手机号码是否有重复

                if(countValid){//人数正确
                    if(!phonesUnique){//手机号重复
                        dialog = new MessageDialog(this, R.style.dialog, "\u4fe1\u606f\u6709\u8aa4,\u624b\u6a5f\u865f\u78bc\u4e0d\u80fd\u91cd\u8907", new MessageDialog.MessageConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
                        dialog.show();
                        return;
                    }

                    // The required count goes in the slot for this age type and "0" in the other
                    // two; for example child with a count of 2 sends ("0","2","0").
                    if(ageType.equals("adult")){
                        presenter.checkTravelerQualification(String.valueOf(adultCount),"0","0"
                                ,mainOrder.getOnlinetour_id(),selectedPersons);
                    }else if(ageType.equals("child")){
                        presenter.checkTravelerQualification("0",String.valueOf(childCount),"0"
                                ,mainOrder.getOnlinetour_id(),selectedPersons);
                    }else if(ageType.equals("baby")){
                        presenter.checkTravelerQualification("0","0",String.valueOf(babyCount)
                                ,mainOrder.getOnlinetour_id(),selectedPersons);
                    }else {
                        // An unrecognised age type sends nothing.
                        return;
                    }
                }else {//人数错误
                    dialog = new MessageDialog(this, R.style.dialog, "\u8acb\u9078\u64c7\u6b63\u786e\u7684\u4eba\u6578"+countHint, new MessageDialog.MessageConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.addPerson://添加同行人

                Bundle mBundle=new Bundle();
                // 100 marks the add launch; showPersonDetail opens the same screen with 200
                // for editing.
                mBundle.putInt("activity_type",100);
                mBundle.putSerializable("mMainOrderBean",mainOrder);

                // New persons show up when onRestart reloads the list on return.
                AppUtils.startActivity(this,AddTravelPersonActivity.class,mBundle);
                break;
        }
    }

    /**
     * Set.add returns false when the phone is already present; for example [A, B, A] marks a
     * repeat at the third entry. An empty list leaves phonesUnique true.
     */
    private void refreshPhoneSet() {
        phoneSet.clear();
        phonesUnique = true;

        for (String phone : phones) {
            if (!phoneSet.add(phone)) {
                phonesUnique = false;
            }
        }
    }

    /**
     * Builds a fresh adapter on every load; selectedPersons, phones and countValid keep their last
     * values until the new adapter reports a selection change.
     */
    private void initAdapter(List<TravelPersonBean> list) {
        travelAdapter = new PeersAdapter(this, list);
        recyclerView.setAdapter(travelAdapter);
        travelAdapter.notifyDataSetChanged();
        travelAdapter.setListener(new PeersAdapter.TravelPersonListener() {
            @Override
            public void onItemDelete(String phone, int pos) {
                //删除
                selectedPhone=phone;
                // On success the presenter's showData callback reloads the list.
                presenter.removeTraveler(selectedPhone);
            }

            @Override
            public void onItemEdit(int pos, String phone) {//修改
                selectedPhone = phone;
                // The detail comes back in showPersonDetail, which opens the edit screen.
                presenter.getTravelerDetail(phone);
            }

            @Override
            public void onSelectionChanged(List<TravelPersonBean> mData) {//点击返回已选同行人列表
                selectedPersons=mData;
                selectedCount=selectedPersons.size();
                phones.clear();

                for(int i=0;i<selectedCount;i++){
                    phones.add(selectedPersons.get(i).getPhone());
                }

                selectedCountText.setText(""+selectedCount);
                //校验人数
                if(ageType.equals("adult")){
                    // countValid is true only when the selected count equals the required count
                    // exactly. For example, 3 adults required with 2 selected leaves it false and
                    // gives the button the plain shape background instead of the selector.
                    if(selectedCount!=adultCount){
                        countValid=false;
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_appmain_16_bg);
                    }else {
                        confirmButton.setBackgroundResource(R.drawable.selector_appmain_button_bg);
                        countValid=true;
                    }
                }else if(ageType.equals("child")){
                    if(selectedCount!=childCount){
                        countValid=false;
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_appmain_16_bg);
                    }else {
                        confirmButton.setBackgroundResource(R.drawable.selector_appmain_button_bg);
                        countValid=true;
                    }
                }else{
                    // Any age type other than adult or child is checked against babyCount.
                    if(selectedCount!=babyCount){
                        countValid=false;
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_appmain_16_bg);
                    }else {
                        confirmButton.setBackgroundResource(R.drawable.selector_appmain_button_bg);
                        countValid=true;
                    }
                }
            }
        });
    }

    @Override
    public void showPersons(List<TravelPersonBean> list) {//已选同行人列表
        if(list!=null&&list.size()>0) {
            Intent intent = getIntent();
            Bundle mBundle=new Bundle();
            mBundle.putString("age_type",ageType);
            mBundle.putSerializable("selectTravelList", (Serializable) list);
            intent.putExtras(mBundle);//把需要传递的数据传入意图中
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void showMorePersons(List<TravelPersonBean> list) {//列表返回

        // Every person is stamped with this screen's age type and is_insurance "0" before being
        // added. An empty or null result shows the empty layout and keeps the previous adapter.
        if(list!=null&&list.size()>0) {
            if(travelPersons!=null&&travelPersons.size()>0){
                travelPersons.clear();
            }
            for(int i=0;i<list.size();i++){
                if(ageType.equals("adult")){
                    list.get(i).setAge_type("adult");
                    list.get(i).setIs_insurance("0");
                }else if(ageType.equals("child")){
                    list.get(i).setAge_type("child");
                    list.get(i).setIs_insurance("0");
                }else if(ageType.equals("baby")){
                    list.get(i).setAge_type("baby");
                    list.get(i).setIs_insurance("0");
                }
                travelPersons.add(list.get(i));
            }

            initAdapter(travelPersons);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Called whether the list was empty or not, the same as in showError.
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showPersonDetail(TravelPersonDetailBean travelPersonDetailBean) {//返回同行人详情
        // Logs the received detail as JSON under the tag "DDDD".
        Log.w("DDDD","\u8bf7\u6c42\u540c\u884c\u4eba\u8be6\u60c5="+new Gson().toJson(travelPersonDetailBean));

        if(travelPersonDetailBean!=null) {
            Bundle mBundle = new Bundle();
            // The detail bean goes as mItemBean together with the order, so the edit screen opens
            // already filled in.
            mBundle.putInt("activity_type", 200);
            mBundle.putSerializable("mItemBean", travelPersonDetailBean);
            mBundle.putSerializable("mMainOrderBean",mainOrder);

            AppUtils.startActivity(this, AddTravelPersonActivity.class, mBundle);
        }
    }

    @Override
    public void showData(Object o) {//删除成功
        // Reloads the list after a removal so that the deleted person disappears.
        presenter.getTravelerList(ageType,mainOrder.getOnlinetour_id(),true);
    }

    @Override
    public void showSubmitResult(String message) {
        // The confirm listener is empty, so this screen takes no further action after the message.
        dialog = new MessageDialog(this, R.style.dialog, message, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    @Override
    public void showDeleteResult(String message) {
        dialog = new MessageDialog(this, R.style.dialog, message, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    @Override
    public void showSaveResult(String message) {
        dialog = new MessageDialog(this, R.style.dialog, message, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    @Override
    public void showError(String message) {
        // Ends the refresh indicator so that a failed load does not leave it running.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        dialog = new MessageDialog(this, R.style.dialog, message, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull-to-refresh path passes false, while onRestart and showData pass true.
        presenter.getTravelerList(ageType,mainOrder.getOnlinetour_id(),false);
    }
}
