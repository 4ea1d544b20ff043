/*
 * Abstract fragment that fixes a setup order. onCreateView inflates the layout from
 * getViewLayoutId, then onViewCreated calls initView and after it fillData, so fillData can rely
 * on views found in initView. It also keeps a weak reference to the host activity while attached.
 */
package com.elverix.doctor.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.doctor.db.user.cache.UserServer;

import java.lang.ref.WeakReference;

public abstract class BaseFrg extends BaseFragment {

    /**
     * Holds the host only when it is a BaseActivity; otherwise, and after onDetach, it refers to
     * null, so getBaseActivity can return null.
     */
    protected WeakReference<BaseActivity> actRef;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity)
            actRef = new WeakReference<BaseActivity>((BaseActivity) activity);
        else actRef = new WeakReference<BaseActivity>(null);
    }

    /**
     * 返回视图的布局资源id
     */
    public abstract int getViewLayoutId();

    /**
     * 初始化视图控件
     */
    public abstract void initView(View view);

    /**
     * 加载视图数据
     */
    public abstract void fillData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fillData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actRef = new WeakReference<>(null);
    }

    protected BaseActivity getBaseActivity() {
        return actRef.get();
    }

    public UserCache getNowUser() {
        // Returns null when the fragment has no activity.
        return getActivity() != null ? UserServer.getInstance(getActivity()).queryNowUser() : null;
    }
}
