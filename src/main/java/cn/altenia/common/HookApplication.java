package cn.altenia.common;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has none at hand.
 */
public class HookApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
