/* Stand-in for the SDK's presenter result: an error code and message, or the value obtained. */
package com.tuya.smart.android.mvp.bean;

public class Result {
    public String errorCode;
    public String error;
    public Object obj;

    public Result() {
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public String getErrorCode() { return errorCode; }
    public String getError() { return error; }
    public Object getObj() { return obj; }
    public void setObj(Object obj) { this.obj = obj; }
}
