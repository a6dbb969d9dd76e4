/*
 * Stand-in for TedPermission 2.x (no registry serves the version this app calls): the listener
 * that TedPermission reports to.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
