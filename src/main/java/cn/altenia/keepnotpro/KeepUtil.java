package cn.altenia.keepnotpro;

import android.content.Context;

import cn.altenia.common.HookApplication;

import java.io.File;

public class KeepUtil {
    public static final File DISABLE_FILE_PUPPET_DIR = new File("/sdcard/wxplugin/configwechat/DISABLE_PUPPET");

    public static Context getCurrentContext() {
        return HookApplication.getAppContext();
    }

    public static String getHookedAppPackageName() {
        return "com.tencent.mm";
    }

    /**
     * The code runs inside the hooked app's own process.
     */
    public static boolean isPuppetSoftware() {
        return getHookedAppPackageName().equals(getCurrentContext().getPackageName());
    }

    /**
     * Whether the flag to continue after an error is set.
     */
    public static boolean isNeedContinue(String reason) {
        return new File("/sdcard/wxplugin/configwechat/ERROR_CONTINUE_EXEC").exists();
    }
}
