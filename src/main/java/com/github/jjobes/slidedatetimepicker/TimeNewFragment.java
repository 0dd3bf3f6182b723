/*
 * Builds a Holo-themed TimePicker page from the arguments stored by newInstance. It forwards each
 * hour and minute change to its parent fragment when that parent implements TimeChangedListener.
 * Instances must come from newInstance, because onCreateView reads those arguments. Without a
 * listening parent, changes are dropped.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

/**
 * Time page; reports each change to its parent fragment through TimeChangedListener.
 */
public class TimeNewFragment extends Fragment {

	private TimeChangedListener mCallback;

	private TimePicker mTimePicker;

	public interface TimeChangedListener {
		public void onTimeChanged(int hour, int minute);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set once in onCreate; a parent that does not implement the interface leaves mCallback
		// null, and changes are not reported.
		if (getParentFragment() instanceof TimeChangedListener) {
			mCallback = (TimeChangedListener) getParentFragment();
		}
	}

	/**
	 * Without a client choice the device's 12/24-hour setting is used.
	 */
	public static final TimeNewFragment newInstance(int theme, int hour, int minute,
			boolean isClientSpecified24HourTime, boolean is24HourTime) {
		TimeNewFragment f = new TimeNewFragment();
		// The values are kept in the arguments Bundle rather than in fields, so they survive when
		// the framework recreates the fragment.
		Bundle b = new Bundle();
		b.putInt("theme", theme);
		b.putInt("hour", hour);
		b.putInt("minute", minute);
		b.putBoolean("isClientSpecified24HourTime", isClientSpecified24HourTime);
		b.putBoolean("is24HourTime", is24HourTime);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int theme = getArguments().getInt("theme");
		int initialHour = getArguments().getInt("hour");
		int initialMinute = getArguments().getInt("minute");
		boolean isClientSpecified24HourTime = getArguments().getBoolean("isClientSpecified24HourTime");
		boolean is24HourTime = getArguments().getBoolean("is24HourTime");

		int styleId;
		// Any theme other than HOLO_DARK, unknown values included, falls back to the light Holo
		// style.
		if (theme == DateTimePickerNewDialog.HOLO_DARK) {
			styleId = android.R.style.Theme_Holo;
		} else {
			styleId = android.R.style.Theme_Holo_Light;
		}
		// Wrapping the activity with the style and cloning the inflater themes this view only, not
		// the whole activity.
		Context context = new ContextThemeWrapper(getActivity(), styleId);
		LayoutInflater localInflater = inflater.cloneInContext(context);

		View v = localInflater.inflate(R.layout.fragment_time, container, false);

		mTimePicker = v.findViewById(R.id.timePicker);
		// Blocking descendant focus stops the picker's input fields from taking focus.
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		if (isClientSpecified24HourTime) {
			mTimePicker.setIs24HourView(is24HourTime);
		} else {
			mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		}
		// The initial values are set before the listener is attached, so they are not reported
		// back to the parent.
		mTimePicker.setCurrentHour(initialHour);
		mTimePicker.setCurrentMinute(initialMinute);
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				if (mCallback != null) {
					mCallback.onTimeChanged(hourOfDay, minute);
				}
			}
		});
		return v;
	}
}
