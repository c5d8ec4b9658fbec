/*
 * Holds one unlock method record (its id, detail, validity window, name, use type, send time,
 * phase and sender) and makes it Parcelable. Every field is a primitive or a String, so
 * writeToParcel and the Parcel constructor exchange them in one fixed order with no presence
 * markers. phase and useType are stored as raw ints and turned into enums only when asked, through
 * UnlockModePhase.to and PnType.to.
 */
package com.tuya.onelock.sdk.unlockmode.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UnlockModePhase;
import unnamed.PnType;

public class UnlockModeRecord implements Parcelable {
    /**
     * 解锁方式id
     */
    public long opModeId;
    /**
     * 操作解锁方式详情
     */
    public String opModeDetail;
    /**
     * 开始时间
     */
    public long gmtStart;
    /**
     * 结束时间
     */
    public long gmtExpired;
    /**
     * 解锁id
     */
    public int unlockId;
    /**
     * 名字
     */
    public String opModeName;
    /**
     * 使用方式
     */
    public int useType;
    /**
     * 发送时间
     */
    public long sendTime;
    /**
     * 阶段
     */
    public int phase;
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

    public String getOpModeDetail() {
        return opModeDetail;
    }

    public long getOpModeId() {
        return opModeId;
    }

    public String getOpModeName() {
        return opModeName;
    }

    public int getPhase() {
        return phase;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getUnlockId() {
        return unlockId;
    }

    /**
     * Converts on every call without changing the stored int, so setPhase accepts any code and
     * leaves unknown values to UnlockModePhase.to.
     */
    public UnlockModePhase getUnlockModePhaseEnum() {
        return UnlockModePhase.to(phase);
    }

    /**
     * useType maps to PnType, the same type IUnlockModeManager takes for its phase and phaseType
     * arguments, not to UnlockModePhase.
     */
    public PnType getUnlockModeUseTypeEnum() {
        return PnType.to(useType);
    }

    public int getUseType() {
        return useType;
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

    public void setOpModeDetail(String opModeDetail) {
        this.opModeDetail = opModeDetail;
    }

    public void setOpModeId(long opModeId) {
        this.opModeId = opModeId;
    }

    public void setOpModeName(String opModeName) {
        this.opModeName = opModeName;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setUnlockId(int unlockId) {
        this.unlockId = unlockId;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. gmtStart and gmtExpired are both
        // longs, so swapping them on one side gives no error but silently reverses the validity
        // window.
        dest.writeLong(this.opModeId);
        dest.writeString(this.opModeDetail);
        dest.writeLong(this.gmtStart);
        dest.writeLong(this.gmtExpired);
        // unlockId is an int while opModeId is a long, so it must stay writeInt and readInt; a
        // width mismatch would shift every later read.
        dest.writeInt(this.unlockId);
        dest.writeString(this.opModeName);
        dest.writeInt(this.useType);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.phase);
        dest.writeString(this.fromUserId);
        dest.writeString(this.fromUserName);
    }

    public UnlockModeRecord() {
    }

    public UnlockModeRecord(Parcel in) {
        this.opModeId = in.readLong();
        this.opModeDetail = in.readString();
        this.gmtStart = in.readLong();
        this.gmtExpired = in.readLong();
        this.unlockId = in.readInt();
        this.opModeName = in.readString();
        this.useType = in.readInt();
        this.sendTime = in.readLong();
        this.phase = in.readInt();
        this.fromUserId = in.readString();
        this.fromUserName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild records; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<UnlockModeRecord> CREATOR = new Parcelable.Creator<UnlockModeRecord>() {
        @Override
        public UnlockModeRecord createFromParcel(Parcel source) {
            return new UnlockModeRecord(source);
        }

        @Override
        public UnlockModeRecord[] newArray(int size) {
            return new UnlockModeRecord[size];
        }
    };
}
