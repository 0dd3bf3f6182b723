/*
 * Fragment base that hides the host activity's soft keyboard when this fragment becomes hidden, as
 * with hide/show transactions; becoming visible again does nothing.
 */
package cn.com.calralia.compositeexam.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            FragmentActivity activity = getActivity();
            // Hosts that are not a BaseActivity are skipped, because the hide helper lives on
            // BaseActivity.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideCurrentKeyBoard();
            }
        }
    }
}
