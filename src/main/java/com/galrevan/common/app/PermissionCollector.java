/*
 * Lists the permissions a package requests whose base protection level is normal or dangerous. The
 * constructor fetches the requested permission names and resolves each one through the package
 * manager in collectPermissions. It filters them with isNormalOrDangerous and copies the surviving
 * set into the list that getPermissions returns.
 */
package com.galrevan.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;

import com.galrevan.common.log.AppLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionCollector {
	private PackageManager packageManager;
	private List<PermissionInfo> permissions;

	public PermissionCollector(Context context, String pkgName) {
		this.packageManager = context.getPackageManager();
		this.permissions = new ArrayList<PermissionInfo>();

		// Permissions are collected into a set first, so the list order follows set iteration, not
		// request order.
		Set<PermissionInfo> permissions = new HashSet<PermissionInfo>();

		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager
					.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
		} catch (NameNotFoundException e) {
			// An unknown package is logged and leaves the permission list empty, not null.
			AppLog.fatal("AM", "Could'nt retrieve permissions for package: "
					+ pkgName);
			return;
		}

		if (packageInfo != null && packageInfo.requestedPermissions != null) {
			this.collectPermissions(packageInfo.requestedPermissions,
					permissions);
		}

		for (PermissionInfo permission : permissions) {
			this.permissions.add(permission);
		}
	}

	private void collectPermissions(String[] requestedPermissions,
			Set<PermissionInfo> collectedPermissions) {
		if (requestedPermissions == null || requestedPermissions.length == 0) {
			return;
		}
		for (String requestedPermission : requestedPermissions) {
			try {
				// Names the package manager cannot resolve throw NameNotFoundException and are
				// skipped without logging.
				PermissionInfo pi = packageManager.getPermissionInfo(
						requestedPermission, 0);
				if (pi == null || !this.isNormalOrDangerous(pi)) {
					continue;
				}
				collectedPermissions.add(pi);
			} catch (NameNotFoundException e) {
			}
		}
	}

	private boolean isNormalOrDangerous(PermissionInfo pi) {
		// Only the base level is compared, so any flag bits combined with it are ignored.
		int baseLevel = pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
		// Example: a signature-level permission is dropped, while a dangerous one is kept.
		return (baseLevel == PermissionInfo.PROTECTION_NORMAL || baseLevel == PermissionInfo.PROTECTION_DANGEROUS);
	}

	/**
	 * @return List<PermissionInfo>
	 */
	public List<PermissionInfo> getPermissions() {
		// Returns the internal list itself, so changes made by a caller are seen by later callers.
		return permissions;
	}
}
