/*
 * Process-wide singleton. It trims a request to the permissions not yet granted, registers the
 * action as waiting, and asks the system. Later results are offered to each waiting action, and an
 * action leaves the list once it has reported. Both methods synchronize on the instance.
 */
package library.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权限申请：只申请尚未授予的权限，系统的结果由页面的 onRequestPermissionsResult 转交 notifyPermissionsChange
 */
public class PermissionsManager {

    private static final PermissionsManager instance = new PermissionsManager();
    private final List<PermissionsResultAction> actions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Nothing missing: onGranted runs at once and no system dialog is shown.
            action.onGranted();
            return;
        }
        String[] request = missing.toArray(new String[0]);
        action.addPendingPermissions(request);
        actions.add(action);
        // The request code is always 1, so results are matched by permission name, not by code.
        ActivityCompat.requestPermissions(activity, request, 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<PermissionsResultAction> iterator = actions.iterator();
        while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            // results must be parallel to permissions, with the same length and order.
            for (int i = 0; i < permissions.length; i++) {
                if (action.onResult(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED)) {
                    // Stops scanning this action once it has reported, so one result set gives it
                    // at most one callback.
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
