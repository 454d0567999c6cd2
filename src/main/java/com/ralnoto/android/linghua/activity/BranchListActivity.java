/*
 * Shows the branch list in an expandable list and hands a tapped branch to GoogleMapActivity.
 * onCreate sets the title and back button, then asks a BranchMapPresenter to load. The presenter
 * answers through showBranches or showError, the BranchMapView methods. Each answer builds a new
 * adapter and opens every group.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.BranchListAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BranchMapListBean;
import com.ralnoto.android.linghua.contract.BranchMapView;
import com.ralnoto.android.linghua.presenter.BranchMapPresenter;
import com.ralnoto.android.linghua.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 分店地址: the branches grouped by category; a tap opens the map at that branch.
 */
public class BranchListActivity extends BaseActivity implements BranchMapView {

    private ExpandableListView branchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.browse_branch_title);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        branchList = findViewById(R.id.location_list);
        // The presenter is not kept in a field. This activity is passed as both context and view,
        // so results come back through showBranches or showError.
        new BranchMapPresenter(this, this).loadBranches();
    }

    @Override
    public void showBranches(final List<BranchMapListBean> branches) {
        BranchListAdapter adapter = new BranchListAdapter(this, branches);
        adapter.setListener(new BranchListAdapter.OnBranchClickListener() {
            @Override
            public void onBranchSelected(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("id", id);
                // The map screen gets the whole list as well as the id, and type "1" marks it as
                // branches. The cast throws ClassCastException unless the list given to
                // showBranches is Serializable.
                bundle.putSerializable("branchMapList", (Serializable) branches);
                Intent intent = new Intent(BranchListActivity.this, GoogleMapActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        branchList.setAdapter(adapter);
        // This runs after setAdapter, so the groups exist when it expands them. Every group opens,
        // so all branches show at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            branchList.expandGroup(i);
        }
    }

    @Override
    public void showError(String msg) {
        AppUtils.showToast(this, msg);
    }
}
