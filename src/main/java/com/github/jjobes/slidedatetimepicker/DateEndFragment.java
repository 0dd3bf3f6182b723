/*
 * Builds one themed date-picker page for choosing an end date and forwards every change to the
 * fragment set as its target. newInstance packs the starting date, the optional limits, the theme
 * and the display mode into the arguments Bundle. onCreate resolves the listener from the target
 * fragment, and onCreateView reads the Bundle back, inflates the picker under a Holo theme and
 * connects its change events to that listener. The target must be set before the fragment is
 * created, because onCreate reads it.
 */
package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Date;

public class DateEndFragment extends Fragment {
	
	/**
	 * Assigned once in onCreate from the target fragment; every picker change is passed on to it.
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
			// The target has to implement DateEndChangedListener; any other type fails here, when
			// the fragment is created, rather than on the first date change.
			mCallback = (DateEndChangedListener) getTargetFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException("Calling fragment must implement DateFragment.DateChangedListener interface");
		}
	}
	
	/**
	 * The values go into the arguments Bundle rather than into fields, so the framework can
	 * restore them when it recreates the fragment; a null minDate or maxDate means that side has
	 * no limit.
	 */
	public static final DateEndFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate, String showType) {
		DateEndFragment f = new DateEndFragment();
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
		// Only HOLO_DARK selects the dark theme; HOLO_LIGHT, an unset 0 or any other number all
		// give the light one.
		if (theme == DateTimePickerNewDialog.HOLO_DARK) {
			styleId = android.R.style.Theme_Holo;
		} else {
			styleId = android.R.style.Theme_Holo_Light;
		}
		Context context = new ContextThemeWrapper(getActivity(), styleId);
		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater.cloneInContext(context);

		View v = localInflater.inflate(R.layout.fragment_date_end, container, false);
		
		mDatePicker = v.findViewById(R.id.end_datePicker);
		// showType must not be null because equals is called on it; YEAR_MONTH hides the day
		// column.
		if (showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
			mDatePicker.hiddenDay();
		}
		mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// Months are zero-based as in DatePicker, so March is passed as 2, and the listener
		// receives the same numbering back.
		mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				mCallback.onEndDateChanged(year, monthOfYear, dayOfMonth);
			}
			
		});
		// The limits are applied after init, and each one is skipped when null, which leaves that
		// side of the range open.
		if (minDate != null) {
			mDatePicker.setMinDate(minDate.getTime());
		}
		if(maxDate != null) {
			mDatePicker.setMaxDate(maxDate.getTime());
		}
		return v;
	}
	
}
