/*
 * Carries one password record (id, password text, validity window, name, type, status, send time
 * and sender) and makes it Parcelable so it can move between Android components. writeToParcel and
 * the Parcel constructor must write and read the fields in the same order. The two nullable
 * Integer fields get a presence byte so that null survives the round trip. getStatusEnum and
 * getTypeEnum turn those raw integers into enum values on each call.
 */
package com.tuya.onelock.sdk.password.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PasswordType;
import unnamed.ValidityState;

public class PasswordAcquireBean implements Parcelable {
    /**
     * 密码id
     */
    public long pwdId;
    /**
     * 密码
     */
    public String pwd;
    /**
     * 开始时间
     */
    public long gmtStart;
    /**
     * 结束时间
     */
    public long gmtExpired;
    /**
     * 密码名字
     */
    public String pwdName;
    /**
     * 密码类型
     */
    public Integer pwdType;
    /**
     * 密码状态
     */
    public Integer status;
    /**
     * 密码发送时间戳
     */
    public long sendTime;
    /**
     * 用户id
     */
    public String fromUserId;
    /**
     * 用户名称
     */
    public String fromUserName;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getGmtExpired() {
        return gmtExpired;
    }

    public long getGmtStart() {
        return gmtStart;
    }

    public String getPwd() {
        return pwd;
    }

    public long getPwdId() {
        return pwdId;
    }

    public String getPwdName() {
        return pwdName;
    }

    public Integer getPwdType() {
        return pwdType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Passes status unchanged, possibly null, to ValidityState.to, so how null or an unknown code
     * is mapped is decided there.
     */
    public ValidityState getStatusEnum() {
        return ValidityState.to(status);
    }

    /**
     * The same lookup as getStatusEnum, but on pwdType through PasswordType.to; the stored Integer
     * is never changed.
     */
    public PasswordType getTypeEnum() {
        return PasswordType.to(pwdType);
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setGmtExpired(long gmtExpired) {
        this.gmtExpired = gmtExpired;
    }

    public void setGmtStart(long gmtStart) {
        this.gmtStart = gmtStart;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdId(long pwdId) {
        this.pwdId = pwdId;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    public void setPwdType(Integer pwdType) {
        this.pwdType = pwdType;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the whole wire format, since a Parcel stores no field names. The
        // constructor below must read the same ten fields in the same order, so adding or moving a
        // field means changing both sides together.
        dest.writeLong(this.pwdId);
        dest.writeString(this.pwd);
        dest.writeLong(this.gmtStart);
        dest.writeLong(this.gmtExpired);
        dest.writeString(this.pwdName);
        // Presence byte: 0 means null and nothing follows, 1 means an int follows. For example,
        // pwdType 3 writes byte 1 then int 3, while null writes only byte 0.
        if (this.pwdType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pwdType);
        }
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        dest.writeLong(this.sendTime);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserName);
    }

    /**
     * Leaves pwdType and status null and every primitive at 0 until the setters fill them.
     */
    public PasswordAcquireBean() {
    }

    public PasswordAcquireBean(Parcel in) {
        this.pwdId = in.readLong();
        this.pwd = in.readString();
        this.gmtStart = in.readLong();
        this.gmtExpired = in.readLong();
        this.pwdName = in.readString();
        // Reads back the presence byte; any nonzero value counts as present. The int is read only
        // in that case, which keeps every later read lined up with what was written.
        if (in.readByte() == 0) {
            this.pwdType = null;
        } else {
            this.pwdType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.sendTime = in.readLong();
        this.fromUserId = in.readString();
        this.fromUserName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PasswordAcquireBean> CREATOR = new Parcelable.Creator<PasswordAcquireBean>() {
        @Override
        public PasswordAcquireBean createFromParcel(Parcel source) {
            return new PasswordAcquireBean(source);
        }

        @Override
        public PasswordAcquireBean[] newArray(int size) {
            return new PasswordAcquireBean[size];
        }
    };
}
