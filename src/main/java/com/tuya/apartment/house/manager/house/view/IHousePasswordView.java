package com.tuya.apartment.house.manager.house.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * Contract for a screen that shows a house password and supplies the house id and password type.
 */
public interface IHousePasswordView extends IView {

    String getPassword();
    void showPassword(String password, String passwordTag);
    void showPasswordWithExpiry(String password, String passwordTag, String expiry);
    String getHouseId();
    String getPasswordType();

}
