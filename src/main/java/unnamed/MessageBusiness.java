/*
 * Sends four message-related API requests through the Business base class. Each method builds
 * ApiParams from an API name and version, marks the request as needing a session, adds its post
 * fields, and sends it asynchronously. The result goes to the given listener as a MessageHasNew
 * object or as a Boolean. No state is held between calls.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.message.base.bean.MessageHasNew;

public class MessageBusiness extends Business {
    public MessageBusiness() {
    }

    public void queryHasNewMessage(ResultListener<MessageHasNew> resultListener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.msg.new", "1.0");
        apiParams.setSessionRequire(true);
        // The response is mapped into a MessageHasNew instance for the listener.
        this.asyncRequest(apiParams, MessageHasNew.class, resultListener);
    }

    public void removeMessages(int msgType, String ids, String msgSrcIds, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.msg.remove", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        // ids is sent only when non-null and non-empty, so a null or empty value leaves the field
        // out of the request.
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }

        // msgSrcIds follows the same rule, so callers may fill either or both id fields.
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }

        this.asyncRequestBoolean(apiParams, resultListener);
    }

    public void markMessagesRead(int msgType, String ids, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.msg.read.batch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }

        // Same pattern as removeMessages, but only ids can narrow the request.
        this.asyncRequestBoolean(apiParams, resultListener);
    }

    public void markAllMessagesRead(int msgType, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.msg.read.all", "1.0");
        apiParams.setSessionRequire(true);
        // Only msgType is sent; no ids are involved.
        apiParams.putPostData("msgType", msgType);
        this.asyncRequestBoolean(apiParams, resultListener);
    }
}
