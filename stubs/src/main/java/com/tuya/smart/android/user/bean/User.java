/* Stand-in for the SDK's user bean: the logged-in account as the stand-in cloud keeps it. */
package com.tuya.smart.android.user.bean;

import java.util.HashMap;
import java.util.Map;

public class User {
    private String uid;
    private String username;
    private String nickName;
    private String mobile;
    private String email;
    private String phoneCode;
    private Domain domain = new Domain();

    private String headPic;
    private int regFrom;

    public int getRegFrom() { return regFrom; }
    public void setRegFrom(int regFrom) { this.regFrom = regFrom; }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public String getPhoneCode() { return phoneCode; }
    public Domain getDomain() { return domain; }
    public void setDomain(Domain domain) { this.domain = domain; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }

    // personal-message
    private String timezoneId;
    private int tempUnit;

    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public int getTempUnit() { return tempUnit; }
    public void setTempUnit(int tempUnit) { this.tempUnit = tempUnit; }

    // login
    private Map<String, Object> extras = new HashMap<>();
    private String sid;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }

    /** Further account facts: "passwordSet" 1 when the account has a password, else 0. */
    public Map<String, Object> getExtras() { return extras; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
}
