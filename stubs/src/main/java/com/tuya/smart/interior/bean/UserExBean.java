/* Stand-in for the SDK's user info answer: the account's extra flags (e.g. passwordSet). */
package com.tuya.smart.interior.bean;

import java.util.Map;

public class UserExBean {
    public String uid;
    public Map<String, Object> extras;
}
