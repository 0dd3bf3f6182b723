/*
 * Fragment base that keeps the attached Activity as its context and finds child views inside the
 * root view that BaseFragment builds.
 */
package cn.com.teltator.livesdk.parent;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class ActivityFragment extends BaseFragment {

	protected Activity hostActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws if the fragment is attached to a context that is not an Activity, and
		// getContext returns this field.
		hostActivity = (Activity) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected <T extends View> T findView(int id) {
		// rootView is set only in BaseFragment.onCreateView, so this lookup works only after the
		// view has been created.
		return rootView.findViewById(id);
	}

	@Override
	public Context getContext() {
		return hostActivity;
	}

}
