/*
 * Keeps a shared static list of activities. Each add first drops every entry whose isFinishing()
 * is true, then appends the new activity unless it is null.
 */
package cn.com.teltator.livesdk.activitytest;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 维护已添加的activity列表
 */
public class ActivityCollector {
	@SuppressWarnings("unused")
	private final static String TAG = ActivityCollector.class.getName();
	public static final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Pruning runs even for a null argument, so a null call only cleans the list; removing through
	 * the iterator avoids a ConcurrentModificationException during the scan.
	 */
	public static void addActivity(Activity activity) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isFinishing()) {
				iterator.remove();
			}
		}
		if (activity != null) {
			activities.add(activity);
		}
	}

}
