/*
 * Builds the text report the UI shows. It reads the device model and OS release, then the hooked
 * package's version and signature MD5 through PackageUtil, and joins the lines with HTML line
 * breaks.
 */
package cn.altenia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import cn.altenia.keepnotpro.KeepUtil;

import java.util.ArrayList;

public class WechatPlusInstaller {

    /**
     * An HTML report of the device and of the hooked app, and whether that app is installed.
     */
    public static Pair<Boolean, String> reportDeviceInfo(Context context, boolean flag) {
        String packageName = KeepUtil.getHookedAppPackageName();
        PackageInfo info = PackageUtil.getPackageInfo(context, packageName);
        ArrayList<String> lines = new ArrayList<String>();
        lines.add("设备型号:" + Build.MODEL);
        lines.add("安卓版本:" + Build.VERSION.RELEASE + "(SDK " + Build.VERSION.SDK_INT + ")");
        if (info == null) {
            lines.add(packageName + ":未安装");
        } else {
            lines.add(packageName + "版本:" + info.versionName + "(" + info.versionCode + ")");
            // A second lookup is needed: info was fetched with flags 0 and carries no signatures,
            // while getSignatureMd5 asks for them.
            lines.add(packageName + "签名MD5:" + PackageUtil.getSignatureMd5(context, packageName));
        }
        return Pair.create(info != null, TextUtils.join("<br>", lines));
    }
}
