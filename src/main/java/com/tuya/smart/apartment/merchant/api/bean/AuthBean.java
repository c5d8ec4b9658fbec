/*
 * Pairs a check-in's authId with its persons, each an AmPersonBean. The getter returns the stored
 * list itself, and both fields stay null until set.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * A new check-in (authorization) with its persons as the cloud stored them (with their ids).
 */
public class AuthBean {
    private String authId;
    private List<AmPersonBean> persons;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public List<AmPersonBean> getPersons() {
        return persons;
    }

    public void setPersons(List<AmPersonBean> persons) {
        this.persons = persons;
    }

}
