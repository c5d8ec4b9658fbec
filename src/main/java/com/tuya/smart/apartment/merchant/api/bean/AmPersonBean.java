package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/** A tenant of a check-in record with the unlock methods handed to them. */
public class AmPersonBean {
    private String personId;
    private List<AuthPwdBean> authPwd;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public List<AuthPwdBean> getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(List<AuthPwdBean> authPwd) {
        this.authPwd = authPwd;
    }

    public static class AuthPwdBean {
        private int pwdType;
        private int pwdStatus;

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
