package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Records at the cloud that the user confirmed a notice (a privacy or terms notice).
 */
public class NoticeRecorder extends Business {

    public void confirmNotice(long noticeId) {
        ApiParams params = new ApiParams("tuya.m.app.notice.confirm", "1.0");
        params.putPostData("noticeId", noticeId);
        asyncRequest(params, null);
    }
}
