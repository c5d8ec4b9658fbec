/*
 * Holds one unlock-log query result: a total record count plus a list of entries. Each entry
 * carries an unlock type code, its description, the person's name, a long log time and two sublist
 * boundary flags. Both levels are plain mutable holders with no validation. getData returns the
 * stored list itself, and totalRecord is never compared with that list's size, so a page can hold
 * fewer entries than the total.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

public class UnlockRecordBean {
    private int totalRecord;
    private List<DataBean> data;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so entries can be created and deserialized without an enclosing
     * UnlockRecordBean instance.
     */
    public static class DataBean {
        private int unlockType;
        private String unlockPersonName;
        private long logTime;
        private String unlockTypeDesc;
        /**
         * Both flags start false and change only through their setters. Nothing here derives them
         * from the entries, so whichever code builds or groups the list must mark where each
         * sublist begins and ends.
         */
        private boolean sublistStart = false;
        private boolean sublistEnd = false;

        public int getUnlockType() {
            return unlockType;
        }

        public void setUnlockType(int unlockType) {
            this.unlockType = unlockType;
        }

        public String getUnlockPersonName() {
            return unlockPersonName;
        }

        public void setUnlockPersonName(String unlockPersonName) {
            this.unlockPersonName = unlockPersonName;
        }

        public long getLogTime() {
            return logTime;
        }

        public void setLogTime(long logTime) {
            this.logTime = logTime;
        }

        public String getUnlockTypeDesc() {
            return unlockTypeDesc;
        }

        public void setUnlockTypeDesc(String unlockTypeDesc) {
            this.unlockTypeDesc = unlockTypeDesc;
        }

        public boolean isSublistStart() {
            return sublistStart;
        }

        public void setSublistStart(boolean sublistStart) {
            this.sublistStart = sublistStart;
        }

        public boolean isSublistEnd() {
            return sublistEnd;
        }

        public void setSublistEnd(boolean sublistEnd) {
            this.sublistEnd = sublistEnd;
        }
    }
}
