/* Stand-in for the SDK dialog listener: each answer returns whether the dialog may close. */
package com.tuya.smart.uispecs.component.dialog;

public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
