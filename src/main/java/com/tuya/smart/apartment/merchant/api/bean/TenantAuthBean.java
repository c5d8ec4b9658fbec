/*
 * Plain holder of one tenant row whose fields are stored and returned unchanged.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * A tenant of the merchant (one person by mobile number) with the number of check-ins and the
 * status of the latest one (1 checked in, 2 not yet checked in, 3 checked out, 4 overdue).
 */
public class TenantAuthBean {
    private String phone;
    private String name;
    private int authNum;
    /**
     * Expected to hold one of the codes 1 to 4 listed above, but any int is accepted. A new bean
     * reads 0, which is none of them.
     */
    private int recordStatus;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuthNum() {
        return authNum;
    }

    public void setAuthNum(int authNum) {
        this.authNum = authNum;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

}
