/*
 * Passes a location result into a Status result holder. onResult reads the Status out of the zzad
 * response and sets it on the holder supplied at construction.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.location.zzad;

/**
 * 状态结果设置器，用来将底层返回客户端的结果设置为框架需要的状态结果 Status。
 *
 */
public final class StatusResultSetter extends ResultCallback {
    public final BaseImplementation.ResultHolder<Status> holder;

    public StatusResultSetter(BaseImplementation.ResultHolder<Status> holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(zzad response) {
        holder.setResult(response.getStatus());
    }
}
