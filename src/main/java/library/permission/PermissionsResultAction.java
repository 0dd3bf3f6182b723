/*
 * Tracks the permissions an action still waits for. onResult removes each answered one and reports
 * the first denial at once. It reports onGranted when the last pending permission is granted.
 */
package library.permission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请结果：全部授权回调 onGranted，任一被拒回调 onDenied
 */
public abstract class PermissionsResultAction {

    private final Set<String> pendingPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void addPendingPermissions(String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    /**
     * @return 结果已回调，不再等待其他权限
     */
    synchronized boolean onResult(String permission, boolean granted) {
        // Names that are not pending are ignored, including repeats of ones already answered.
        if (!pendingPermissions.remove(permission)) {
            return false;
        }
        if (!granted) {
            onDenied(permission);
            return true;
        }
        if (pendingPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
