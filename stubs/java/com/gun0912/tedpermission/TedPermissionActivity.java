/*
 * Stand-in for TedPermission 2.x (no registry serves the version this app calls): the invisible
 * screen that asks Android for the permissions and reports the answer to the pending listener.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions listed in the launching intent, then takes and clears the
 * shared pending builder, closes itself and tells that builder's listener which permissions were
 * denied, or that all were granted.
 */
public class TedPermissionActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    static TedPermission.Builder pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TedPermission.Builder builder = pending;
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        finish();
        if (builder == null) {
            return;
        }
        if (denied.isEmpty()) {
            builder.listener.onPermissionGranted();
        } else {
            if (builder.deniedMessage != null) {
                Toast.makeText(getApplicationContext(), builder.deniedMessage, Toast.LENGTH_LONG).show();
            }
            builder.listener.onPermissionDenied(denied);
        }
    }
}
