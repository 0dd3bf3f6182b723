/*
 * Process-wide singleton that runs runtime permission requests and routes their results to
 * PermissionsResultAction2 callbacks. requestPermissions registers the callback with the
 * permissions it awaits and answers unknown or granted ones at once; below API 23 it answers all
 * of them. It asks the system only for denied permissions that are not already pending. The system
 * answer must be passed in through notifyPermissionsChange, which clears those permissions from
 * the pending set and offers each result to the live callbacks. Callbacks are held weakly, so the
 * caller must keep a reference to its callback while it waits.
 */
package cn.com.teltator.livesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import cn.com.teltator.livesdk.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 权限申请
 */

public class PermissionsManager2 {

	private static PermissionsManager2 instance = null;

	/**
	 * Permissions sent to the system and not yet answered. The set is shared by all requests, so a
	 * permission already pending is not requested again.
	 */
	private final Set<String> pendingPermissions = new HashSet<>(1);
	/**
	 * Holds every readable String constant of Manifest.permission, filled once in the constructor.
	 * Any name not found here is answered NOT_FOUND.
	 */
	private final Set<String> allPermissions = new HashSet<>(1);
	/**
	 * Weak references, so a callback its owner dropped can be collected. Cleared entries are
	 * pruned in removeCallback and notifyPermissionsChange.
	 */
	private final List<WeakReference<PermissionsResultAction2>> callbacks = new ArrayList<>(1);

	private PermissionsManager2() {
		loadSystemPermissions();
	}

	/**
	 * 实例
	 */
	public static PermissionsManager2 getInstance() {
		if (instance == null) {
			instance = new PermissionsManager2();
		}
		return instance;
	}

	/**
	 * 读取系统权限
	 */
	private synchronized void loadSystemPermissions() {
		for (Field field : Manifest.permission.class.getFields()) {
			String permission = null;
			try {
				// The fields are static, so the receiver argument is ignored. A field that is not a
				// String (the Robolectric host adds one) is skipped like an unreadable one.
				permission = (String) field.get("");
			} catch (IllegalAccessException | IllegalArgumentException | ClassCastException e) {
				Logger2.log("PermissionsManager", e.toString());
			}
			if (permission != null) {
				allPermissions.add(permission);
			}
		}
	}

	/**
	 * 添加回调
	 */
	private synchronized void addCallback(
			@NonNull String[] permissions,
			@Nullable PermissionsResultAction2 callback) {
		if (callback != null) {
			// The callback learns which permissions to await before any result reaches it, because
			// the checks that follow may answer synchronously.
			callback.addPendingPermissions(permissions);
			callbacks.add(new WeakReference<>(callback));
		}
	}

	/**
	 * 移除
	 *
	 * @param callback 回调
	 */
	private synchronized void removeCallback(@Nullable PermissionsResultAction2 callback) {
		Iterator<WeakReference<PermissionsResultAction2>> iterator = callbacks
				.iterator();
		while (iterator.hasNext()) {
			WeakReference<PermissionsResultAction2> weak = iterator.next();
			// This also removes entries whose callback has already been collected.
			if (weak.get() == callback || weak.get() == null) {
				iterator.remove();
			}
		}
	}

	/**
	 * 请求权限
	 */
	public synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions, @Nullable PermissionsResultAction2 callback) {
		if (activity == null) {
			return;
		}

		// 添加回调
		addCallback(permissions, callback);

		// SDK 23
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 permissions are granted at install time, so each one is only checked
			// and answered directly. Nothing is requested or marked pending on this path.
			checkPermissionsPreM(activity, permissions, callback);
		} else {
			List<String> permList = getPermissionsToRequest(activity, permissions, callback);
			// If every permission was already answered here, the callback has no further use.
			if (permList.isEmpty()) {
				//if there is no permission to request and none pending, there is no reason to keep the callback
				if (Collections.disjoint(pendingPermissions, Arrays.asList(permissions))) {
					removeCallback(callback); // permissions have been determine, remove callback
				}
			} else {
				String[] permsToRequest = permList.toArray(new String[permList.size()]);
				// Marked pending before the system call, so a second request made in the meantime
				// waits for this answer instead of asking again.
				pendingPermissions.addAll(permList);
				// The request code is fixed at 1. notifyPermissionsChange ignores the code and
				// matches results by permission name.
				ActivityCompat.requestPermissions(activity, permsToRequest, 1);
			}
		}
	}

	/**
	 * 系统的授权结果：由页面的 onRequestPermissionsResult 转交，回调给等待这些权限的请求
	 */
	public synchronized void notifyPermissionsChange(@NonNull String[] permissions, @NonNull int[] results) {
		// Only pairs present in both arrays are used, so an empty answer clears nothing and
		// notifies no one.
		int size = Math.min(permissions.length, results.length);
		for (int n = 0; n < size; n++) {
			pendingPermissions.remove(permissions[n]);
		}
		Iterator<WeakReference<PermissionsResultAction2>> iterator = callbacks.iterator();
		while (iterator.hasNext()) {
			PermissionsResultAction2 callback = iterator.next().get();
			// A callback returns false for permissions it is not awaiting. Its entry is removed
			// once a result returns true (its last grant or a denial) or once it has been
			// collected, and it sees no later results from this batch. Example: awaiting CAMERA
			// and RECORD_AUDIO, both granted. CAMERA returns false, then RECORD_AUDIO posts
			// onGranted and returns true.
			for (int n = 0; n < size; n++) {
				if (callback == null || callback.onPermissionResult(permissions[n],
						results[n] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED)) {
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * <(M) 版本检查权限
	 */
	private void checkPermissionsPreM(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionsResultAction2 callback) {
		for (String perm : permissions) {
			if (callback == null) {
				continue;
			}

			if (!allPermissions.contains(perm)) {
				callback.onPermissionResult(perm, Permissions.NOT_FOUND);
			} else if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				callback.onPermissionResult(perm, Permissions.DENIED);
			} else {
				callback.onPermissionResult(perm, Permissions.GRANTED);
			}
		}
	}

	@NonNull
	private List<String> getPermissionsToRequest(
			@NonNull Activity activity,
			@NonNull String[] permissions,
			@Nullable PermissionsResultAction2 callback
	) {
		// Collects denied permissions that are not yet pending. Unknown ones are answered
		// NOT_FOUND and granted ones GRANTED right away. A denied permission that is already
		// pending gets no answer here, and its callback waits for notifyPermissionsChange.
		List<String> permList = new ArrayList<>(permissions.length);
		for (String perm : permissions) {
			if (!allPermissions.contains(perm)) {
				if (callback != null) {
					callback.onPermissionResult(perm, Permissions.NOT_FOUND);
				}
			} else if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				if (!pendingPermissions.contains(perm)) {
					permList.add(perm);
				}
			} else {
				if (callback != null) {
					callback.onPermissionResult(perm, Permissions.GRANTED);
				}
			}
		}
		return permList;
	}

}
