/*
 * Builds the preview screen of a hooking module. It shows donation QR codes full screen, reports
 * whether the hook framework is active, and toggles feature flags. It also runs a background
 * device check whose HTML result fills a text view. Each flag is the presence of a path under
 * external storage: a check box reads it when the view is built, and onCheckedChanged hands
 * changes to setFlagFile, which creates or deletes that path. That only happens once the storage
 * write permission is available; otherwise the toggle is reverted and the permission is requested.
 */
package cn.jpush.android;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.altenia.common.GlobalHook;
import cn.altenia.common.HookApplication;
import cn.altenia.common.VirtualEnvChecker;
import cn.altenia.keepnotpro.FixCons;
import cn.altenia.keepnotpro.KeepUtil;
import cn.altenia.util.AlipayHelper;
import cn.altenia.util.DialogHelper;
import cn.altenia.util.PackageUtil;
import cn.altenia.util.PermissionHelper;
import cn.altenia.util.WechatPlusInstaller;
import cn.altenia.wechat.plus.R;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.File;
import java.util.concurrent.Callable;

public class DonatePreviewFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned in onViewReady before onVisible starts the background check, because the check's
     * result callback writes into this view.
     */
    private TextView checkInfoView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_q_plus_preview;
    }

    @Override
    protected String getTagName() {
        return "preview";
    }

    @Override
    public void onViewReady(final View rootView, Bundle savedInstanceState) {
        Context context = rootView.getContext();
        // One Toast is created up front and reused with setText, so repeated taps on the QR codes
        // update a single toast.
        final Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // Shared by the four QR image views; the tapped view must be an ImageView because its
        // drawable is copied into the overlay.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View qrCodeView) {

                // Shows the tapped QR code full screen so it can be captured with a screenshot
                final ImageView imageView = new ImageView(rootView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


                ((Activity)rootView.getContext()).addContentView(imageView, layoutParams);
                toast.setText("请按音量减和电源键截屏，然后使用相应的软件扫码!");
                toast.show();
                imageView.setImageDrawable(((ImageView) qrCodeView).getDrawable());
                imageView.setBackgroundColor(Color.WHITE);
                // Tapping the overlay removes it from its parent, which returns the screen to the
                // preview.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ViewGroup) imageView.getParent()).removeView(view);
                    }
                });

            }
        };
        rootView.findViewById(R.id.iv1).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.iv2).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.iv3).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.btn_alipay_shang).setOnClickListener(this);
        rootView.findViewById(R.id.btn_watch_video_course).setOnClickListener(this);
        rootView.findViewById(R.id.iv4).setOnClickListener(onClickListener);

        // The status text is chosen from three cases: framework active, a puppet environment, or
        // the virtual-environment check.
        TextView statutTextView = rootView.findViewById(R.id.tv_status);
        // While the framework is not active, tapping the status shows a hint and launches the
        // framework installer app.
        if (!GlobalHook.isXposedActive()) {
            rootView.findViewById(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "要让其激活,请打开xposed模块,并勾选本模块!", Toast.LENGTH_SHORT).show();
                    PackageUtil.launchApp(getContext(), "de.robv.android.xposed.installer");
                }
            });

            // In the puppet case, an existing disable file means red and "disabled". Otherwise the
            // colour depends on the hooked app: green if it holds the storage write permission,
            // blue if it does not.
            if (KeepUtil.isPuppetSoftware()) {

                File disabledFile = KeepUtil.DISABLE_FILE_PUPPET_DIR;
                if (disabledFile.exists()) {
                    statutTextView.setText("傀儡环境(框架已禁用");
                    statutTextView.setTextColor(Color.RED);


                } else {
                    boolean isFileWriterAllow = KeepUtil.getCurrentContext().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, KeepUtil.getHookedAppPackageName()) == PackageManager.PERMISSION_GRANTED;
                    if (isFileWriterAllow) {
                        statutTextView.setText("Puppet环境(框架已启用)");
                        statutTextView.setTextColor(Color.parseColor("#178A3D"));

                    } else {
                        statutTextView.setTextColor(Color.BLUE);
                        statutTextView.setText("Puppet环境(框架已启用但傀儡未获得存储权限)");
                    }
                }


            } else {
                // Outside a puppet environment, the virtual-environment check decides. If it
                // reports an install, the text is blue and varies with isExposedActive; if not,
                // the text is red "not activated".
                boolean isTaichi = VirtualEnvChecker.isTaichiInstalled(HookApplication.getAppContext());


                if (isTaichi) {
                    if (VirtualEnvChecker.isExposedActive()) {
                        statutTextView.setText("太极环境(已启用V++)");
                    } else {
                        statutTextView.setText("太极环境(未启用V++)");
                    }

                    statutTextView.setTextColor(Color.BLUE);
                } else {
                    statutTextView.setText("状态:未激活");
                    statutTextView.setTextColor(Color.RED);
                }
            }

        } else {
            // The active case uses fixed green text.
            statutTextView.setText("状态:已激活,生效时间:2019-05-26 14:43:45");
            statutTextView.setTextColor(Color.parseColor("#178A3D"));
        }

        // The box starts checked when the flag path exists. The listener is attached after
        // setChecked, so this initial state does not trigger onCheckedChanged and write the file
        // back.
        CheckBox disable_hook_checkbox=rootView.findViewById(R.id.btn_disable_hook);
        File disableFlagFile = new File("/sdcard/wxplugin/configwechat/DISABLE_HOOK_FLAG");
        disable_hook_checkbox.setChecked(disableFlagFile.exists());
        disable_hook_checkbox.setOnCheckedChangeListener(this);


        CheckBox showCheckbox = rootView.findViewById(R.id.btn_quick_show);
        File file = new File(FixCons.SDCARD_DISABLE_COMPATIBLE_FLAG);
        showCheckbox.setChecked(file.exists());
        showCheckbox.setOnCheckedChangeListener(this);


        checkInfoView = rootView.findViewById(R.id.tv_check_info);
        // handleCheckInfo runs straight after onVisible starts its background task, so it sees
        // whatever text the view holds at that moment.
        onVisible();
        handleCheckInfo(checkInfoView);
    }

    @Override
    public void onVisible() {

        // The dialog is dismissed only in showResult, after a result arrives.
        final ProgressDialog progressDialog = DialogHelper.createDefaultProgressDialog(getActivity());
        progressDialog.setMessage("检测中");
        // reportDeviceInfo runs inside the Callable, off the caller, and its Pair<Boolean, String>
        // is emitted to the subscriber below.
        TaskExecutor.execute(new Callable() {
            @Override
            public Object call() {
                return queryReport();
            }

            private Pair<Boolean, String> queryReport() {

                return WechatPlusInstaller.reportDeviceInfo(HookApplication.getAppContext(), false);
            }
        }).subscribe(new Subscriber() {

            @Override
            public void onSubscribe(Subscription s) {

            }

            @Override
            public void onNext(Object o) {
                // This unchecked cast relies on call() returning the Pair built by queryReport.
                showResult((Pair<Boolean, String>) o);

            }

            private void showResult(Pair<Boolean, String> booleanStringPair) {

                // Only the String half of the Pair is used; it is parsed as HTML so markup in the
                // report is rendered, and the Boolean is ignored.
                checkInfoView.setText(Html.fromHtml(booleanStringPair.second));
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                // The application context is used, so this toast does not depend on the fragment
                // still being attached.
                Toast.makeText(HookApplication.getAppContext(), "错误" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The match is a plain substring search on the view's current text; on a match
     * KeepUtil.isNeedContinue is called with an empty string and its result is not used.
     */
    private void handleCheckInfo(TextView checkInfoView) {
        if (checkInfoView.getText().toString().contains("demouser")) {
            KeepUtil.isNeedContinue("");
        }
    }

    @Override
    public void onClick(View view) {

        // Only the two buttons that onViewReady registers with this fragment as listener are
        // handled; other ids fall through doing nothing.
        switch (view.getId()) {
            case R.id.btn_alipay_shang: {
                // With the payment app installed it is opened with a fixed code; otherwise the
                // user only gets a toast explaining what to install and search.
                if (AlipayHelper.isAlipayInstalled(HookApplication.getAppContext())) {
                    AlipayHelper.openAlipayWithCode(HookApplication.getAppContext(), "ALIPAY_CODE_PLACEHOLDER");
                } else {
                    Toast.makeText(HookApplication.getAppContext(), "你还没有安装支付宝?你是新用户么？安装支付宝后记得拷贝复制搜索码 100000000领取红包然后当天使用哈，", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btn_watch_video_course: {
                // The search code is copied before the app is launched, so the user can paste it
                // straight into the app's search box.
                PackageUtil.copyToClipboard(HookApplication.getAppContext(), "支付宝搜索码100000000");
                Toast.makeText(getContext(), "搜索码 100000000 已复制到剪辑版，请前往支付宝点击搜索框粘贴搜索。", Toast.LENGTH_SHORT).show();
                PackageUtil.launchApp(getContext(), "com.eg.android.AlipayGphone");

            }
            break;
        }


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each case maps a check box id to its own flag path and passes the new checked state to
        // setFlagFile; unknown ids are ignored.
        switch (compoundButton.getId()) {

            case R.id.btn_disable_hook: {
                File disableFlagFile = new File("/sdcard/wxplugin/configwechat/DISABLE_HOOK_FLAG");
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;
            case R.id.btn_quick_show: {
                File disableFlagFile = new File(FixCons.SDCARD_DISABLE_COMPATIBLE_FLAG);
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;

            case R.id.btn_error_continue_exec: {
                File disableFlagFile = new File("/sdcard/wxplugin/configwechat/ERROR_CONTINUE_EXEC");
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;
            case R.id.btn_launch_auto_upgrade_so: {
                File disableFlagFile = new File("/sdcard/wxplugin/configwechat/AUTO_INSTALL_ENCRYPT_LIBRARY");
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;
            case R.id.btn_launch_auto_upgrade_so_not_root_mode: {
                File disableFlagFile = new File("/sdcard/wxplugin/configwechat/AUTO_INSTALL_ENCRYPT_LIBRARY_MODE_NOT_ROOT");
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;
            case R.id.btn_install_so_to_data_dir: {
                File disableFlagFile = new File("/sdcard/wxplugin/configwechat/INSTALL_SO_TO_DATA_DIR");
                setFlagFile(getActivity(), b, disableFlagFile, compoundButton);
            }
            break;

        }
    }

    /**
     * On Android versions below M, the storage permission is granted at install time, so the
     * permission result is not checked there. Checking creates the path with mkdirs, so the flag
     * is a directory. If creation fails, the box is unchecked and a toast is shown; if the path
     * already exists, nothing changes. Unchecking deletes the path and then tests existence again,
     * because delete's result is not read.
     */
    private static void setFlagFile(Activity activity, boolean isChecked, File disableFlagFile, Checkable compoundButton) {
        if (PermissionHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isChecked) {
                if (!disableFlagFile.exists()) {
                    if (!disableFlagFile.mkdirs()) {
                        compoundButton.setChecked(false);
                        Toast.makeText(HookApplication.getAppContext(), "操作失败，没有权限!!", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                if (disableFlagFile.exists()) {
                    disableFlagFile.delete();
                    if (disableFlagFile.exists()) {
                        Toast.makeText(HookApplication.getAppContext(), "操作失败!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Permission missing: ask for it and revert the toggle
            if (PermissionHelper.shouldShowRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When a rationale should be shown, the permission request is made only after the
                // user confirms the dialog; both branches use request code 1.
                DialogHelper.showConfirm(activity, "请求申请存储写入权限", new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                });

                // No file was changed, so the box is flipped back away from the state the user
                // just selected.
                compoundButton.setChecked(!compoundButton.isChecked());

            } else {
                // Without a rationale, the permission is requested at once.
                PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                // Both branches revert the toggle; the user has to tap the box again once the
                // permission is granted.
                compoundButton.setChecked(!compoundButton.isChecked());
            }
        }
    }
}
