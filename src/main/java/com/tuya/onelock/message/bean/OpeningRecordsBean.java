/*
 * Holds one page of door-opening records, with getters and setters only and no logic. Admin
 * records and common records each carry their own offset, limit and hasNext, so each kind can be
 * paged from its own position. totalHasNext sits beside them as a separate flag.
 */
package com.tuya.onelock.message.bean;

import java.util.List;

/**
 * A page of the home's door-opening records with the cursors of its admin and common records.
 */
public class OpeningRecordsBean {
    /**
     * Null until set; the getter hands back the stored list itself, so changes to it show in the
     * bean.
     */
    private List<RecordHistoryVOSBean> recordHistoryVOS;
    /**
     * Offset and limit are ints that default to 0, so a bean never filled reads as the first page
     * with limit 0.
     */
    private int adminOffset;
    private int adminLimit;
    private boolean adminHasNext;
    private int commonOffset;
    private int commonLimit;
    private boolean commonHasNext;
    /**
     * Nothing here derives this from adminHasNext and commonHasNext; whoever fills the bean must
     * set it, or it stays false.
     */
    private boolean totalHasNext;

    public List<RecordHistoryVOSBean> getRecordHistoryVOS() {
        return recordHistoryVOS;
    }

    public void setRecordHistoryVOS(List<RecordHistoryVOSBean> recordHistoryVOS) {
        this.recordHistoryVOS = recordHistoryVOS;
    }

    public int getAdminOffset() {
        return adminOffset;
    }

    public void setAdminOffset(int adminOffset) {
        this.adminOffset = adminOffset;
    }

    public int getAdminLimit() {
        return adminLimit;
    }

    public void setAdminLimit(int adminLimit) {
        this.adminLimit = adminLimit;
    }

    public boolean isAdminHasNext() {
        return adminHasNext;
    }

    public void setAdminHasNext(boolean adminHasNext) {
        this.adminHasNext = adminHasNext;
    }

    public int getCommonOffset() {
        return commonOffset;
    }

    public void setCommonOffset(int commonOffset) {
        this.commonOffset = commonOffset;
    }

    public int getCommonLimit() {
        return commonLimit;
    }

    public void setCommonLimit(int commonLimit) {
        this.commonLimit = commonLimit;
    }

    public boolean isCommonHasNext() {
        return commonHasNext;
    }

    public void setCommonHasNext(boolean commonHasNext) {
        this.commonHasNext = commonHasNext;
    }

    public boolean isTotalHasNext() {
        return totalHasNext;
    }

    public void setTotalHasNext(boolean totalHasNext) {
        this.totalHasNext = totalHasNext;
    }
}
