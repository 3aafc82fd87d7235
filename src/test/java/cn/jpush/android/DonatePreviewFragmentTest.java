/*
 * Robolectric tests that drive DonatePreviewFragment through MainActivity. They cover the status
 * text and tap, full-screen QR overlays, the payment and search-code buttons, flag checkboxes
 * backed by paths under /sdcard, and the background device report. Packages are faked in the
 * shadow package manager before the activity starts, since the fragment reads them while it sets
 * up. After each test, flag paths and any directories the test created are removed.
 */
package cn.jpush.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.altenia.keepnotpro.FixCons;
import cn.altenia.util.Md5Utils;
import cn.altenia.wechat.plus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DonatePreviewFragmentTest {
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private static final File SDCARD = new File("/sdcard");
    /**
     * Sampled as each test instance is built, so cleanup removes /sdcard only when the test itself
     * created it.
     */
    private final boolean sdcardExisted = SDCARD.exists();
    private final File hookFlag = new File("/sdcard/wxplugin/configwechat/DISABLE_HOOK_FLAG");
    private final File compatibleFlag = new File(FixCons.SDCARD_DISABLE_COMPATIBLE_FLAG);
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeCreatedPaths() {
        // File.delete removes only empty directories, so children go first: the flags, then the
        // config dir, then its parent, then /sdcard.
        hookFlag.delete();
        compatibleFlag.delete();
        if (!sdcardExisted) {
            hookFlag.getParentFile().delete();
            hookFlag.getParentFile().getParentFile().delete();
            SDCARD.delete();
        }
    }

    /**
     * Installs a bare package. withLauncher also registers a MAIN/LAUNCHER activity so launch
     * intents resolve.
     */
    private void install(String packageName, boolean withLauncher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (withLauncher) {
            ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
    }

    /**
     * The report arrives asynchronously, so this polls: idle the main looper and sleep 5 ms,
     * stopping at the first text or after 10 s. Past the deadline it returns whatever text is
     * there, possibly empty.
     */
    private static String awaitReport(MainActivity activity) throws InterruptedException {
        TextView info = activity.findViewById(R.id.tv_check_info);
        long deadline = System.currentTimeMillis() + 10000;
        while (info.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return info.getText().toString();
    }

    @Test
    public void statusTapAsksForActivationAndLaunchesXposedInstaller() {
        // A launchable installer package makes the status tap both toast and start that package.
        install("de.robv.android.xposed.installer", true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.tv_status).performClick();

        assertEquals("要让其激活,请打开xposed模块,并勾选本模块!", ShadowToast.getTextOfLatestToast());
        assertEquals("de.robv.android.xposed.installer", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void statusInTaichiEnvironment() {
        // Installing only me.weishu.exp must give the blue environment status text.
        install("me.weishu.exp", false);
        TextView status = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.tv_status);

        assertEquals("太极环境(未启用V++)", status.getText().toString());
        assertEquals(Color.BLUE, status.getCurrentTextColor());
    }

    @Test
    public void qrImageOpensFullScreenUntilTapped() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // All four QR images must show the same overlay behaviour.
        for (int id : new int[]{R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4}) {
            ImageView qr = activity.findViewById(id);
            qr.performClick();

            // The overlay is the last child added to the content view.
            ImageView overlay = (ImageView) content.getChildAt(content.getChildCount() - 1);
            // assertSame: the overlay reuses the same Drawable object.
            assertSame(qr.getDrawable(), overlay.getDrawable());
            assertEquals(Color.WHITE, ((ColorDrawable) overlay.getBackground()).getColor());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
            assertEquals("请按音量减和电源键截屏，然后使用相应的软件扫码!", ShadowToast.getTextOfLatestToast());

            overlay.performClick();
            // Tapping the overlay removes it from its parent.
            assertNull(overlay.getParent());
        }
    }

    @Test
    public void alipayTipButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_alipay_shang).performClick();
        // Without the payment package, only a toast appears and nothing starts.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你还没有安装支付宝?"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Installed after the activity started; the second click still launches, so the handler
        // checks at click time.
        install(ALIPAY, false);
        activity.findViewById(R.id.btn_alipay_shang).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("alipays://"));
        assertTrue(intent.getDataString().contains("ALIPAY_CODE_PLACEHOLDER"));
    }

    @Test
    public void searchCodeButtonCopiesCodeAndLaunchesAlipay() {
        install(ALIPAY, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Copies the search code, toasts it, then launches the payment app, which needs the
        // launcher entry installed above.
        activity.findViewById(R.id.btn_watch_video_course).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("支付宝搜索码100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("搜索码 100000000 已复制到剪辑版，请前往支付宝点击搜索框粘贴搜索。", ShadowToast.getTextOfLatestToast());
        assertEquals(ALIPAY, shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void flagCheckboxesFollowPathsWithPermission() {
        // Creating the hook flag path before start makes its checkbox start checked; mkdirs also
        // creates the parent directories.
        assertTrue(hookFlag.mkdirs());
        // With write permission granted, checkbox clicks act on the paths directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox disableHook = activity.findViewById(R.id.btn_disable_hook);
        CheckBox quickShow = activity.findViewById(R.id.btn_quick_show);
        assertTrue(disableHook.isChecked());
        assertFalse(quickShow.isChecked());

        // Each click toggles the file: the first creates it, the second deletes it.
        quickShow.performClick();
        assertTrue(compatibleFlag.exists());
        quickShow.performClick();
        assertFalse(compatibleFlag.exists());
        disableHook.performClick();
        assertFalse(hookFlag.exists());
    }

    @Test
    public void flagCheckboxWithoutPermissionRequestsItAndReverts() {
        // Without permission and without a rationale, a click requests it with code 1. The box
        // reverts to unchecked and no path is created.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox disableHook = activity.findViewById(R.id.btn_disable_hook);

        disableHook.performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(disableHook.isChecked());
        assertFalse(hookFlag.exists());
    }

    @Test
    public void flagCheckboxWithRationaleRequestsPermissionOnConfirm() {
        // With the rationale flag set, a click first shows an explanatory dialog instead of
        // requesting the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox quickShow = activity.findViewById(R.id.btn_quick_show);

        quickShow.performClick();
        assertFalse(quickShow.isChecked());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请求申请存储写入权限", shadowOf(dialog).getTitle().toString());

        // The dialog's confirm is on the negative button; clicking it and idling leads to the
        // request with code 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void checkReportShowsDeviceAndMissingHookedApp() throws InterruptedException {
        // No hooked package is installed, so the report must mark it as missing.
        String report = awaitReport(Robolectric.setupActivity(MainActivity.class));

        assertTrue(report, report.contains(Build.MODEL));
        assertTrue(report, report.contains("com.tencent.mm:未安装"));
    }

    @Test
    public void checkReportShowsInstalledHookedAppVersionAndSignature() throws InterruptedException {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "8.0.1";
        wechat.versionCode = 2000;
        byte[] signature = {1, 2, 3, 4};
        // The package carries signatures so the report's MD5 can be compared with toMd5Hex of the
        // same bytes.
        wechat.signatures = new Signature[]{new Signature(signature)};
        shadowOf(app.getPackageManager()).installPackage(wechat);

        String report = awaitReport(Robolectric.setupActivity(MainActivity.class));

        // The version shows as name(code).
        assertTrue(report, report.contains("8.0.1(2000)"));
        assertTrue(report, report.contains(Md5Utils.toMd5Hex(signature)));
    }
}
