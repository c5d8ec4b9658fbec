/*
 * Presenter for picking devices. It builds a NoDisturbModel on the base presenter's handler and
 * forwards load requests to the model. It hands the list carried by message 201 to the view and
 * returns the chosen set as the activity result. onDestroy runs the base cleanup first and then
 * releases the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.message.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.message.base.view.INodisturbDeviceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class NoDisturbDevicePresenter extends BasePresenter {
    public Context context;
    public INoDisturbModel model;
    public INodisturbDeviceView view;

    public NoDisturbDevicePresenter(Context context, INodisturbDeviceView view) {
        this.context = context;
        this.view = view;
        this.model = new NoDisturbModel(context, mHandler);
    }

    public void loadDevices() {
        model.b0();
    }

    public void returnSelectedDevices(Set<String> selectedDevices) {
        Intent intent = new Intent();
        // The set is cast to Serializable for the extra, so the caller must pass a serializable
        // Set such as HashSet or the cast throws. The context must also be an Activity.
        intent.putExtra("extra_selected_device", (Serializable) selectedDevices);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj must be a Result whose payload is an ArrayList. The base handler still runs
            // afterwards for this message and for every other one.
            case 201:
                view.d((ArrayList) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so destroy is safe even though the model is always set by the constructor.
        if (model != null) {
            model.onDestroy();
        }
    }

}
