package cn.altenia.common;

public class GlobalHook {

    /**
     * The Xposed framework is loaded in this process when its bridge class can be loaded.
     */
    public static boolean isXposedActive() {
        return isClassLoaded("de.robv.android.xposed.XposedBridge");
    }

    static boolean isClassLoaded(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
