/*
 * Stand-in for the SDK's dialog helpers: plain AlertDialogs with the texts and listeners given.
 * Obfuscated callers of the SDK (a(..), b(..)) are pointed at the readable names here.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

public final class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SaveListener {
        /** Returns whether the dialog may close. */
        boolean onSave(String text);

        void onCancel();
    }

    public interface SingleChooseListener {
        void onChoose(int index);

        /** The dialog was closed without a choice. */
        default void onCancelClick() {
        }
    }

    static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    static String or(String text, Context context, int fallback) {
        return TextUtils.isEmpty(text) ? context.getString(fallback) : text;
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, ConfirmListener listener) {
        return builder(context, title, message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                }).show();
    }

    /** One button with the confirm text; closing the dialog otherwise counts as cancel. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                ConfirmAndCancelListener listener) {
        return builder(context, title, message)
                .setPositiveButton(or(confirm, context, android.R.string.ok), (d, w) -> listener.onConfirmClick())
                .setOnCancelListener(d -> listener.onCancelClick()).show();
    }

    /** A confirm dialog with the given labels; an empty cancel label shows the confirm button only. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                String cancel, BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = builder(context, title, message).setCancelable(false)
                .setPositiveButton(or(confirm, context, android.R.string.ok), (d, w) -> {
                    if (listener != null) {
                        listener.onConfirm(d);
                    }
                });
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (d, w) -> {
                if (listener != null) {
                    listener.onCancel(d);
                }
            });
        }
        return builder.show();
    }

    /** As above; cancelable tells whether back or a touch outside closes it. */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String confirm,
                                                String cancel, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        AlertDialog dialog = showConfirmDialog(context, title, message, confirm, cancel, listener);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirm, String cancel,
                                                         ConfirmAndCancelListener listener) {
        return builder(context, title, message)
                .setPositiveButton(or(confirm, context, android.R.string.ok), (d, w) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                })
                .setNegativeButton(or(cancel, context, android.R.string.cancel), (d, w) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }).show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirm, String cancel, boolean cancelable,
                                                         BooleanConfirmAndCancelListener listener) {
        AlertDialog dialog = builder(context, title, message).setCancelable(cancelable)
                .setPositiveButton(or(confirm, context, android.R.string.ok), null)
                .setNegativeButton(or(cancel, context, android.R.string.cancel), null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener == null || listener.onConfirm(dialog)) {
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener == null || listener.onCancel(dialog)) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static AlertDialog showInputDialog(Context context, String title, String message, String hint,
                                              String text, String confirm, String cancel, SaveListener listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(text);
        AlertDialog dialog = builder(context, title, message).setView(input)
                .setPositiveButton(or(confirm, context, android.R.string.ok), null)
                .setNegativeButton(or(cancel, context, android.R.string.cancel), (d, w) -> listener.onCancel())
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onSave(input.getText().toString())) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static AlertDialog showSingleChooseDialog(Context context, String title, String message, String[] items,
                                                     boolean cancelable, SingleChooseListener listener) {
        return builder(context, title, null).setCancelable(cancelable)
                .setItems(items, (d, which) -> listener.onChoose(which))
                .setOnCancelListener(d -> listener.onCancelClick()).show();
    }

    // personal-message
    /** A list of choices with a cancel button. */
    public static AlertDialog showSingleChooseDialog(Context context, String title, String message, String[] items,
                                                     String cancel, SingleChooseListener listener) {
        return builder(context, title, null)
                .setItems(items, (d, which) -> listener.onChoose(which))
                .setNegativeButton(or(cancel, context, android.R.string.cancel), (d, w) -> listener.onCancelClick()).show();
    }

    /** A list of choices with the current one checked; picking one closes it. */
    public static AlertDialog showSingleChooseDialog(Context context, String title, String message, String[] items,
                                                     int checked, SingleChooseListener listener) {
        return builder(context, title, null)
                .setSingleChoiceItems(items, checked, (d, which) -> {
                    d.dismiss();
                    listener.onChoose(which);
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancelClick()).show();
    }
}
