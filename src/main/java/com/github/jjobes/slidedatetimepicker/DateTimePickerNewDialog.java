/*
 * Gathers the picker settings through setters or the Builder; show() then passes them to
 * SlideDateTimeDialogNewFragment.newInstance and displays that fragment under a fixed tag. The
 * constructor removes an earlier fragment shown under the same tag. The constants give the theme
 * numbers the date pages compare against, and the showType strings.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.Date;

public class DateTimePickerNewDialog {

	/**
	 * True only after setIs24HourTime has been called, so an explicit false can be told apart from
	 * the unset default.
	 */
	private boolean mIsClientSpecified24HourTime;
	private boolean mIs24HourTime;
	private Date mInitialDate;
	private Date endDate;
	private Date mMinDate;
	private Date mMaxDate;
	private int mTheme;
	private int mIndicatorColor;
	private FragmentManager mFragmentManager;
	private String showType;
	private SlideDateTimeListener mListener;

	/**
	 * Theme codes; the date pages check only HOLO_DARK, and anything else gets the light theme.
	 */
	public static final int HOLO_DARK = 1;
	public static final int HOLO_LIGHT = 2;

	/**
	 * Values for showType; the date pages compare against YEAR_MONTH to hide the day column.
	 */
	public static final String TIME = "time";
	public static final String DATE = "date";
	public static final String DATE_TIME = "data_time";
	public static final String YEAR_MONTH = "year_month";

	/**
	 * Writes a static value, so it affects every dialog shown afterwards, not only this instance.
	 */
	public static void setStaticColor(int color) {
		StaticValues.color = color;
	}

	public DateTimePickerNewDialog(FragmentManager fragmentManager) {
		// commit() schedules the removal rather than running it at once; an earlier dialog stays
		// only until the framework executes the transaction.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
		if (prev != null) {
			ft.remove(prev);
			ft.commit();
		}

		// Save a reference to FragmentManager for later
		mFragmentManager = fragmentManager;
	}

	public void setInitialDate(Date date) {
		mInitialDate = date;
	}

	public void setEndDate(Date date) {
		endDate = date;
	}

	public void setMinDate(Date minDate) {
		mMinDate = minDate;
	}

	public void setMaxDate(Date maxDate) {
		mMaxDate = maxDate;
	}

	private void setIsClientSpecified24HourTime(
			boolean isClientSpecified24HourTime) {
		mIsClientSpecified24HourTime = isClientSpecified24HourTime;
	}

	/**
	 * Sets both flags together, so passing false still counts as a choice made by the caller.
	 */
	public void setIs24HourTime(boolean is24HourTime) {
		setIsClientSpecified24HourTime(true);
		mIs24HourTime = is24HourTime;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setTheme(int theme) {
		mTheme = theme;
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
	}

	public void show() {
		// The default is taken when show() runs, not when the dialog is built, so a delayed show
		// opens on the current time.
		if (mInitialDate == null) {
			setInitialDate(new Date());
		}

		// Any setting never assigned is passed as null, 0 or false, and newInstance receives it as
		// such.
		SlideDateTimeDialogNewFragment fragment = SlideDateTimeDialogNewFragment
				.newInstance(mInitialDate,
						endDate,
						mMinDate,
						mMaxDate,
						mIsClientSpecified24HourTime,
						mIs24HourTime,
						mTheme,
						mIndicatorColor,
						showType);
		// A caller's listener replaces the built-in one that posts on EventBus.
		if (mListener != null) {
			SlideDateTimeDialogNewFragment.mListener = mListener;
		}
		// The same tag the constructor searches for, so the next dialog created removes this one.
		fragment.show(mFragmentManager, "tagSlideDateTimeDialogFragment");
	}

	/**
	 * Copies its values onto a new dialog in build(); it is the only way to give a dialog a
	 * listener, since the dialog has no public listener setter.
	 */
	public static class Builder {
		private SlideDateTimeListener listener;
		private Date initialDate;
		private Date endDate;
		private Date minDate;
		private Date maxDate;
		private boolean isClientSpecified24HourTime;
		private boolean is24HourTime;
		private String showType;
		private int theme;
		private int indicatorColor;
		private FragmentManager fm;

		public Builder(FragmentManager fm) {
			this.fm = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setEndDate(Date date) {
			endDate = date;
			return this;
		}

		public Builder setInitialDate(Date date) {
			initialDate = date;
			return this;
		}

		public Builder setMinDate(Date date) {
			minDate = date;
			return this;
		}

		public Builder setMaxDate(Date date) {
			maxDate = date;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			isClientSpecified24HourTime = true;
			this.is24HourTime = is24HourTime;
			return this;
		}

		public Builder setTheme(int theme) {
			this.theme = theme;
			return this;
		}

		public Builder setIndicatorColor(int color) {
			indicatorColor = color;
			return this;
		}

		public Builder setShowType(String showType) {
			this.showType = showType;
			return this;
		}

		public DateTimePickerNewDialog build() {
			// The constructor runs here, so any dialog already shown under the tag is removed when
			// build() is called, not when show() is.
			DateTimePickerNewDialog dialog = new DateTimePickerNewDialog(fm);
			dialog.setInitialDate(initialDate);
			dialog.setMinDate(minDate);
			dialog.setMaxDate(maxDate);
			dialog.setIsClientSpecified24HourTime(isClientSpecified24HourTime);
			// Assigned directly instead of through setIs24HourTime, which would force the
			// client-specified flag to true even when the Builder never had it set.
			dialog.mIs24HourTime = is24HourTime;
			dialog.mListener = listener;
			dialog.setTheme(theme);
			dialog.setIndicatorColor(indicatorColor);
			dialog.setShowType(showType);
			dialog.setEndDate(endDate);
			return dialog;
		}
	}

}
