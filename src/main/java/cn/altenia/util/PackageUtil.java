/*
 * Small package-manager helpers: look up package info and signing certificates, launch an app by
 * package name, copy text to the clipboard and convert dp to pixels. The signature hash reuses
 * Md5Utils.toMd5Hex.
 */
package cn.altenia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageUtil {
    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context ctx, String message) {
        android.text.ClipboardManager mClipboard = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboard.setText(message);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Returns null when the package is not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    public static boolean launchApp(Context context, String packageName) {
        // Any failure, including a package with no launch intent, returns false instead of
        // throwing.
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Hashes only the first signing certificate. A missing package, empty name or no signatures
     * gives an empty string.
     */
    public static String getSignatureMd5(Context context, String packageName) {
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs == null || sigs.length == 0) {
            return "";
        } else {
            int sigCount = sigs.length;
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < sigCount; ++j) {
                if (j > 0)
                    break;
                String sigStr = Md5Utils.toMd5Hex(sigs[j].toByteArray());
                return sigStr;
            }
            return sb.toString();
        }
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0)
            return null;
        PackageManager pm = context.getPackageManager();
        try {
            // GET_SIGNATURES fills PackageInfo.signatures; with flags 0 that array would be null.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return pi != null ? pi.signatures : null;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * dp 转px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive values: 10 dp at density
        // 2.625 is 26.25 + 0.5 = 26.75, giving 26 px.
        return (int) (dp * density + 0.5F);
    }

}
