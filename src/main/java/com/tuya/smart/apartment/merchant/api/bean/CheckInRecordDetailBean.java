/*
 * Holds a check-in record with its persons, its group and single auth IDs, a status and start and
 * end times. getPersonIds is the only derived value, and it is built from the person list.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.ArrayList;
import java.util.List;

public class CheckInRecordDetailBean {

    private List<AmPersonBean> person;
    private List<String> authIds;       //组内密码ID
    private int recordStatus;
    /**
     * authId, groupAuthId and authIds are set independently, and nothing checks that authId
     * appears in authIds.
     */
    private String authId;
    private long endTime;
    private long startTime;
    private String groupAuthId;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getGroupAuthId() {
        return groupAuthId;
    }

    public void setGroupAuthId(String groupAuthId) {
        this.groupAuthId = groupAuthId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public List<String> getAuthIds() {
        return authIds;
    }

    public void setAuthIds(List<String> authIds) {
        this.authIds = authIds;
    }

    public List<AmPersonBean> getPerson() {
        return person;
    }

    public void setPerson(List<AmPersonBean> person) {
        this.person = person;
    }

    /**
     * Builds a new list on each call, so changing the result does not touch person. It keeps the
     * person order and any duplicate or null IDs, so persons with IDs "p1" and "p1" give
     * ["p1","p1"], while a null or empty person list gives []. Every element of person must be
     * non-null, because getPersonId is called on each one.
     */
    public List<String> getPersonIds() {
        List<String> personIds = new ArrayList<>();
        if (person != null && !person.isEmpty()) {
            for (int i = 0; i < person.size(); i++) {
                personIds.add(person.get(i).getPersonId());
            }
        }
        return personIds;
    }

}
