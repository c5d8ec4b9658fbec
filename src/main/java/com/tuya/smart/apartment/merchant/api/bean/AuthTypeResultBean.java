/*
 * Parcelable record of a password's status, type, authPwdId and personId. writeToParcel writes the
 * two ints and then the two strings, and the Parcel constructor reads them back in the same order.
 * CREATOR calls that constructor to rebuild instances on the receiving side.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthTypeResultBean implements Parcelable {

    private int pwdStatus;
    private int pwdType;
    private String authPwdId;
    private String personId;

    /**
     * The read order must mirror writeToParcel exactly, because swapping the two readInt calls
     * would silently exchange pwdStatus and pwdType.
     */
    protected AuthTypeResultBean(Parcel in) {
        pwdStatus = in.readInt();
        pwdType = in.readInt();
        authPwdId = in.readString();
        personId = in.readString();
    }

    public AuthTypeResultBean() {

    }

    public static final Creator<AuthTypeResultBean> CREATOR = new Creator<AuthTypeResultBean>() {
        @Override
        public AuthTypeResultBean createFromParcel(Parcel in) {
            return new AuthTypeResultBean(in);
        }

        @Override
        public AuthTypeResultBean[] newArray(int size) {
            return new AuthTypeResultBean[size];
        }
    };

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public String getAuthPwdId() {
        return authPwdId;
    }

    public void setAuthPwdId(String authPwdId) {
        this.authPwdId = authPwdId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public int describeContents() {
        // Zero is returned because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pwdStatus);
        parcel.writeInt(pwdType);
        // Null strings are allowed here, since Parcel.writeString records a null and readString
        // returns it as null again.
        parcel.writeString(authPwdId);
        parcel.writeString(personId);
    }
}
