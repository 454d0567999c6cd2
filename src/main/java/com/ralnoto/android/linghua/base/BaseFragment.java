/*
 * Base fragment that inflates a layout chosen by the subclass, binds ButterKnife views and passes
 * the root view to initViews. onCreate caches the context and activity before onCreateView uses
 * the context, in line with the fragment lifecycle order.
 */
package com.ralnoto.android.linghua.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * Captured once in onCreate and never refreshed; both are null before onCreate runs.
     */
    public Context context;
    public FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        activity = getActivity();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself. Binding happens before initViews so that annotated fields are filled when it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        //初始化 布局
        View view = LayoutInflater.from(context).
                inflate(getLayoutId(), container, false);
        //初始化 ButterKnife
        ButterKnife.bind(this, view);
        //初始化 控件
        initViews(view);
        return view;
    }

    //子类实现 初始布局为
    public abstract int getLayoutId();

    //子类实现 初始控件
    public abstract void initViews(View view);
}
