package com.renvirel.intakeforms.utils;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvirel.intakeforms.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Runs an action once the runtime permissions it needs are granted, asking only for those that
 * are missing.
 */
public abstract class DynamicPermissionsActivity extends BaseActivity {

    /**
     * Differs from the other request codes the screens use (0, 10, 15, 200, 203, 500, 555).
     */
    private static final int DYNAMIC_PERMISSIONS_REQUEST_CODE = 1001;

    /**
     * The listener of the request that is waiting for the user's answer. A newer request replaces
     * it.
     */
    private DynamicPermissionsListener dynamicPermissionsListener;

    public interface DynamicPermissionsListener {

        /**
         * Adds the permissions the action needs to the given set.
         */
        void addRequiredPermissions(LinkedHashSet<String> requiredPermissions);

        /**
         * Runs once every required permission is granted.
         */
        void onRequestedPermissionsGranted();
    }

    /**
     * Calls onRequestedPermissionsGranted at once when every required permission is already
     * granted. Otherwise it requests the missing ones and calls it from onRequestPermissionsResult
     * if the user grants them all; a denial calls nothing.
     */
    public void requestDynamicPermissions(DynamicPermissionsListener listener) {
        LinkedHashSet<String> requiredPermissions = new LinkedHashSet<>();
        listener.addRequiredPermissions(requiredPermissions);

        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.isEmpty()) {
            listener.onRequestedPermissionsGranted();
        } else {
            dynamicPermissionsListener = listener;
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), DYNAMIC_PERMISSIONS_REQUEST_CODE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != DYNAMIC_PERMISSIONS_REQUEST_CODE || dynamicPermissionsListener == null) {
            return;
        }

        DynamicPermissionsListener listener = dynamicPermissionsListener;
        dynamicPermissionsListener = null;

        // An empty result means the request was interrupted, which counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            listener.onRequestedPermissionsGranted();
        }
    }
}
