/*
 * Supplies the three message-center tabs (alarm, family, notification) with their has-new flags.
 * The asynchronous a(Context, MutableLiveData) asks MessageBusiness whether new messages exist,
 * saves each flag in PreferencesUtil, then rebuilds the tab list with a(Context) and posts it.
 * a(Context) alone builds the list from the last saved flags without any request, and cancelAll
 * tears down the shared business object.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepository;

import java.util.ArrayList;
import java.util.List;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {

    public MessageBusiness business = new MessageBusiness();

    @Override
    public void a(Context context, MutableLiveData<List<MessageContainerBean>> mutableData) {
        this.business.queryHasNewMessage(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // A null response, like a failure, leaves both the stored flags and the LiveData
                // untouched.
                if (messageHasNew != null) {
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());

                    // Flags are saved before rebuilding because a(Context) reads them back from
                    // preferences; postValue lets this callback publish from any thread.
                    List<MessageContainerBean> container = a(context);
                    mutableData.postValue(container);
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
            }
        });
    }

    @Override
    public void cancelAll() {
        // Destroys the single business instance used by every request from this repository.
        this.business.onDestroy();
    }

    @Override
    public List<MessageContainerBean> a(Context context) {
        // Tabs always come out in the same order with ids 1, 2 and 3; a key never saved reads as
        // whatever PreferencesUtil.getBoolean returns for a missing key.
        List<MessageContainerBean> container = new ArrayList<>();
        container.add(new MessageContainerBean(
                context.getString(R.string.message_center_alarm),
                1,
                PreferencesUtil.getBoolean("message_alarm_has_new"),
                context.getString(R.string.auto_test_message_tag_alarm),
                "4lPNGV7FJd0TytMWAIlYq",
                R.drawable.personal_message_icon_tab_alarm));
        container.add(new MessageContainerBean(
                context.getString(R.string.message_center_family),
                2,
                PreferencesUtil.getBoolean("message_family_has_new"),
                context.getString(R.string.auto_test_message_tag_family),
                "44NhlNmZYtiAkePW4MFus",
                R.drawable.personal_message_icon_tab_family));
        container.add(new MessageContainerBean(
                context.getString(R.string.message_center_notify),
                3,
                PreferencesUtil.getBoolean("message_notification_has_new"),
                context.getString(R.string.auto_test_message_tag_notify),
                "4iaqCi29r7orQ4GCrnENN",
                R.drawable.personal_message_icon_tab_notification));
        return container;
    }
}
