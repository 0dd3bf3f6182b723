/*
 * DatePicker subclass that adds hiddenDay, which hides the platform's internal day spinner.
 */
package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

/**
 * DatePicker (spinner mode) whose day column can be hidden for year-month picking.
 */
public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context) {
		super(context);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void hiddenDay() {
		// The "day" id is looked up at runtime because it is internal to the framework;
		// getIdentifier returns 0 on platforms that lack it.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		// With no id, or no such child view, nothing is hidden and the day column stays.
		View day = dayId == 0 ? null : findViewById(dayId);
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
