/* Stand-in for the SDK's log-off view: the account whose verification code is requested. */
package com.tuya.smart.login.base.view;

public interface ILogoffUserView {
    String getCountryCode();

    String getAccount();

    int getCodeType();
}
