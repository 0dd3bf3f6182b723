/*
 * Fragment base that builds its view in a fixed sequence and releases Rx subscriptions on destroy.
 * onCreateView calls createView, then initView, initEvents and initData in that order. Later hooks
 * can therefore rely on rootView and on whatever earlier hooks set up.
 */
package cn.com.teltator.livesdk.parent;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

/**
 * base fragment
 */

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected View rootView;
    /**
     * clear() in onDestroy disposes the added subscriptions but keeps the container usable for new
     * ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is refreshed each time the view is created, not at attach time.
        activity = getActivity();
        rootView = createView(inflater, container, savedInstanceState);
        initView(rootView);
        initEvents();
        initData();
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView(View v) {

    }


    protected void initEvents() {

    }


    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }
}
