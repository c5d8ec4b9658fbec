/*
 * Groups an admin's name, ID, login name and mobile with an access token, sid, ecode, expiry and
 * deletion-job fields, plus a nested UserSessionVOBean of per-user profile values. Every member is
 * a bare getter or setter, so no value is checked, derived or copied, and unset fields stay null,
 * zero or false. The outer and nested objects each hold their own mobile, sid and ecode, and
 * nothing here keeps those pairs in step.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import com.tuya.smart.android.user.bean.Domain;

/**
 * Implements neither Serializable nor Parcelable, unlike AmLockOfflineDpBean and
 * AuthTypeResultBean in the same package.
 */
public class ApartmentUser {

    private String adminName;
    /**
     * loginTime is a long with no unit fixed by this class, and only setLoginTime changes it.
     */
    private long loginTime;
    private String requestId;
    private String adminId;
    private String namespace;
    private String developerUid;
    /**
     * The token is stored and returned exactly as given, and nothing here checks it against
     * expireIn.
     */
    private String accessToken;
    private UserSessionVOBean userSessionVO;
    private String sid;
    private String ecode;

    /**
     * expireIn is an int while loginTime is a long, and this class never combines the two into an
     * expiry moment.
     */
    private int expireIn;

    /**
     * gmtDelJobCreate and hasDelJob are separate fields, and setting one does not change the
     * other, so hasDelJob can read false while gmtDelJobCreate is non-zero.
     */
    private long gmtDelJobCreate;
    private String loginName;

    private boolean hasDelJob;
    private String mobile;

    public boolean isHasDelJob() {
        return hasDelJob;
    }

    public void setHasDelJob(boolean hasDelJob) {
        this.hasDelJob = hasDelJob;
    }

    public long getGmtDelJobCreate() {
        return gmtDelJobCreate;
    }

    public void setGmtDelJobCreate(long gmtDelJobCreate) {
        this.gmtDelJobCreate = gmtDelJobCreate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeveloperUid() {
        return developerUid;
    }

    public void setDeveloperUid(String developerUid) {
        this.developerUid = developerUid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made through it show up in this
     * object.
     */
    public UserSessionVOBean getUserSessionVO() {
        return userSessionVO;
    }

    /**
     * Keeps the caller's object by reference, and passing null clears the nested session.
     */
    public void setUserSessionVO(UserSessionVOBean userSessionVO) {
        this.userSessionVO = userSessionVO;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Static nested class, so it can be created without an ApartmentUser instance. It uses the
     * same bare accessor pattern with no validation.
     */
    public static class UserSessionVOBean {

        private String username;
        private String email;
        /**
         * This mobile is separate from the outer ApartmentUser's mobile, and the two are not
         * linked.
         */
        private String mobile;
        private String phoneCode;
        /**
         * Domain comes from the imported user bean package, and none of its contents are read
         * here.
         */
        private Domain domain;
        private String uid;
        private String timezoneId;
        private String headPic;
        /**
         * dataVersion, regFrom, tempUnit, userType and productCount are ints that read zero when
         * never set, so a zero cannot be told apart from a value that was not provided.
         */
        private int dataVersion;
        private int regFrom;

        private int tempUnit;
        private String snsNickname;
        /**
         * This sid and ecode are independent of the outer object's sid and ecode, and setting one
         * pair leaves the other untouched.
         */
        private String sid;
        private String ecode;
        private String service;
        private int userType;
        private String partnerIdentity;
        private String nickName;
        private int productCount;

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPartnerIdentity() {
            return partnerIdentity;
        }

        public void setPartnerIdentity(String partnerIdentity) {
            this.partnerIdentity = partnerIdentity;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Domain getDomain() {
            return domain;
        }

        public void setDomain(Domain domain) {
            this.domain = domain;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getTimezoneId() {
            return timezoneId;
        }

        public void setTimezoneId(String timezoneId) {
            this.timezoneId = timezoneId;
        }

        public int getDataVersion() {
            return dataVersion;
        }

        public void setDataVersion(int dataVersion) {
            this.dataVersion = dataVersion;
        }

        public int getTempUnit() {
            return tempUnit;
        }

        public void setTempUnit(int tempUnit) {
            this.tempUnit = tempUnit;
        }

        public String getSnsNickname() {
            return snsNickname;
        }

        public void setSnsNickname(String snsNickname) {
            this.snsNickname = snsNickname;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getEcode() {
            return ecode;
        }

        public void setEcode(String ecode) {
            this.ecode = ecode;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRegFrom() {
            return regFrom;
        }

        public void setRegFrom(int regFrom) {
            this.regFrom = regFrom;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }
}
