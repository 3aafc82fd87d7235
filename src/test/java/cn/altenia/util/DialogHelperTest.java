/*
 * Robolectric tests of DialogHelper's builders, checked through the shadow dialogs: titles,
 * messages, button labels, input field setup and which callback each button runs. Clicks go
 * through click(), so work they post runs before the checks.
 */
package cn.altenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    /**
     * A started Activity, so the dialogs have a window to show in.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Names of the callbacks that ran, in order, within one test.
     */
    private final List<String> ran = new ArrayList<String>();

    /**
     * Each callback records its name so tests can tell which button fired which callback.
     */
    private ResultCallback<Void> callback(final String name) {
        return new ResultCallback<Void>() {
            @Override
            public void onResult(Void unused) {
                ran.add(name);
            }
        };
    }

    /**
     * performClick alone leaves the dismiss and listener work it posted in the queue; idling the
     * main looper runs it before the asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String label(AlertDialog dialog, int button) {
        return dialog.getButton(button).getText().toString();
    }

    @Test
    public void inputDialogHandsTextsToValidatorAndStaysOpenUntilValid() {
        final List<List<String>> seen = new ArrayList<List<String>>();
        final boolean[] valid = {false};
        // The Integer default -1 gives the second field a signed-number input type, and its text
        // comes back empty rather than "-1".
        AlertDialog dialog = DialogHelper.createInputDialog(activity, "输入", Arrays.asList("名字", "数量"),
                Arrays.asList("张三", -1), 2, false, new DialogHelper.InputValidator<List<String>>() {
                    @Override
                    public boolean validate(List<String> item) {
                        seen.add(item);
                        return valid[0];
                    }
                });
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        assertEquals(2, fields.getChildCount());
        EditText count = (EditText) fields.getChildAt(1);
        assertEquals("数量", count.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, count.getInputType());
        // The confirm button sits in the negative slot, not the positive one.
        assertEquals("确定", label(dialog, AlertDialog.BUTTON_NEGATIVE));

        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("张三", ""), seen.get(0));
        // A failing validator keeps the dialog open, so the button must not dismiss it by default.
        assertTrue(dialog.isShowing());

        valid[0] = true;
        // The same click now passes validation and closes the dialog.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogsTakeGivenOrDefaultTexts() {
        ProgressDialog given = DialogHelper.createProgressDialog(activity, "标题", "内容", true, null);
        ProgressDialog byDefault = DialogHelper.createDefaultProgressDialog(activity);
        given.show();
        byDefault.show();

        assertEquals("标题", title(given));
        assertEquals("内容", shadowOf(given).getMessage().toString());
        assertTrue(shadowOf(given).isCancelable());
        // Defaults are a fixed title and message, and the dialog is not cancelable.
        assertEquals("温馨提示", title(byDefault));
        assertEquals("加载中", shadowOf(byDefault).getMessage().toString());
        assertFalse(shadowOf(byDefault).isCancelable());
    }

    @Test
    public void messageDialogsShowMessageTitleAndOkListener() {
        final boolean[] ok = {false};
        // These return a Dialog, cast here to reach button and shadow checks.
        AlertDialog plain = (AlertDialog) DialogHelper.showMessage(activity, "你好");
        AlertDialog titled = (AlertDialog) DialogHelper.showMessageWithTitle(activity, "你好", "标题");
        AlertDialog withListener = (AlertDialog) DialogHelper.showMessageDialog(activity, "你好", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ok[0] = true;
            }
        });

        assertTrue(plain.isShowing());
        // Without a title argument, the default title appears.
        assertEquals("温馨提示", title(plain));
        assertEquals("你好", message(plain));
        assertEquals("标题", title(titled));
        // The listener sits on the negative button, which is labelled with the confirm text.
        assertEquals("确定", label(withListener, AlertDialog.BUTTON_NEGATIVE));
        click(withListener, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ok[0]);
    }

    @Test
    public void twoButtonDialogsShowTitleAsTitleAndMessageAsMessage() {
        // showConfirmDialog takes the title first, then the message.
        AlertDialog confirm = DialogHelper.showConfirmDialog(activity, "标题", "内容", callback("ok"));
        AlertDialog untitled = DialogHelper.showTwoButtonDialog(activity, "内容", callback("ok"), callback("cancel"));

        assertEquals("标题", title(confirm));
        assertEquals("内容", message(confirm));
        assertEquals("温馨提示", title(untitled));
        assertEquals("内容", message(untitled));
        // The untitled dialog puts the platform OK text on its negative button.
        assertEquals(activity.getString(android.R.string.ok), label(untitled, AlertDialog.BUTTON_NEGATIVE));
        // The positive button runs the second callback, so the list holds only "cancel".
        click(untitled, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("cancel"), ran);
    }

    @Test
    public void customDialogButtonsRunTheCallbackOfTheirLabel() {
        // Labels are passed cancel first, then ok. The dialog puts the ok label on the negative
        // button and the cancel label on the positive one.
        AlertDialog dialog = DialogHelper.showCustomDialog(activity, "标题", "内容", "不要", "好的", callback("ok"), callback("cancel"));

        assertEquals("好的", label(dialog, AlertDialog.BUTTON_NEGATIVE));
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("不要", label(dialog, AlertDialog.BUTTON_POSITIVE));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Each button runs the callback that matches its label, in click order.
        assertEquals(Arrays.asList("ok", "cancel"), ran);
    }
}
