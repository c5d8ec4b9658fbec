package com.tuya.apartment.house.manager.house.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * Contract for the house-password authorisation form: shows the room's address and the chosen country,
 * and supplies the name, mobile and identity label.
 */
public interface IHousePasswordView extends IView {

    String getPersonName();
    void showCountry(String countryCode, String countryName);
    void showRoomAddress(String homeAddress, String block, String room);
    String getMobile();
    String getIdentityLabel();

}
