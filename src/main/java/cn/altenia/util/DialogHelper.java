/*
 * Builds AlertDialogs and ProgressDialogs with default titles and buttons. Input dialogs stack one
 * EditText per value in a vertical layout. On confirm, they hand every field's text, in order, to
 * an InputValidator that decides whether the dialog closes. Two-button dialogs put the confirm
 * action in the negative button slot and the cancel action in the positive slot, each calling a
 * ResultCallback with null. The show* methods display the dialog before returning it; the create*
 * methods leave showing to the caller.
 */
package cn.altenia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    /**
     * Creates one EditText per inputCount. Entries from hints and content are matched by index, and
     * either list may be null or shorter than inputCount. The dialog is shown before it is
     * returned.
     */
    public static AlertDialog createInputDialog(Context context, String title, final List<String> hints, List content, int inputCount, boolean isSysDialog, final InputValidator<List<String>> validator) {
        // Fields are added in index order, and the confirm listener later reads them back by child
        // position, so the layout must hold only these EditTexts.
        final LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < inputCount; i++) {
            final EditText editText1 = new EditText(context);
            editText1.setTextColor(Color.parseColor("#000000"));
            if (hints != null) {
                if (i < hints.size()) {

                    editText1.setHint(hints.get(i));
                    editText1.setHintTextColor(context.getResources().getColor(android.R.color.darker_gray));

                }
            }
            if (content != null && i < content.size()) {

                Object contentItem = content.get(i);

                if (contentItem != null) {

                    if (contentItem instanceof String) {
                        editText1.setText("" + contentItem);
                    } else if (contentItem instanceof Integer || contentItem instanceof Short) {
                        editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

                        // -1 marks an empty numeric field: content ["a", -1, 3.5] gives a text
                        // field "a", an empty signed-number field and a decimal field "3.5". Items
                        // of other types, such as Long, leave the field empty with the default
                        // input type.
                        if (((Number) contentItem).intValue() != -1) {
                            editText1.setText("" + contentItem);
                        }

                    } else if (contentItem instanceof Double || contentItem instanceof Float) {
                        editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        // Compared as float, so a Double of -1.0 also leaves the field empty.
                        if (((Number) contentItem).floatValue() != -1F) {
                            editText1.setText("" + contentItem);
                        }
                    }
                }

            }
            lay.addView(editText1);
        }


        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setView(lay);
        title = TextUtils.isEmpty(title) ? "温馨提示" : title;
        ab.setTitle(title);
        // Collects the text of each field in layout order and dismisses only when the validator
        // returns true, so validator must not be null. Returning false keeps the dialog open with
        // its input intact.
        final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                ArrayList<String> res = new ArrayList<String>();
                int childCount = lay.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    EditText editText = (EditText) lay.getChildAt(i);
                    String string = editText.getText().toString();
                    res.add(string);
                }
                if (validator.validate(res)) {
                    arg0.dismiss();
                }


            }
        };
        // The confirm label sits on the negative button; its click handling is replaced once the
        // dialog is shown.
        ab.setNegativeButton("确定", null);
        // The positive slot carries the cancel label and only dismisses, without calling the
        // validator.
        ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        final AlertDialog create = ab.create();
        if (isSysDialog) {
            // A system alert window can appear without an Activity but needs the app to hold the
            // SYSTEM_ALERT_WINDOW permission.
            create.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // show() must come first: getButton returns null until the dialog has been shown and its
        // buttons created.
        create.show();
        // Set on the button itself, since a dialog's own button listener always dismisses it.
        create.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // okListener ignores the button id passed here and uses only the dialog reference
                // to dismiss.
                okListener.onClick(create, AlertDialog.BUTTON_NEGATIVE);
            }
        });
        return create;
    }

    /**
     * Decides whether an input dialog may close. It receives the texts of all fields, one per
     * field in display order, possibly empty strings.
     */
    public interface InputValidator<T> {
        /**
         * @param item
         * @return true表示允许关闭dialog，false则不允许.
         */
        public boolean validate(T item);
    }

    /**
     * Returns the dialog unshown. cancelable controls both back-press and outside-touch
     * cancelling, and cancelListener runs only on cancel, not on dismiss. A null title or message
     * gets the default text.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String title, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        /***
         * 创建进度条
         */
        ProgressDialog wzDialog = new ProgressDialog(activity);

        wzDialog.setCanceledOnTouchOutside(cancelable);

        wzDialog.setCancelable(cancelable);

        wzDialog.setOnCancelListener(cancelListener);
        wzDialog.setTitle(title == null ? "温馨提示" : title);
        wzDialog.setMessage(message == null ? "加载中" : message);

        return wzDialog;
    }

    /**
     * Not cancelable by the user, so the caller must dismiss it when the work ends.
     */
    public static ProgressDialog createDefaultProgressDialog(Activity activity) {
        /***
         * 默认构造进度条
         */


        return createProgressDialog(activity, null, null, false, null);


    }

    public static Dialog showMessage(Context context, String message) {
        return showMessageDialog(context, message, null, null);
    }

    public static Dialog showMessageWithTitle(Context context, String message, String title) {
        return showMessageDialog(context, message, title, null);
    }

    /**
     * A null okListener still closes the dialog, since AlertDialog buttons dismiss after their
     * listener runs. Unlike the two-button dialogs, this one can be cancelled with back.
     */
    public static Dialog showMessageDialog(Context context, String message, String title,
                                           DialogInterface.OnClickListener okListener) {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setTitle(TextUtils.isEmpty(title) ? "温馨提示" : title);
        localBuilder.setMessage(message);
        localBuilder.setNegativeButton("确定", okListener);

        AlertDialog show = localBuilder.create();
        show.show();

        return show;
    }


    public static AlertDialog showConfirmDialog(Context context, String title, String message,
                                                final ResultCallback<Void> callback) {
        return showTwoButtonDialogWithTitle(context, title, message, callback, null);
    }

    /**
     * Shows a confirm dialog with an empty message and no cancel callback, so cancelling just
     * closes it.
     */
    public static AlertDialog showConfirm(Context context, String title, final ResultCallback<Void> callback) {
        return showConfirmDialog(context, title, "", callback);
    }

    /**
     * @param callback       ok键位回调
     * @param cancelCallback 取消键位回调，也可以不实现.
     * @return button ok 可能会是"确定" ，取消的话则相反.
     */


    public static AlertDialog showTwoButtonDialog(Context context, String message,
                                                  final ResultCallback<Void> callback, final ResultCallback<Void> cancelCallback) {
        return showTwoButtonDialogWithTitle(context, null, message, callback, cancelCallback);
    }

    /**
     * 两按钮带标题
     */


    public static AlertDialog showTwoButtonDialogWithTitle(Context context, String title, String message,
                                       final ResultCallback<Void> callback, final ResultCallback<Void> cancelCallback) {
        AlertDialog create = createTwoButtonDialog(context, title, message, callback, cancelCallback);
        create.show();
        return create;
    }

    /**
     * Takes the cancel label before the ok label, then passes them to createCustomDialog in its
     * ok-then-cancel order. Null labels fall back to the system texts.
     */
    public static AlertDialog showCustomDialog(Context context, String title, String message,
                                                       final String buttonTitleCancel, final String buttonTitleOk,
                                                       final ResultCallback<Void> callback, final ResultCallback<Void> cancelCallback) {
        AlertDialog create = createCustomDialog(context, title, message, buttonTitleOk, buttonTitleCancel, callback, cancelCallback);
        create.show();
        return create;
    }

    /**
     * 创建两个按钮.
     */
    public static AlertDialog createTwoButtonDialog(Context context, String title, String message, final ResultCallback<Void> callback, final ResultCallback<Void> cancelCallback) {
        return createCustomDialog(context, title, message, null, null, callback, cancelCallback);

    }
    /**
     * 创建自定义两个按钮
     */
    public static AlertDialog createCustomDialog(Context context, String title, String message, final String buttonTitleOk, final String buttonTitleCancel, final ResultCallback<Void> callback, final ResultCallback<Void> cancelCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Back and outside touches cannot close the dialog, so one of the two buttons must be
        // pressed.
        builder.setCancelable(false);

        builder.setTitle(TextUtils.isEmpty(title) ? "温馨提示" : title);

        builder.setMessage(message);

        // The positive slot holds the cancel action; with a null cancelCallback the button only
        // dismisses.
        builder.setPositiveButton(buttonTitleCancel == null ? context.getResources().getString(android.R.string.cancel) : buttonTitleCancel, cancelCallback == null ? null : new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                cancelCallback.onResult(null);
            }

        });

        // The negative slot holds the confirm action. callback must not be null, because it is
        // always called, with a null result.
        builder.setNegativeButton(buttonTitleOk == null ? context.getResources().getString(android.R.string.ok) : buttonTitleOk, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {

                callback.onResult(null);
            }

        });
        return builder.create();
    }

}
