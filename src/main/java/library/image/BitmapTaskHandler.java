/*
 * Registry of in-flight loads grouped by a string key, used to cancel every load waiting on one
 * key at once. Each key maps to a list of weak references, so registered objects can still be
 * collected; a single static lock serializes add, remove and cancel.
 */
package library.image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class BitmapTaskHandler {

    private final static Object lock = new Object();
    private final static ConcurrentHashMap<String, List<WeakReference<Object>>> queue = new ConcurrentHashMap<>();

    public static void addTask(String key, Object object) {
        if (key == null || object == null)
            return;
        // The lock makes the containsKey-then-put pair atomic, so two threads adding under a new
        // key share one list.
        synchronized (lock) {
            WeakReference<Object> objRef = new WeakReference<Object>(object);
            List<WeakReference<Object>> list;
            if (queue.containsKey(key)) {
                list = queue.get(key);
            } else {
                list = Collections.synchronizedList(new ArrayList<WeakReference<Object>>());
                queue.put(key, list);
            }
            list.add(objRef);
        }
    }

    public static void remove(String key, Object object) {
        if (key == null || object == null)
            return;
        synchronized (lock) {
            if (queue.containsKey(key)) {
                List<WeakReference<Object>> list = queue.get(key);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Object remove = list.get(i).get();
                        if (remove == null) {
                            // Cleared references are pruned during the scan; i-- keeps the index
                            // on the element that shifted into this place.
                            list.remove(i--);
                            continue;
                        }
                        // Only the first equal entry is removed; a list left empty stays in the
                        // map until cancel.
                        if(object.equals(remove)){
                            list.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    public static void cancel(String key) {
        if (key == null)
            return;
        synchronized (lock) {
            if (queue.containsKey(key)) {
                List<WeakReference<Object>> list = queue.get(key);
                if (list != null && list.size() > 0) {
                    for (WeakReference<Object> refObj : list) {
                        Object target = refObj.get();
                        // BitmapTask extends BitmapThread, so the second branch catches other
                        // BitmapThread objects; collected references and objects of any other type
                        // are skipped.
                        if (target instanceof BitmapTask) {
                            ((BitmapTask) target).cancel();
                        } else if (target instanceof BitmapThread) {
                            ((BitmapThread) target).cancel();
                        }
                    }
                }
                list.clear();
                queue.remove(key);
            }
        }
    }

}
