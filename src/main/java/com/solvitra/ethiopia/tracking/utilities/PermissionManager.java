package com.solvitra.ethiopia.tracking.utilities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final int REQUEST_PERMISSIONS = 4002;

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    /**
     * Location for check-ins and the Wi-Fi name, the camera for photos, notifications for the
     * alarm from API 33, and storage for the database copy up to API 28. Android 12 and up only
     * grant fine location when coarse is asked for in the same request.
     */
    public PermissionManager(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public boolean isPermissionsGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the system prompt only; the result is not reported, so the user taps again once the
     * permissions are granted.
     */
    public void requestPermission() {
        fragment.requestPermissions(permissions.toArray(new String[0]), REQUEST_PERMISSIONS);
    }
}
