/*
 * Shows either branches or bus stops as markers on a Google map, chosen by the "type" extra ("1"
 * for branches, "2" for bus stops). onCreate sizes the status-bar spacer and binds the title and
 * back views. loadIntentData then reads the type, the optional target "id" and a serialized list
 * from the extras, and asks the map fragment for its map. When onMapReady fires, the map is
 * configured and the matching add*Markers method flattens the nested lists into childBranchList or
 * childKongList, placing one marker per entry through addMarker. Every addMarker call moves the
 * camera, so the view ends on the last marker drawn; that is why the target entry is drawn again
 * last at a closer zoom.
 */
package com.ralnoto.android.linghua.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BranchMapListBean;
import com.ralnoto.android.linghua.bean.ChildKongMapBean;
import com.ralnoto.android.linghua.bean.ChildMapBean;
import com.ralnoto.android.linghua.bean.KongBean;
import com.ralnoto.android.linghua.contract.GenericView;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapActivity extends BaseActivity implements View.OnClickListener, GenericView, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {


    /**
     * Back button; its clicks reach onClick, which finishes the activity.
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * Spacer view with id map_container; onCreate sets its height to the status bar height so the
     * content starts below the status bar.
     */
    private View statusBarView;
    /**
     * Null until onMapReady; addMarker dereferences it, so markers can only be added from
     * onMapReady onward.
     */
    private GoogleMap googleMap;
    /**
     * "1" selects branch markers with a "tel: " snippet and "2" selects bus-stop markers with the
     * address as snippet; any other value draws no markers.
     */
    private String mapType;
    /**
     * Replaced wholesale by the deserialized list from the extras, so this initial empty list only
     * remains when the type is not "1".
     */
    private List<BranchMapListBean> branchList = new ArrayList<>();
    /**
     * Flattened branch entries; the target index in addBranchMarkers is a position in this list.
     */
    private List<ChildMapBean> childBranchList = new ArrayList<>();

    private List<KongBean> kongList = new ArrayList<>();
    private List<ChildKongMapBean> childKongList = new ArrayList<>();

    /**
     * Id of the entry to emphasise; when empty, no entry is redrawn and the camera stays on the
     * last marker at zoom 10.
     */
    private String targetId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);

        statusBarView = findViewById(R.id.map_container);
        // The cast requires the spacer's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(GoogleMapActivity.this);
        statusBarView.setLayoutParams(layoutParams);
        // Must run before loadIntentData, which writes to titleView.
        initViews();
        loadIntentData();
    }


    /**
     * Copies every ChildKongMapBean from each KongBean's location list into childKongList and
     * draws each one at zoom 10, with the name_tc value as title and address_tc as snippet, while
     * remembering the index whose id matches targetId.
     */
    private void addKongMarkers() {
        int target = 0;
        for (int i = 0; i < kongList.size(); i++) {
            ChildKongMapBean[] list = kongList.get(i).getLocaltion_list();
            if (list != null && list.length > 0) {
                for (int j = 0; j < list.length; j++) {
                    childKongList.add(list[j]);
                }
            }

            if (childKongList != null && childKongList.size() > 0) {
                for (int x = 0; x < childKongList.size(); x++) {
                    addMarker(Double.valueOf(childKongList.get(x).getLat()), Double.valueOf(childKongList.get(x).getLng()), childKongList.get(x).getName_tc(), childKongList.get(x).getAddress_tc(), 10);
                    // getId() + "" turns the id into its string form before it is compared with
                    // targetId.
                    if (!TextUtils.isEmpty(targetId)) {
                        if (targetId.equals(childKongList.get(x).getId() + "")) {
                            target = x;
                        }
                    }

                }

            }

        }
        // Drawing the target again last leaves the camera on it at zoom 18; e.g. with the match at
        // index 2, the final moveCamera centres that entry at 18 instead of the last entry at 10.
        if (!TextUtils.isEmpty(targetId)) {

            addMarker(Double.valueOf(childKongList.get(target).getLat()), Double.valueOf(childKongList.get(target).getLng()), childKongList.get(target).getName_tc(), childKongList.get(target).getAddress_tc(), 18);
        }
    }

    /**
     * Flattens each BranchMapListBean's branch list into childBranchList, draws each branch at
     * zoom 10 with its name as title and tel_no as snippet, and records the index whose id equals
     * targetId; a later match overwrites an earlier one.
     */
    private void addBranchMarkers() {
        int target = 0;
        if (branchList != null && branchList.size() > 0) {
            target = 0;
            for (int i = 0; i < branchList.size(); i++) {
                ChildMapBean[] list = branchList.get(i).getBranch_list();
                if (list != null && list.length > 0) {
                    for (int j = 0; j < list.length; j++) {
                        childBranchList.add(list[j]);
                    }
                    if (childBranchList != null && childBranchList.size() > 0) {
                        for (int x = 0; x < childBranchList.size(); x++) {
                            addMarker(Double.valueOf(childBranchList.get(x).getLat()), Double.valueOf(childBranchList.get(x).getLng()), childBranchList.get(x).getName(), childBranchList.get(x).getTel_no(), 10);
                            if (!TextUtils.isEmpty(targetId)) {
                                // Here getId() goes to equals without conversion, so only an id
                                // that is a String with the same characters as targetId matches.
                                if (targetId.equals(childBranchList.get(x).getId())) {
                                    target = x;
                                }
                            }

                        }
                    }
                }
            }
        }
        // Re-adding the target at zoom 18 makes it the final camera move; index 0 is used when no
        // id matched.
        if (!TextUtils.isEmpty(targetId)) {

            addMarker(Double.valueOf(childBranchList.get(target).getLat()), Double.valueOf(childBranchList.get(target).getLng()), childBranchList.get(target).getName(), childBranchList.get(target).getTel_no(), 18);
        }
    }




    /**
     * Adds one marker with the shared bitmap icon and then moves the camera to it at the given
     * zoom, so the caller's last call decides the final view.
     */
    private void addMarker(double lat, double lng, String title, String content, int zoom) {
        LatLng position = new LatLng(lat, lng);
        // Only types "1" and "2" add a marker, but the camera move below runs for any type.
        if ("1".equals(mapType)) {
            // For branches the content is a phone number, hence the "tel: " prefix; bus stops show
            // the content as is.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .title(title)
                    .snippet("tel: " + content)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map2x))));
        }
        if ("2".equals(mapType)) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .title(title)
                    .snippet("" + content)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map2x))));
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }


    /**
     * Resets the lists, loads the type, target id and data list from the extras, then requests the
     * map asynchronously; markers are drawn only once onMapReady receives the map.
     */
    private void loadIntentData() {
        if (branchList != null && branchList.size() > 0) {
            branchList.clear();
        }

        // The add*Markers methods append to the flattened lists, so they must start empty or older
        // entries would be drawn again.
        if (childBranchList != null && childBranchList.size() > 0) {
            childBranchList.clear();
        }

        if (kongList != null && kongList.size() > 0) {
            kongList.clear();
        }

        if (childKongList != null && childKongList.size() > 0) {
            childKongList.clear();
        }


        Bundle bundle = getIntent().getExtras();
        // Without extras, mapType stays null and neither marker method runs in onMapReady.
        if (bundle != null) {
            mapType = bundle.getString("type");
            if (mapType.equals("1")) {//分行
                titleView.setText("分行地址");
                targetId = bundle.getString("id");
                // The extra must hold a serializable List of BranchMapListBean; the unchecked cast
                // does not check the elements, so a wrong element type only fails when an element
                // is read.
                branchList = (List<BranchMapListBean>) bundle.getSerializable("branchMapList");

            } else if (mapType.equals("2")) {//巴士站
                titleView.setText("港珠澳大橋上車點");
                targetId = bundle.getString("id");
                kongList = (List<KongBean>) bundle.getSerializable("KongMapList");
            }

        }

        // Uses the framework fragment manager because the map is a platform MapFragment, not a
        // support-library fragment.
        MapFragment mapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.map_fragment);

        // The map arrives later through onMapReady on the main thread.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);

        // The my-location layer is enabled when either the fine or the coarse location permission
        // is granted and disabled only when both are missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(false);
        } else {
            googleMap.setMyLocationEnabled(true);
        }

        //当用户轻触地图上的标记时调用。这是一个回调接口
        googleMap.setOnMarkerClickListener(this);

        googleMap.setMinZoomPreference(6.0F);
        googleMap.setMaxZoomPreference(24.0F);

        if ("1".equals(mapType)) {
            addBranchMarkers();
        }

        if ("2".equals(mapType)) {
            addKongMarkers();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    private void initViews() {
        backLayout = findViewById(R.id.qr_code);
        titleView = findViewById(R.id.tv_title);

        backLayout.setOnClickListener(this);
    }


    /**
     * Only the back layout registers this listener, so its click is the only case handled.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.qr_code:
                finish();
                break;
        }
    }
}
