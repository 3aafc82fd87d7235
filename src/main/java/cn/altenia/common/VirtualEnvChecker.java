package cn.altenia.common;

import android.content.Context;

import cn.altenia.util.PackageUtil;

/**
 * Checks for the Taichi environment, which runs modules without Xposed.
 */
public class VirtualEnvChecker {

    /**
     * Whether the Taichi app is installed.
     */
    public static boolean isTaichiInstalled(Context context) {
        return PackageUtil.getPackageInfo(context, "me.weishu.exp") != null;
    }

    /**
     * Whether Taichi's bridge is loaded in this process.
     */
    public static boolean isExposedActive() {
        return GlobalHook.isClassLoaded("me.weishu.exposed.ExposedBridge");
    }
}
