/* Stand-in for the SDK's log-off password view: told whether the password was verified. */
package com.tuya.smart.login.base.view;

public interface ILogoffPasswordInputView {
    void onPasswordVerified();

    void onPasswordVerifyFailed(String errorCode, String error);
}
