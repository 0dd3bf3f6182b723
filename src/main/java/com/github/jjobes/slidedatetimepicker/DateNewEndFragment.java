/*
 * Builds the end-date picker page on the platform Fragment class and reports each change to its
 * parent fragment. newInstance stores the date, the optional limits, the theme and the display
 * mode as arguments. onCreate takes the listener from the parent, and onCreateView inflates a
 * Holo-themed picker from those arguments and forwards its changes. The page has to be added
 * through its parent's child fragment manager, so that getParentFragment returns the listening
 * fragment.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Date;

public class DateNewEndFragment extends Fragment {

	/**
	 * The parent fragment, cast in onCreate; it receives every date the user scrolls to.
	 */
	private DateEndChangedListener mCallback;

	private CustomDatePicker mDatePicker;

	public interface DateEndChangedListener {
		public void onEndDateChanged(int year, int month, int day);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The parent is expected to implement DateEndChangedListener; any other type is
			// rethrown as ClassCastException with a clearer message.
			mCallback = (DateEndChangedListener) getParentFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling fragment must implement DateFragment.DateChangedListener interface");
		}
	}

	/**
	 * Arguments rather than constructor fields, so the values survive when the framework recreates
	 * the fragment; the limits may be null.
	 */
	public static final DateNewEndFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate, String showType) {
		DateNewEndFragment f = new DateNewEndFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("theme", theme);
		bdl.putInt("year", year);
		bdl.putInt("month", month);
		bdl.putInt("day", day);
		bdl.putSerializable("minDate", minDate);
		bdl.putSerializable("maxDate", maxDate);
		bdl.putString("showType", showType);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int theme = getArguments().getInt("theme");
		int year = getArguments().getInt("year");
		int month = getArguments().getInt("month");
		int day = getArguments().getInt("day");
		Date minDate = (Date) getArguments().getSerializable("minDate");
		Date maxDate = (Date) getArguments().getSerializable("maxDate");
		String showType = getArguments().getString("showType");
		int styleId;
		// Any theme other than HOLO_DARK, including the default 0, falls back to the light Holo
		// theme.
		if (theme == DateTimePickerNewDialog.HOLO_DARK) {
			styleId = android.R.style.Theme_Holo;
		} else {
			styleId = android.R.style.Theme_Holo_Light;
		}
		// Wrapping the activity makes the inflated views use the chosen Holo style whatever theme
		// the activity has.
		Context context = new ContextThemeWrapper(getActivity(), styleId);
		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater.cloneInContext(context);

		View v = localInflater.inflate(R.layout.fragment_date_end, container,
				false);

		mDatePicker = v.findViewById(R.id.end_datePicker);
		// showType is required to be non-null here; in YEAR_MONTH mode only year and month stay
		// visible.
		if (showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
			mDatePicker.hiddenDay();
		}
		// Keeps child views of the picker from taking focus.
		mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The month is zero-based in both directions: a stored 11 opens on December, and picking
		// December reports 11.
		mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
				mCallback.onEndDateChanged(year, monthOfYear, dayOfMonth);
			}

		});
		// Either limit is optional; a null one is simply not applied.
		if (minDate != null) {
			mDatePicker.setMinDate(minDate.getTime());
		}
		if (maxDate != null) {
			mDatePicker.setMaxDate(maxDate.getTime());
		}
		return v;
	}

}
