/*
 * Robolectric tests for the Android-bound helpers. They cover preference round trips, clipboard
 * copy, package lookup, launch and signature hashing against the shadow package manager, dp
 * rounding at a fixed density, and native preload logging. Every test works on the shared test
 * Application.
 */
package cn.altenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import cn.altenia.common.NativeLibLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configPrefsReadBackWhatWasPutOrTheDefault() {
        // Three value types go in and are read back by the matching getters. The unset key checks
        // that the given default comes back.
        ConfigPrefs.putString(app, "name", "张三");
        ConfigPrefs.putInt(app, "count", 7);
        ConfigPrefs.putBoolean(app, "on", true);

        assertEquals("张三", ConfigPrefs.getString(app, "name", null));
        assertEquals(7, ConfigPrefs.getInt(app, "count", 0));
        assertTrue(ConfigPrefs.getBoolean(app, "on", false));
        assertEquals(-1, ConfigPrefs.getInt(app, "unset", -1));
    }

    @Test
    public void clipboardCopy() {
        PackageUtil.copyToClipboard(app, "复制");

        // Reads back through android.content.ClipboardManager to check that the copy reached the
        // primary clip.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void packageInfoLaunchAndSignatureOfInstalledAndMissingPackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        byte[] signature = {9, 8, 7};
        // Two signatures are installed, and the expected hash below covers only the first.
        info.signatures = new Signature[]{new Signature(signature), new Signature(new byte[]{1})};
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName("com.example.app", "com.example.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter lets getLaunchIntentForPackage resolve, which
        // launchApp needs to return true.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertEquals("com.example.app", PackageUtil.getPackageInfo(app, "com.example.app").packageName);
        assertNull(PackageUtil.getPackageInfo(app, "com.example.missing"));
        assertTrue(PackageUtil.launchApp(app, "com.example.app"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // The missing package has no launch intent, and launchApp turns the resulting failure into
        // false.
        assertFalse(PackageUtil.launchApp(app, "com.example.missing"));
        assertEquals(Md5Utils.toMd5Hex(signature), PackageUtil.getSignatureMd5(app, "com.example.app"));
        assertEquals("", PackageUtil.getSignatureMd5(app, "com.example.missing"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsAtDensity() {
        assertEquals(15, PackageUtil.dpToPx(app, 10));
        assertEquals(5, PackageUtil.dpToPx(app, 3));
    }

    @Test
    public void nativeEncryptPreloadTriesEachPathInOrderAndLogsFailures() {
        // Preload must log one failure under this tag per candidate path, in the loader's order,
        // each starting with its path.
        NativeEncrypt.preload();

        List<String> paths = NativeLibLoader.installNativeLibrary("libwxplus2.so").second;
        List<ShadowLog.LogItem> failures = ShadowLog.getLogsForTag("NativeEncrypt-load");
        assertEquals(2, paths.size());
        assertEquals(paths.size(), failures.size());
        for (int i = 0; i < paths.size(); i++) {
            assertTrue(failures.get(i).msg.startsWith(paths.get(i) + "  fail-message"));
        }
    }
}
