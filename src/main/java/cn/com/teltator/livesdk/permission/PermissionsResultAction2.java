/*
 * Callback for one permission request. It tracks the permissions it still awaits and turns each
 * result into onGranted or onDenied, posted to the main looper. The manager calls
 * addPendingPermissions first, then onPermissionResult for each permission. A true return tells
 * the manager the action is finished and can be dropped. onGranted fires when the last awaited
 * permission resolves as granted, or as not found with onPermissionNotFound returning true. The
 * first denial fires onDenied.
 */
package cn.com.teltator.livesdk.permission;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import cn.com.teltator.livesdk.util.Logger2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请
 */
public abstract class PermissionsResultAction2 {

	private final Set<String> pendingPermissions = new HashSet<>(1);
	/**
	 * Outcomes are posted to this main looper, so onGranted and onDenied run on the UI thread
	 * whatever thread delivers the result.
	 */
	private Looper looper = Looper.getMainLooper();

	/**
	 * 授权
	 */
	public abstract void onGranted();

	/**
	 * 拒绝权限
	 */
	public abstract void onDenied(String permission);

	/**
	 * 权限未找到
	 */
	public synchronized boolean onPermissionNotFound(String permission) {
		Logger2.log("PermissionsResultAction", "Permission not found: " + permission);
		// Returning true treats a missing permission as satisfied. A subclass can return false to
		// turn it into a denial.
		return true;
	}

	/**
	 * 回调权限结果
	 */
	@CallSuper
	protected final synchronized boolean onPermissionResult(@NonNull final String permission, Permissions result) {
		// Removed first, so the emptiness checks below include this result. A result for a
		// permission this action is not waiting for is ignored.
		if (!pendingPermissions.remove(permission)) {
			return false;
		}

		// granted
		if (result == Permissions.GRANTED) {
			// Example: awaiting A and B. A granted returns false while B is pending, then B
			// granted empties the set and posts onGranted.
			if (pendingPermissions.isEmpty()) {
				new Handler(looper).post(new Runnable() {
					@Override
					public void run() {
						onGranted();
					}
				});
				return true;
			}
		} else if (result == Permissions.DENIED) {
			new Handler(looper).post(new Runnable() {
				@Override
				public void run() {
					onDenied(permission);
				}
			});
			// A denial finishes the action at once, and any other awaited permissions stay in the
			// set unanswered.
			return true;
		} else if (result == Permissions.NOT_FOUND) {
			if (!onPermissionNotFound(permission)) {
				new Handler(looper).post(new Runnable() {
					@Override
					public void run() {
						onDenied(permission);
					}
				});
				return true;
			} else if (pendingPermissions.isEmpty()) {
				new Handler(looper).post(new Runnable() {
					@Override
					public void run() {
						onGranted();
					}
				});
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加权限
	 */
	@CallSuper
	protected final synchronized void addPendingPermissions(@NonNull String[] permissions) {
		Collections.addAll(pendingPermissions, permissions);
	}
}
