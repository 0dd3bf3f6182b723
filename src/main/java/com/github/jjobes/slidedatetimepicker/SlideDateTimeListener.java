package com.github.jjobes.slidedatetimepicker;

import android.content.Context;

import java.util.Date;

/**
 * Receives the dialog's result: OK gives the start and end dates (the dialog closes only when
 * true is returned), cancel gives nothing.
 */
public abstract class SlideDateTimeListener {

	public abstract boolean onDateTimeSet(Context context, Date date, Date endDate);

	public void onDateTimeCancel() {
	}
}
