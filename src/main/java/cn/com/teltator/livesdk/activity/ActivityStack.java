/*
 * Keeps a static list of live activities: push first drops every entry whose isFinishing() is true
 * and then appends the new activity if it is non-null, while pop removes an activity from the list
 * and calls finish on it.
 */
package cn.com.teltator.livesdk.activity;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {


    private static final String TAG = ActivityStack.class.getName();

    /**
     * 当前所有存活的Activity堆栈
     */
    public static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * 将Activity加入到堆栈中
     */
    public static void push(Activity activity) {
        // Removing through the iterator is what allows entries to be deleted during the loop;
        // calling activities.remove here would throw ConcurrentModificationException.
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

    /**
     * 将Activity从堆栈中移除并关闭
     */
    public static void pop(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // The log line and finish() still run even if the activity was never pushed.
            Log.d(TAG, "one activity finished:" + activity);
            activity.finish();
        }
    }
}
