/*
 * Fragment base whose subclasses supply their layout and setup: onCreateView inflates or adopts
 * the view from getLayout, binds Butter Knife fields, then calls initView. Permission results go
 * to the shared PermissionsManager, and consumeBackPress lets ParentActivity offer a back press to
 * a visible fragment.
 */
package cn.com.calralia.compositeexam.parent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import library.permission.PermissionsManager;

public abstract class ContentFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object resID = getLayout();
        View view = null;
        // getLayout may return a layout resource id as an Integer or a ready View; anything else,
        // including null, ends in the RuntimeException below.
        if (resID instanceof Integer) {
            view = inflater.inflate(Integer.parseInt(resID.toString()), container, false);
        } else if (resID instanceof View) {
            view = (View) resID;
        }
        if (view == null) {
            throw new RuntimeException("unexpected view inflate :" + resID);
        }
        // Binding comes before initView so that bound fields are already set when subclass setup
        // runs.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected abstract Object getLayout();

    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Override to return true once the fragment has handled back itself; ParentActivity then stops
     * and skips the default back action.
     */
    public boolean consumeBackPress() {
        return false;
    }
}
