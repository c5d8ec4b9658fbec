/* Stand-in for the SDK's extended user info: its extras (e.g. passwordSet). */
package com.tuya.smart.interior.bean;

import java.util.Map;

public class UserExBean {
    public Map<String, Object> extras;

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
