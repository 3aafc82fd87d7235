/*
 * Lets callers use the Activity's runtime-permission calls on any API level. From Android M up,
 * each method forwards to the Activity's own method. Below M, checks report granted, rationale
 * reports false and requests do nothing.
 */
package cn.altenia.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions; below Android M every permission is granted at install time.
 */
public class PermissionHelper {

    public static int checkPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return activity.checkSelfPermission(permission);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives later through the Activity's onRequestPermissionsResult with this
            // requestCode; below M nothing is called back.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
