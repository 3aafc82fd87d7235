package cn.altenia.common;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;

public class NativeLibLoader {

    /**
     * The paths where the library may lie, in the order they are tried: the app's native library
     * dir, then its files dir; first is whether any of them exists.
     */
    public static Pair<Boolean, ArrayList<String>> installNativeLibrary(String libraryName) {
        Context context = HookApplication.getAppContext();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(new File(context.getApplicationInfo().nativeLibraryDir, libraryName).getPath());
        paths.add(new File(context.getFilesDir(), libraryName).getPath());
        boolean exists = false;
        for (String path : paths) {
            exists |= new File(path).exists();
        }
        return Pair.create(exists, paths);
    }

    /**
     * System.load binds the library to the caller's class loader, which is this class's own, the
     * one getModuleClassLoader returns.
     */
    public static void loadNativeLibrary(String path, ClassLoader classLoader) {
        System.load(path);
    }

    public static ClassLoader getModuleClassLoader() {
        return NativeLibLoader.class.getClassLoader();
    }
}
