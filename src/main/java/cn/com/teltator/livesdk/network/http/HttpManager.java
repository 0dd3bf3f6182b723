/*
 * Static registry of running cancelable requests grouped by a string key taken from their tag.
 * Handlers add themselves on start and remove themselves on finish; cancel(key) and cancelAll
 * cancel whatever is still reachable and drop the buckets. References are weak, so a tracked task
 * can still be garbage collected, and every mutation happens under one shared lock.
 */
package cn.com.teltator.livesdk.network.http;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理请求对应的异步请求
 */
public class HttpManager {

    private static final Object lock = new Object();
    /**
     * Maps each tag key to the weak references of its running tasks.
     */
    private static final ConcurrentHashMap<String, List<WeakReference<Cancelable>>> queue = new ConcurrentHashMap<>();

    protected static String key(Object object) {
        // Tags are compared by their String.valueOf text, so Integer 5 and "5" share one bucket.
        return object == null ? null : String.valueOf(object);
    }

    protected static void addTask(String key, Cancelable cancelable) {
        if (key == null || cancelable == null) {
            return;
        }
        // The lock is needed because the containsKey/get/put sequence is check-then-act and would
        // race even on a ConcurrentHashMap.
        synchronized (lock) {
            WeakReference<Cancelable> reference = new WeakReference<>(cancelable);
            if (queue.containsKey(key)) {
                queue.get(key).add(reference);
            } else {
                List<WeakReference<Cancelable>> list = Collections.synchronizedList(new ArrayList<WeakReference<Cancelable>>());
                list.add(reference);
                queue.put(key, list);
            }
        }
    }

    /**
     * Scans the bucket for the given task, pruning references whose target has been collected
     * along the way, and stops at the first equal match; a bucket left empty stays in the map.
     */
    protected static void remove(String key, Cancelable cancelable) {
        if (key == null || cancelable == null) {
            return;
        }
        synchronized (lock) {
            if (queue.containsKey(key)) {
                List<WeakReference<Cancelable>> list = queue.get(key);
                WeakReference<Cancelable> reference;
                Cancelable target;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        reference = list.get(i);
                        target = reference.get();
                        if (target == null) {
                            // The i-- offsets the shift after removal: if index 2 is pruned, the
                            // next element moves to index 2, and the loop's increment brings i
                            // back to 2.
                            list.remove(i--);
                        } else if (cancelable.equals(target)) {
                            list.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    protected static void cancel(Object tagKey) {
        cancel(key(tagKey));
    }

    /**
     * Cancels every live task under the key, then drops the whole bucket, so tasks removing
     * themselves afterwards find no entry.
     */
    protected static void cancel(String key) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            if (queue.containsKey(key)) {
                List<WeakReference<Cancelable>> list = queue.get(key);
                if (list != null && list.size() > 0) {
                    for (WeakReference<Cancelable> reference : list) {
                        Cancelable target = reference.get();
                        if (target != null) {
                            target.cancel();
                        }
                    }
                }
                list.clear();
                queue.remove(key);
            }
        }
    }

    protected static void cancelAll() {
        synchronized (lock) {
            // Same cancel-and-clear pass as cancel(key), applied to every bucket, followed by
            // emptying the map.
            for (Map.Entry<String, List<WeakReference<Cancelable>>> entry : queue.entrySet()) {
                List<WeakReference<Cancelable>> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    for (WeakReference<Cancelable> reference : list) {
                        Cancelable target = reference.get();
                        if (target != null) {
                            target.cancel();
                        }
                    }
                }
                list.clear();
            }
            queue.clear();
        }
    }
}
