/*
 * Shows a paged, pull-to-refresh list of tours and holds helpers that build a device ID. initViews
 * finds the refresh layout and list, either requests permissions or computes and stores the device
 * ID, creates the presenter, starts a refresh and registers this fragment for refresh and
 * load-more. The presenter answers through showContent, showMoreContent and showError, and each of
 * these ends with finishRefresh. pageIndex is the state these calls share: onRefresh sets it to 1,
 * onLoadMore raises it before asking, and showError lowers it after a failed later page. A static
 * receiver and the debounced QR click act on this state from outside the refresh flow.
 */
package com.ralnoto.android.linghua.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.TestScanActivity;
import com.ralnoto.android.linghua.adapter.TourListAdapter;
import com.ralnoto.android.linghua.base.BaseFragment;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.bean.ContentNewBean;
import com.ralnoto.android.linghua.contract.TourListView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.presenter.TourListPresenterImpl;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Tour list screen. onRefresh loads page 1 through refreshTourList, and onLoadMore loads later
 * pages through loadMoreTourList.
 */
public class ContentNewsFragment extends BaseFragment implements OnRefreshListener, TourListView, OnLoadMoreListener {

    /**
     * Created in initViews with this fragment as its TourListView, so onRefresh and onLoadMore
     * need initViews to have run first.
     */
    private TourListPresenterImpl presenter;

    /**
     * ContentNewsFragment_ViewBinding assigns these five and its unbind sets them back to null;
     * initViews looks up fillStatusBarView again.
     */
    ClassicsHeader header;
    TextView text_net;
    RelativeLayout search_top;
    ImageView qr_code;
    View fillStatusBarView;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private MessageDialog errorDialog;
    /**
     * Static, so the one-second click window is shared by every instance of the fragment.
     */
    private static long lastClickTime;
    private TourListAdapter adapter;
    /**
     * Page number of the most recent list request.
     */
    private int pageIndex = 1;
    /**
     * These are static, so every instance shares them and they outlive the view.
     * ScrollToTopReceiver is static and reaches the list only through them.
     */
    private static List<ContentNewBean> tourItems = new ArrayList<>();
    /**
     * initViews replaces these on every call, so the receiver always acts on the most recently
     * created view.
     */
    private static LinearLayoutManager layoutManager;
    private static RecyclerView recyclerView;
    private static SmartRefreshLayout refreshLayout;
    /**
     * Stays empty when phone-state permission is missing at initViews time.
     */
    private String deviceId = "";
    /**
     * requestPermissions reads these by index 0 to 5, so their order matters.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * On the action "ContentNewsFragment" a list already at its top is refreshed, and any other
     * list is moved to its top, so a second broadcast refreshes it.
     */
    public static class ScrollToTopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("ContentNewsFragment".equals(intent.getAction())){
                // With item 0 visible, autoRefresh leads to onRefresh and page 1; with item 8
                // first, the list only jumps to position 0.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    refreshLayout.autoRefresh();
                } else {
                    recyclerView.scrollToPosition(0);
                }
            } else if("MyCollectionFragment".equals(intent.getAction())){
            }
        }
    }

    /**
     * 获取设备唯一ID
     */
    public static String getDeviceId(Context mContext) {
        String deviceId = null;
        // Both the app's target SDK and the running device must be above API 28. For example, an
        // app targeting 29 on an API 28 device still reads the IMEI.
        if (mContext.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //兼容Android 10的实现方式
            deviceId = getAndroidIdUuid(mContext);
        }else {
            //否则读取IMEI
            deviceId = getImei(mContext);
        }
        return deviceId;
    }

    //读取IMEI
    @SuppressLint("MissingPermission")
    private static String getImei(Context mContext) {
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE; initViews calls getDeviceId only after checking that permission.
        deviceId = tm.getDeviceId();
        return deviceId;
    }

    //基于ANDROID_ID生成设备ID，取不到时依次退回到设备参数和随机UUID
    private static String getAndroidIdUuid(Context mContext){
        String uuid = null;
        final String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID and one fixed value written here are both rejected.
        if(!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)){
            try {
                // A name-based UUID of the UTF-8 bytes, so the same ANDROID_ID always gives the
                // same UUID.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if(TextUtils.isEmpty(uuid)){
             uuid = buildFallbackDeviceId();
        }
        if(TextUtils.isEmpty(uuid)){
            // A random UUID differs on every call, so it is the last fallback.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    @SuppressLint("MissingPermission")
    private static String buildFallbackDeviceId() {
        // "35" followed by 13 digits, each the length of a Build field mod 10. A BOARD of length
        // 12 adds the digit 2, and a null CPU_ABI adds 0.
        String m_szDevIDShort = "35" + //we make this look like a valid IMEI
                Build.BOARD.length()%10 + Build.BRAND.length()%10 + (Build.CPU_ABI != null? Build.CPU_ABI.length() : 0)%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10; //13 digits
        String serial;
        // On API 28 and below the hardware serial is used, from getSerial on API 26 and above. If
        // reading it throws, the string "serial" is used instead; above API 28 the string is
        // "unknown".
        if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            serial = "serial";
            try{
                String deviceSerial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
                // The most significant bits come from the digit string's hash and the least
                // significant from the serial's hash, each int widened to a long.
                return new UUID(m_szDevIDShort.hashCode(), deviceSerial.hashCode()).toString();
            } catch(Exception e) {}
        } else {
            serial = "unknown";
        }

        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the fields in ContentNewsFragment_ViewBinding to the returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void initViews(View view) {
        // Assigned to the static fields that ScrollToTopReceiver and finishRefresh read.
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.tour_list_view);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only phone-state permission is checked here; when it is missing, all six are requested
        // and deviceId stays empty.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ){
            requestPermissions();
        } else {
            deviceId = getDeviceId(getActivity());
            // Stored under the key "DeviceId".
            PreferenceUtils.getInstance().putString("DeviceId", deviceId);
        }

        // Created before refreshLayout is configured, because onRefresh and onLoadMore call it.
        presenter = new TourListPresenterImpl(activity, this);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        fillStatusBarView = view.findViewById(R.id.fill_view);
        // The cast needs fill_view's parent to be a LinearLayout; setting its height to the status
        // bar height pushes the content below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.fillStatusBarView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.getActivity());
        params.height = statusBarHeight;
        this.fillStatusBarView.setLayoutParams(params);


        // Vertical, not reversed; kept static so the receiver can read the first visible position.
        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void showContent(BaseContentNewBean content) {

        // A null or empty response keeps the current rows but still stops the spinners.
        if(content != null && content.getTour_list() != null && content.getTour_list().size() > 0){
            if (tourItems != null && tourItems.size() > 0) {
                tourItems.clear();
            }
            // The adapter gets the response's own list rather than tourItems, so a refresh
            // replaces every row shown.
            updateAdapter(content.getTour_list());
        }
        finishRefresh();

    }

    private void updateAdapter(List<ContentNewBean> contents) {
        // 创建适配器并设置适配器
        adapter = new TourListAdapter(context, contents);
        adapter.setOnTourClickListener(new TourListAdapter.OnTourClickListener() {
            @Override
            public void onTourClick(String urlString) {
                if(TextUtils.isEmpty(urlString)){
                    return;
                }
            }
        });
        // 将适配器设置到 RecyclerView 上
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, whatever page load-more had reached.
        pageIndex = 1;
        presenter.refreshTourList(pageIndex);
    }

    @Override
    public void showError(String errorMessage) {
        // A failed load-more gives its page back, so the next one asks for that page again.
        if (pageIndex > 1) {
            // For example, if load-more asks for page 3 and fails, pageIndex drops to 2 and the
            // next load-more asks for 3 again; a failed page 1 stays at 1.
            pageIndex--;
        }
        errorDialog = new MessageDialog(context, R.style.MessageDialog, errorMessage, new MessageDialog.MessageConfirmListener(){
            @Override
            public void onConfirm() {
            }
        });

        // 显示对话框
        errorDialog.show();
        finishRefresh();
    }

    @Override
    public void showMoreContent(BaseContentNewBean moreContent) {
        if(moreContent != null && moreContent.getTour_list() != null && moreContent.getTour_list().size() > 0){
            // tourItems holds only the latest page: it is cleared, filled with the new page, then
            // passed to addData. Without an earlier page of tours the adapter starts here, empty.
            if (tourItems != null && tourItems.size() > 0) {
                tourItems.clear();
            }
            // Copies the page item by item into the shared static list.
            for (int i = 0; i < moreContent.getTour_list().size(); i++) {
                ContentNewBean bean = moreContent.getTour_list().get(i);
                tourItems.add(bean);
            }
            if (adapter == null) {
                // Happens when no showContent call with data has built an adapter yet.
                updateAdapter(new ArrayList<ContentNewBean>());
            }
            adapter.addData(getTourItems());
        }
        finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex advances before the request; a refresh sets it back to 1, and showError
        // takes it back one when the request fails.
        pageIndex ++;
        presenter.loadMoreTourList(pageIndex);
    }

    // 结束刷新和加载更多状态
    private void finishRefresh() {
        // refreshLayout is null only before the first initViews call.
        if(refreshLayout != null  ){
            // Both states are ended because one method serves the results of refresh and load-more
            // alike.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private Collection<ContentNewBean> getTourItems() {
        // Returns the static list itself, not a copy.
        return tourItems;
    }
    /**
     * Runs only on API 23 and above. If any of the six is missing, all six are requested together
     * with request code 321.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPhoneStatePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[0]);
            int hasCameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[1]);
            int hasReadStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[2]);
            int hasWriteStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[3]);
            int hasCoarseLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[4]);
            int hasFineLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, this.permissions[5]);
            if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED ||
                    hasCameraPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED ||
                    hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {

                // Requested through the host activity with request code 321, so the result is
                // delivered to that activity.
                ActivityCompat.requestPermissions(this.getActivity(), permissions, 321);
            }
        }
    }

    /**
     * The view binding wires this to qr_code clicks. A fast tap is ignored, a missing camera
     * permission leads to the permission request, and otherwise TestScanActivity opens with
     * "qrcodeFlag" set to "1".
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.qr_code) {
                if(!isFastClick()) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions();
                    } else {
                        Intent intent = new Intent(context, TestScanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("qrcodeFlag", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
    }

    private boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        // Gives true when under 1000 ms have passed since the previous call. The timestamp is
        // updated on every call, so taps at 0, 500 and 1200 ms give false, true and true.
        if ((currentTime - lastClickTime) >= 1000) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

}
