/* Stand-in for the SDK's HTTP response: the api's error code and message, and its result. */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private Object result;
    private String apiName;

    public BusinessResponse(String apiName, boolean success, String errorCode, String errorMsg, Object result) {
        this.apiName = apiName;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
    }

    public boolean isSuccess() { return success; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public Object getResult() { return result; }
    public String getApiName() { return apiName; }
}
