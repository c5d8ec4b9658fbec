/*
 * A Business subclass making two cloud API calls: confirmNotice posts one notice id and observes
 * no answer, and loadOpenNotices hands the list to the caller's listener as raw JSONObjects.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * Records at the cloud that the user confirmed a notice (a privacy or terms notice), and loads the
 * notices the user has not confirmed yet.
 */
public class NoticeRecorder extends Business {

    public void confirmNotice(long noticeId) {
        ApiParams params = new ApiParams("tuya.m.app.notice.confirm", "1.0");
        params.putPostData("noticeId", noticeId);
        // With a null listener the result is not observed.
        asyncRequest(params, null);
    }

    public void loadOpenNotices(ResultListener<ArrayList<JSONObject>> listener) {
        asyncArrayList(new ApiParams("tuya.m.app.notice.list", "1.0"), JSONObject.class, listener);
    }
}
