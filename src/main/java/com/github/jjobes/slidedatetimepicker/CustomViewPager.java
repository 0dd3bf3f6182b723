package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that knows which kind of picker it pages (the dialog's showType).
 */
public class CustomViewPager extends ViewPager {

	private String showType;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
}
