/*
 * Carries a person and the nested AuthPwdBean list across a Parcel. writeToParcel writes the ten
 * fields in a fixed sequence, the Parcel constructor rebuilds them, and CREATOR is the entry point
 * the framework calls to unparcel. The three PwdParamBean fields go through writeParcelable and
 * readParcelable, and authPwd through writeTypedList and createTypedArrayList with
 * AuthPwdBean.CREATOR. The rest is getters and setters with no checks.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tenant of a check-in: who the person is, the opening modes (auth passwords) granted to the
 * person, and the credentials entered for a new opening mode (door card, ID card, online password)
 * on their way to the cloud. Parcelable so screens hand persons on; the read order in the
 * constructor follows the write order in writeToParcel.
 */
public class AmPersonBean implements Parcelable {
    private String personId;
    private String name;
    /**
     * An int that defaults to 0, which is neither value getSex documents.
     */
    private int sex;
    private String countryCode;
    private String phone;
    private String idCard;
    /**
     * A null list survives the trip as null: writeTypedList writes -1 for it and
     * createTypedArrayList returns null on -1.
     */
    private List<AuthPwdBean> authPwd;
    /**
     * May be null: writeParcelable writes a null marker and readParcelable gives null back for it.
     */
    private PwdParamBean doorCardPwdParamBean;
    private PwdParamBean idCardPwdParamBean;
    private PwdParamBean onlinePwdParamBean;

    public AmPersonBean() {
    }

    /**
     * A field added to only one side shifts every later read; for example, a new String written
     * after name would be read here as sex.
     */
    protected AmPersonBean(Parcel in) {
        personId = in.readString();
        name = in.readString();
        sex = in.readInt();
        countryCode = in.readString();
        phone = in.readString();
        idCard = in.readString();
        // Needs AuthPwdBean.CREATOR because writeTypedList stores no class names, only each item's
        // own fields.
        authPwd = in.createTypedArrayList(AuthPwdBean.CREATOR);
        // The class loader lets the Parcel find PwdParamBean's CREATOR from the class name written
        // by writeParcelable.
        doorCardPwdParamBean = in.readParcelable(PwdParamBean.class.getClassLoader());
        idCardPwdParamBean = in.readParcelable(PwdParamBean.class.getClassLoader());
        onlinePwdParamBean = in.readParcelable(PwdParamBean.class.getClassLoader());
    }

    /**
     * A Parcelable must have this static CREATOR; without it, reading an AmPersonBean from a
     * Parcel fails at runtime.
     */
    public static final Creator<AmPersonBean> CREATOR = new Creator<AmPersonBean>() {
        @Override
        public AmPersonBean createFromParcel(Parcel in) {
            return new AmPersonBean(in);
        }

        @Override
        public AmPersonBean[] newArray(int size) {
            // Only allocates the array; the framework fills its slots.
            return new AmPersonBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(personId);
        parcel.writeString(name);
        parcel.writeInt(sex);
        parcel.writeString(countryCode);
        parcel.writeString(phone);
        parcel.writeString(idCard);
        parcel.writeTypedList(authPwd);
        // flags are passed on, so the nested beans write with the same flags as this one.
        parcel.writeParcelable(doorCardPwdParamBean, flags);
        parcel.writeParcelable(idCardPwdParamBean, flags);
        parcel.writeParcelable(onlinePwdParamBean, flags);
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 1 man, 2 woman. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public List<AuthPwdBean> getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(List<AuthPwdBean> authPwd) {
        this.authPwd = authPwd;
    }

    public PwdParamBean getDoorCardPwdParamBean() {
        return doorCardPwdParamBean;
    }

    public void setDoorCardPwdParamBean(PwdParamBean doorCardPwdParamBean) {
        this.doorCardPwdParamBean = doorCardPwdParamBean;
    }

    public PwdParamBean getIdCardPwdParamBean() {
        return idCardPwdParamBean;
    }

    public void setIdCardPwdParamBean(PwdParamBean idCardPwdParamBean) {
        this.idCardPwdParamBean = idCardPwdParamBean;
    }

    public PwdParamBean getOnlinePwdParamBean() {
        return onlinePwdParamBean;
    }

    public void setOnlinePwdParamBean(PwdParamBean onlinePwdParamBean) {
        this.onlinePwdParamBean = onlinePwdParamBean;
    }

    /**
     * One opening mode granted to the person: its pwdType (1 online password, 2 offline password,
     * 6 app dynamic password, 7 door card, 8 ID card, 9 phone opens) and pwdStatus (1 updating,
     * 2 set, 3 failed).
     */
    public static class AuthPwdBean implements Parcelable {
        private String authPwdId;
        /**
         * Plain ints with no check against the codes listed above; 0 until set.
         */
        private int pwdType;
        private int pwdStatus;

        public AuthPwdBean() {
        }

        /**
         * Reads authPwdId, pwdType and pwdStatus in the order writeToParcel writes them.
         */
        protected AuthPwdBean(Parcel in) {
            authPwdId = in.readString();
            pwdType = in.readInt();
            pwdStatus = in.readInt();
        }

        /**
         * Used by AmPersonBean's createTypedArrayList, so renaming or removing it breaks
         * unparceling of the outer bean.
         */
        public static final Creator<AuthPwdBean> CREATOR = new Creator<AuthPwdBean>() {
            @Override
            public AuthPwdBean createFromParcel(Parcel in) {
                return new AuthPwdBean(in);
            }

            @Override
            public AuthPwdBean[] newArray(int size) {
                return new AuthPwdBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(authPwdId);
            parcel.writeInt(pwdType);
            parcel.writeInt(pwdStatus);
        }

        public String getAuthPwdId() {
            return authPwdId;
        }

        public void setAuthPwdId(String authPwdId) {
            this.authPwdId = authPwdId;
        }

        public int getPwdType() {
            return pwdType;
        }

        public void setPwdType(int pwdType) {
            this.pwdType = pwdType;
        }

        public int getPwdStatus() {
            return pwdStatus;
        }

        public void setPwdStatus(int pwdStatus) {
            this.pwdStatus = pwdStatus;
        }
    }
}
