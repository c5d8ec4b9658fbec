/*
 * Routes messages handed over by the push SDK, so that only data messages reach the given callback
 * service, and processing runs on TaskExecutor instead of the calling thread.
 */
package unnamed;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageDispatcher implements com.heytap.mcssdk.e.c {

    @Override
    public void a(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        // 4103: data message
        if (baseMode.getType() == 4103) {
            // The cast is safe only because of the type check above. Other message types, a null
            // mode and a null service are all dropped without any call.
            DataMessage dataMessage = (DataMessage) baseMode;
            if (iDataMessageCallBackService != null) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        iDataMessageCallBackService.processMessage(context, dataMessage);
                    }
                });
            }
        }
    }
}
