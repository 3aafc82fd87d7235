/*
 * Loads a native library once, when the class is first initialized, and exposes one native method
 * backed by it. Loading asks NativeLibLoader for candidate library paths. It tries each in turn
 * with the module class loader until one links.
 */
package cn.altenia.util;

import android.os.Looper;
import android.util.Log;

import cn.altenia.common.NativeLibLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class NativeEncrypt {

    /**
     * Reflects only the last load attempt, and stays false if no candidate paths were returned.
     */
    private static boolean loadFailed = false;
    private static String errorMessage;
    private static boolean initialized = false;



    static {
        if (!initialized) {
            loadNativeLibrary();
            initialized = true;

        }

    }

    /**
     * Calling this forces class initialization, which runs the static load block.
     */
    public static void preload() {
        //预加载类.
    }

    private static void loadNativeLibrary() {

        try {

            ArrayList<String> result = NativeLibLoader.installNativeLibrary("libwxplus2.so").second;
            boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();

            Iterator<String> iterator = result.iterator();

            while (iterator.hasNext()) {
                String next = iterator.next();
                try {
                    NativeLibLoader.loadNativeLibrary(next, NativeLibLoader.getModuleClassLoader());
                    // The first path that loads ends the loop; later candidates are not tried.
                    loadFailed = false;
                    break;
                } catch (UnsatisfiedLinkError e) {
                    loadFailed = true;
                    errorMessage = e.getMessage();
                    String stackTrace = Log.getStackTraceString(e);

                    // Not-found style errors are logged as warnings, others as errors.
                    if (stackTrace.contains("found") || stackTrace.contains("find")) {
                        Log.w("NativeEncrypt-load", next + "  fail-message:" + e.getMessage() + ",currentThrad:" + isMainThread + ",exist:" + stackTrace);
                    } else {
                        Log.e("NativeEncrypt-load", next + "  fail-message: " + e.getMessage() + ",currentThrad:" + stackTrace);

                    }
                }
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e("NativeEncrypt", " isUnsatisfiedLinkError== " + Log.getStackTraceString(e));
        }

    }


    public static native String a7(int[] pData);

}
