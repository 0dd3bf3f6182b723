/*
 * Builds the start-date picker page and, when its parent fragment listens, reports each change to
 * it. newInstance writes the starting date, the optional limits, the theme and the display mode
 * into the arguments. onCreate looks up the optional listener, and onCreateView reads the
 * arguments, inflates a Holo-themed picker and forwards changes through a null check. It uses its
 * own layout and view id, separate from the end-date pages.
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

/**
 * Start-date page; unlike the end-date pages it accepts a parent that does not implement
 * DateChangedListener.
 */
public class DateNewTowFragment extends Fragment {

	/**
	 * Null when the parent does not listen; onDateChanged checks it on every change.
	 */
	private DateChangedListener mCallback;

	private CustomDatePicker mDatePicker;

	public interface DateChangedListener {
		public void onDateChanged(int year, int month, int day);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// instanceof is false for null, so with no parent, or a parent of another type, mCallback
		// stays null and no exception is thrown.
		if (getParentFragment() instanceof DateChangedListener) {
			mCallback = (DateChangedListener) getParentFragment();
		}
	}

	/**
	 * A null minDate or maxDate stores no limit, and the Bundle lets the framework rebuild the
	 * page with the same values.
	 */
	public static final DateNewTowFragment newInstance(int theme, int year, int month, int day, Date minDate, Date maxDate, String showType) {
		DateNewTowFragment f = new DateNewTowFragment();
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
		if (theme == DateTimePickerNewDialog.HOLO_DARK) {
			// HOLO_DARK is the only value that picks the dark theme; everything else, 0 included,
			// gives the light theme.
			styleId = android.R.style.Theme_Holo;
		} else {
			styleId = android.R.style.Theme_Holo_Light;
		}
		Context context = new ContextThemeWrapper(getActivity(), styleId);
		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater.cloneInContext(context);

		// The start page inflates fragment_date and looks up datePicker, not the end-date layout
		// and id.
		View v = localInflater.inflate(R.layout.fragment_date, container, false);

		mDatePicker = v.findViewById(R.id.datePicker);
		// A null showType would throw here; YEAR_MONTH drops the day column.
		if (showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
			mDatePicker.hiddenDay();
		}
		mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The month argument and monthOfYear are zero-based, so January is 0.
		mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
				// Without a listener the change is dropped and the picker keeps its own value.
				if (mCallback != null) {
					mCallback.onDateChanged(year, monthOfYear, dayOfMonth);
				}
			}

		});
		// Each limit is set only when one was supplied.
		if (minDate != null) {
			mDatePicker.setMinDate(minDate.getTime());
		}
		if (maxDate != null) {
			mDatePicker.setMaxDate(maxDate.getTime());
		}
		return v;
	}


}
