/*
 * Holds one page of alarm records, each a RecordHistoryVOSBean like the opening records use.
 * hasNext tells whether another page follows. It has getters and setters only.
 */
package com.tuya.onelock.message.bean;

import java.util.List;

/**
 * A page of the home's lock alarms.
 */
public class WarningMessageBean {
    private List<RecordHistoryVOSBean> datas;
    private boolean hasNext;

    public List<RecordHistoryVOSBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RecordHistoryVOSBean> datas) {
        this.datas = datas;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
