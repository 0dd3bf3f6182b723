/*
 * Shows a dialog for picking a date, a time, a year and month, a start and end date, or a date
 * plus time, chosen by a show-type string given to newInstance. newInstance packs its values into
 * the fragment arguments and installs a static listener. onCreate unpacks them into two calendars,
 * and onCreateView builds a tabbed pager whose child pages report edits through the three changed
 * callbacks, which update the calendars and tab titles. OK hands both calendars to the listener,
 * which formats them and posts a DateTimePickerEntity on the default EventBus; cancelling posts an
 * empty entity instead.
 */
package com.github.jjobes.slidedatetimepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing the three page callbacks lets child pages write the start date and time into
 * mCalendar and the end date into endCalendar.
 */
public class SlideDateTimeDialogNewFragment extends DialogFragment implements
		DateNewEndFragment.DateEndChangedListener,
		DateNewTowFragment.DateChangedListener,
		TimeNewFragment.TimeChangedListener {
	public static final String TAG_SLIDE_DATE_TIME_DIALOG_FRAGMENT = "tagSlideDateTimeDialogFragment";
	private static final String ARGS_INITIAL_DATE = "initialDate";
	private static final String ARGS_END_DATE = "endDate";
	private static final String ARGS_MIN_DATE = "minDate";
	private static final String ARGS_MAX_DATE = "maxDate";
	private static final String ARGS_IS_CLIENT_SPECIFIED_24H_TIME = "isClientSpecified24HourTime";
	private static final String ARGS_IS_24H_TIME = "is24HourTime";
	private static final String ARGS_THEME = "theme";
	private static final String ARGS_INDICATOR_COLOR = "indicatorColor";
	private Context mContext;

	private Button mOkButton;
	private Button mCancelButton;

	private Date mInitialDate;

	private Date mMinDate;
	private Date mMaxDate;

	private boolean mIsClientSpecified24HourTime;
	private boolean mIs24HourTime;

	private int mTheme;
	private int mIndicatorColor;

	private int mDateFlags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;

	private CustomViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private SlidingTabLayout mSlidingTabLayout;

	private View mButtonHorizontalDivider;
	private View mButtonVerticalDivider;

	/**
	 * Static, so every instance of this dialog shares one listener, and each newInstance call
	 * replaces it with one that captures that call's showType.
	 */
	static SlideDateTimeListener mListener;

	private Calendar mCalendar;

	private Calendar endCalendar;
	private Date endInitialDate;
	private String showType;

	/**
	 * Builds the dialog and replaces the shared listener before the fragment exists, so the
	 * listener's formatting follows the showType of the most recent call.
	 */
	public static SlideDateTimeDialogNewFragment newInstance(Date initialDate,
			Date endDate, Date minDate, Date maxDate,
			boolean isClientSpecified24HourTime, boolean is24HourTime,
			int theme, int indicatorColor, String showType) {

		// 类似于实现接口
		mListener = new SlideDateTimeListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public boolean onDateTimeSet(Context context, Date date,
					Date endDate) {
				// Stays true unless the range check below fails; the return value tells the OK
				// handler whether to dismiss.
				boolean errorResult = true;
				SimpleDateFormat sdf = null;
				// The pattern follows showType, and any unrecognised value falls through to full
				// date and time.
				if (showType.equals(DateTimePickerNewDialog.DATE)) {
					sdf = new SimpleDateFormat("yyyy-MM-dd");
				} else if (showType.equals(DateTimePickerNewDialog.TIME)) {
					sdf = new SimpleDateFormat("HH:mm:ss");
				} else if (showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
					sdf = new SimpleDateFormat("yyyy-MM");
				} else if (showType.equals("date_between")) {
					sdf = new SimpleDateFormat("yyyy-MM-dd");
				} else {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				}
				DateTimePickerEntity entity = new DateTimePickerEntity();
				entity.setDate(date);
				// Only the string is trimmed by the pattern; the stored Date keeps its full time
				// of day.
				entity.setDateStr(sdf.format(date));
				// Only range mode checks order. A start after the end shows a toast and returns
				// false, so the dialog stays open for correction; equal dates pass because after
				// is strict.
				if (showType.equals("date_between")) {
					if (date.after(endDate)) {
						Toast.makeText(context, "起始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
						errorResult = false;
					} else {
						entity.setEndDateStr(sdf.format(endDate));
						entity.setEndDate(endDate);
						errorResult = true;
					}
				}
				if (errorResult) {
					EventBus.getDefault().post(entity);
					return true;
				} else {
					return false;
				}
				
			}

			@Override
			public void onDateTimeCancel() {
				// Subscribers receive an entity with no fields set as the cancel signal.
				DateTimePickerEntity entity = new DateTimePickerEntity();
				EventBus.getDefault().post(entity);
			}

		};

		SlideDateTimeDialogNewFragment dialogFragment = new SlideDateTimeDialogNewFragment();

		Bundle args = new Bundle();
		args.putSerializable(ARGS_INITIAL_DATE, initialDate);
		// The end date defaults to the initial date and is overwritten only when endDate is
		// non-null, so a null endDate starts the end page on the initial date.
		args.putSerializable(ARGS_END_DATE, initialDate);
		if (endDate != null) {
			args.putSerializable(ARGS_END_DATE, endDate);
		}
		args.putSerializable(ARGS_MIN_DATE, minDate);
		args.putSerializable(ARGS_MAX_DATE, maxDate);
		args.putBoolean(ARGS_IS_CLIENT_SPECIFIED_24H_TIME,
				isClientSpecified24HourTime);
		args.putBoolean(ARGS_IS_24H_TIME, is24HourTime);
		args.putInt(ARGS_THEME, theme);
		args.putInt(ARGS_INDICATOR_COLOR, indicatorColor);
		args.putString("showType", showType);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	public SlideDateTimeDialogNewFragment() {
		// Required empty constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment, and with it the calendars holding the user's edits, across
		// configuration changes; onDestroyView checks this flag.
		setRetainInstance(true);
		unpackBundle(); // Unpack the args that were passed in via newInstance
		// The static listener is lost when the process is restarted; build it again from the args.
		if (mListener == null) {
			newInstance(mInitialDate, endInitialDate, mMinDate, mMaxDate,
					mIsClientSpecified24HourTime, mIs24HourTime, mTheme,
					mIndicatorColor, showType);
		}
		mCalendar = Calendar.getInstance();
		// mCalendar holds the start date and time and endCalendar the end date; after this, only
		// the changed callbacks modify them.
		mCalendar.setTime(mInitialDate);
		endCalendar = Calendar.getInstance();
		endCalendar.setTime(endInitialDate);
		// Theme 1 selects the dark Holo dialog style; every other value, including 2, gets the
		// light one.
		switch (mTheme) {
		case 1:
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
			break;
		case 2:
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			break;
		default:
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.slide_date_time_picker, container);

		// setupViews must run first because the later steps use the view fields it fills; initTabs
		// runs after initViewPager has linked the tab layout to the pager.
		setupViews(v);
		customizeViews();
		initViewPager();
		initTabs();
		initButtons();

		return v;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps a retained dialog from being dismissed when its view
		// is torn down on a configuration change.
		if ((getDialog() != null) && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
 
	private void unpackBundle() {
		Bundle args = getArguments();
		mInitialDate = (Date) args.getSerializable(ARGS_INITIAL_DATE);
		endInitialDate = (Date) args.getSerializable(ARGS_END_DATE);
		mMinDate = (Date) args.getSerializable(ARGS_MIN_DATE);
		mMaxDate = (Date) args.getSerializable(ARGS_MAX_DATE);
		mIsClientSpecified24HourTime = args
				.getBoolean(ARGS_IS_CLIENT_SPECIFIED_24H_TIME);
		mIs24HourTime = args.getBoolean(ARGS_IS_24H_TIME);
		mTheme = args.getInt(ARGS_THEME);
		mIndicatorColor = args.getInt(ARGS_INDICATOR_COLOR);
		showType = args.getString("showType");

	}

	// 初始化视图
	private void setupViews(View v) {
		mViewPager = v.findViewById(R.id.viewPager);
		mViewPager.setShowType(showType);  
		mSlidingTabLayout = (SlidingTabLayout) v
				.findViewById(R.id.slidingTabLayout);
		mButtonHorizontalDivider = (View) v
				.findViewById(R.id.buttonHorizontalDivider);
		mButtonVerticalDivider = (View) v
				.findViewById(R.id.buttonVerticalDivider);
		mOkButton = v.findViewById(R.id.okButton);
		// StaticValues.color is the shared accent, used for the OK background, the Cancel text and
		// the fallback tab indicator.
		mOkButton.setBackgroundColor(StaticValues.color);
		mCancelButton = v.findViewById(R.id.cancelButton);
		mCancelButton.setTextColor(StaticValues.color);
	}

	private void customizeViews() {
		int separatorLineMatchColor;
		// Only the HOLO_DARK theme gets the dark divider gray; it is applied below only for themes
		// 1 and 2.
		if (mTheme == DateTimePickerNewDialog.HOLO_DARK) {
			separatorLineMatchColor = getResources().getColor(
					R.color.gray_holo_dark);
		} else {
			separatorLineMatchColor = getResources().getColor(
					R.color.gray_holo_light);
		}

		switch (mTheme) {
		case 1:
		case 2:

			mButtonHorizontalDivider.setBackgroundColor(separatorLineMatchColor);
			mButtonVerticalDivider.setBackgroundColor(separatorLineMatchColor);
			break;

		default:
			mButtonHorizontalDivider
					.setBackgroundColor(getResources().getColor(
							R.color.gray_holo_light));
			mButtonVerticalDivider.setBackgroundColor(getResources().getColor(
					R.color.gray_holo_light));
			break;
		}

		// Zero means no indicator color was given, so the shared accent is used.
		if (mIndicatorColor != 0) {
			mSlidingTabLayout.setSelectedIndicatorColors(mIndicatorColor);
		} else {
			mSlidingTabLayout.setSelectedIndicatorColors(StaticValues.color);
		}

	}

	private void initViewPager() {
		mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mViewPagerAdapter);
		mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, R.id.tabText);
		mSlidingTabLayout.setViewPager(mViewPager);
	}

	private void initTabs() {
		updateDateTab();
		updateTimeTab();
		// Order matters: in range mode updateTimeTab first writes tab 1, and updateEndTab then
		// replaces it with the end date. In time mode, updateTimeTab likewise overwrites the date
		// text on tab 0.
		if (showType.equals("date_between")) {
			updateEndTab();
		}
	}

	private void initButtons() {
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes only when the listener accepts the values; a rejected range
				// leaves it open.
				if (mListener != null) {
					if (mListener.onDateTimeSet(
							mContext,
							new Date(mCalendar.getTimeInMillis()),
							new Date(endCalendar.getTimeInMillis()))) {
						dismiss();
					}
					
				} else {
					// mListener is set in newInstance and may be replaced by
					// DateTimePickerNewDialog.show(), so it is null here only if the
					// fragment was built another way.
					throw new NullPointerException(
							"Listener no longer exists for mOkButton");
				}

			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss does not trigger onCancel, so pressing Cancel posts exactly one cancel
				// entity.
				if (mListener != null) {
					mListener.onDateTimeCancel();
					dismiss();
				} else {
					throw new NullPointerException(
							"Listener no longer exists for mCancelButton");
				}

			}
		});

	}

	public void onDateChanged(int year, int month, int day) {
		// Calendar months are zero-based here, and the hour and minute already in mCalendar are
		// kept.
		mCalendar.set(year, month, day);
		updateDateTab();
	}

	public void onTimeChanged(int hourOfDay, int minute) {
		// Seconds and milliseconds are left as they were, so the initial date's seconds still
		// appear in the HH:mm:ss and full formats.
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);
		updateTimeTab();
	}

	public void onEndDateChanged(int year, int month, int day) {
		endCalendar.set(year, month, day);
		updateEndTab();
	}

	private void updateDateTab() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Year-month mode drops the day from the tab title.
		if (showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
			sdf = new SimpleDateFormat("yyyy-MM");
		}
		String dateStr = sdf.format(new Date(mCalendar.getTimeInMillis()));
		if (showType.equals("date_between")) {
			// Range mode prefixes the start label so the two date tabs can be told apart.
			dateStr = "起始:" + dateStr;
		}
		mSlidingTabLayout.setTabText(0, dateStr);
	}

	@SuppressLint("SimpleDateFormat")
	private void updateTimeTab() {
		// The time page is tab 1 normally, but tab 0 when it is the only page.
		int index=1;
		if (showType.equals(DateTimePickerNewDialog.TIME)) {
			index=0;
		}
		// A client-specified format overrides the device setting; for example, hour 14 and minute
		// 5 show as "14:05" in 24-hour mode and "2:05 PM" otherwise.
		if (mIsClientSpecified24HourTime) {
			if (mIs24HourTime) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				mSlidingTabLayout.setTabText(index,
						sdf.format(mCalendar.getTime()));
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
				mSlidingTabLayout.setTabText(index,
						sdf.format(mCalendar.getTime()));
			}
		} else {
			// Without a client choice, the device's own 12- or 24-hour preference decides.
			mSlidingTabLayout.setTabText(
					index,
					DateFormat.getTimeFormat(
							mContext).format(mCalendar.getTimeInMillis()));
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void updateEndTab() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(new Date(endCalendar.getTimeInMillis()));
		if (showType.equals("date_between")) {
			dateStr = "结束:" + dateStr;
		}
		// Tab 1 is the end page only in range mode, the only mode that calls this.
		mSlidingTabLayout.setTabText(1, dateStr);
	}

	/**
	 * ViewPagerAdapter Class
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			// Page layout by showType: "time" has one time page; "date" and "year_month" have one
			// date page; "date_between" has start and end date pages; any other value has a date
			// page then a time page. Each page reports to this dialog as its parent fragment.
			switch (position) {
			case 0:
				if (showType.equals(DateTimePickerNewDialog.TIME)) {
					frag = TimeNewFragment.newInstance(mTheme,
							mCalendar.get(Calendar.HOUR_OF_DAY),
							mCalendar.get(Calendar.MINUTE),
							mIsClientSpecified24HourTime, mIs24HourTime);
				} else {
					frag = DateNewTowFragment.newInstance(mTheme,
							mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), mMinDate,
							mMaxDate, showType);
				}
				break;
			case 1:
				if (showType.equals("date_between")) {
					frag = DateNewEndFragment.newInstance(mTheme,
							endCalendar.get(Calendar.YEAR),
							endCalendar.get(Calendar.MONTH),
							endCalendar.get(Calendar.DAY_OF_MONTH), mMinDate,
							mMaxDate, showType);
				} else {
					frag = TimeNewFragment.newInstance(mTheme,
							mCalendar.get(Calendar.HOUR_OF_DAY),
							mCalendar.get(Calendar.MINUTE),
							mIsClientSpecified24HourTime, mIs24HourTime);
				}
				break;
			}
			return frag;
		}

		@Override
		public int getCount() {
			// Time, date and year-month show one page; range mode and the default date-and-time
			// mode show two, matching the positions getItem handles.
			if (showType.equals(DateTimePickerNewDialog.TIME) || showType.equals(DateTimePickerNewDialog.DATE)
					|| showType.equals(DateTimePickerNewDialog.YEAR_MONTH)) {
				return 1;
			} else {
				return 2;
			}
		}

	} // end ViewPagerAdapter class

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Reached when the dialog is cancelled by back press or an outside touch, so those paths
		// post the same cancel entity as the Cancel button.
		if (mListener != null) {
			mListener.onDateTimeCancel();
		} else {
			throw new NullPointerException(
					"Listener no longer exists in onCancel()");
		}
	}

}
