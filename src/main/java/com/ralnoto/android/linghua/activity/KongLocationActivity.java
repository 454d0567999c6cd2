/*
 * Shows the boarding stops in an expandable list and hands a tapped stop to GoogleMapActivity.
 * onCreate sets the title and back button and asks a BoardingRepository to load. It answers
 * through showKongList or showError, the KongView methods. Each answer builds a new adapter and
 * expands every group.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.KongLocationAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.KongBean;
import com.ralnoto.android.linghua.contract.KongView;
import com.ralnoto.android.linghua.presenter.BoardingRepository;
import com.ralnoto.android.linghua.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 港珠澳大橋上車點: the boarding stops grouped by area; a tap opens the map at that stop.
 */
public class KongLocationActivity extends BaseActivity implements KongView {

    private ExpandableListView locationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.browse_kong_title);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locationList = findViewById(R.id.location_list);
        // The repository is not kept in a field. This activity serves as both context and view for
        // the callbacks.
        new BoardingRepository(this, this).loadBoardingLocations();
    }

    @Override
    public void showKongList(final List<KongBean> items) {
        KongLocationAdapter adapter = new KongLocationAdapter(this, items);
        adapter.setListener(new KongLocationAdapter.OnLocationClickListener() {
            @Override
            public void onLocationSelected(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("id", id);
                // Type "2" and the key "KongMapList" mark the list as boarding stops, while the
                // branch list sends type "1" under "branchMapList". The cast needs a Serializable
                // list and throws ClassCastException otherwise.
                bundle.putSerializable("KongMapList", (Serializable) items);
                Intent intent = new Intent(KongLocationActivity.this, GoogleMapActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        locationList.setAdapter(adapter);
        // Every group opens after the adapter is set, so all stops show at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            locationList.expandGroup(i);
        }
    }

    @Override
    public void showError(String msg) {
        AppUtils.showToast(this, msg);
    }
}
