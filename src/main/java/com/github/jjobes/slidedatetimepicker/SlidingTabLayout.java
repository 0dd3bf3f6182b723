/*
 * Holds a scrollable TabStrip with one equal-width tab per adapter page. setCustomTabView must be
 * called before setViewPager, because the tabs are inflated from that layout and text view id. A
 * page-change listener passes each scroll position and offset to the strip. The strip then redraws
 * its bar, blending toward the next tab as the page slides.
 */
package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row over a ViewPager: one tab per page, built from a custom tab layout; tapping a tab
 * shows its page and a coloured bar marks the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private int mTabViewLayoutId;
	private int mTabViewTextViewId;

	private ViewPager mViewPager;

	private final TabStrip mTabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the strip to the full width, so the weighted tabs share all of
		// it.
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Colours cycle by position: with two colours, tabs 0 and 2 use the first and tab 1 uses
		// the second.
		mTabStrip.colors = colors;
		mTabStrip.invalidate();
	}

	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	public void setViewPager(ViewPager viewPager) {
		// Tabs are rebuilt from scratch on each call, so the tab count matches the new adapter.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			// Only scroll events drive the bar; the selected position comes from the position
			// passed to onPageScrolled.
			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					mTabStrip.onPageScrolled(position, positionOffset);
				}
			});
			// The pager must already have an adapter, because populateTabStrip dereferences
			// getAdapter directly.
			populateTabStrip();
		}
	}

	public void setTabText(int index, String text) {
		// An out-of-range index makes getChildAt return null, and the call is then ignored.
		View tab = mTabStrip.getChildAt(index);
		if (tab != null) {
			((TextView) tab.findViewById(mTabViewTextViewId)).setText(text);
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = inflater.inflate(mTabViewLayoutId, mTabStrip, false);
			TextView tabTitleView = tabView.findViewById(mTabViewTextViewId);
			tabTitleView.setText(adapter.getPageTitle(i));
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share; for example, three tabs on a
			// 900px strip get 300px each.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
			mTabStrip.addView(tabView, lp);
		}
	}

	private static class TabStrip extends LinearLayout {

		private final Paint mPaint = new Paint();
		private final int mIndicatorHeight;
		private int[] colors = new int[]{0xFF33B5E5};
		private int mSelectedPosition;
		private float mSelectionOffset;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			// 3dp converted to pixels, for example 9px at density 3.0.
			mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		}

		void onPageScrolled(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (getChildCount() == 0) {
				return;
			}
			View selected = getChildAt(mSelectedPosition);
			int left = selected.getLeft();
			int right = selected.getRight();
			// Blends only while sliding toward a next tab that exists; the last tab keeps its own
			// bounds.
			if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
				View next = getChildAt(mSelectedPosition + 1);
				// Linear interpolation: at offset 0.25, with the current left at 0 and the next
				// left at 300, left becomes 75.
				left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
				right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
			}
			mPaint.setColor(colors[mSelectedPosition % colors.length]);
			// The bar runs along the strip's bottom edge and is mIndicatorHeight tall.
			canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
		}
	}
}
