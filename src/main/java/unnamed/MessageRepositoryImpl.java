/*
 * Implements the message repository by calling the SDK message instance and two business helpers,
 * and reports each request through a Result holder. Every request method first posts LOADING to
 * result.networkState. On success it posts the payload to result.t together with SUCCESS, and on
 * error it posts a failed state carrying the code and message. Message lists come back as
 * MessageListBean and go through convertToStatusList, which wraps each message with a view type
 * and day and month strings. Family lookups pass straight to familyApi with the caller's listener,
 * and cancelAll cancels through both helpers.
 */
package unnamed;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageRepositoryImpl implements MessageRepository {

    /**
     * Both helpers are created with the repository and kept for its lifetime.
     */
    public MessageBusiness messageApi = new MessageBusiness();
    public FamilyBusiness familyApi = new FamilyBusiness();

    @Override
    public void getMessageListByPage(final int msgType, int pageSize, int pageIndex, final Result<List<MessageStatusBean>> result) {

        result.networkState.postValue(NetworkState.LOADING);

        MessageType messageTypeCode;
        // msgType maps to an SDK category: 1 is MSG_REPORT, 2 is MSG_FAMILY, and any other value,
        // such as 3 or 0, queries MSG_NOTIFY.
        if (msgType == 1) {
            messageTypeCode = MessageType.MSG_REPORT;
        } else if (msgType == 2) {
            messageTypeCode = MessageType.MSG_FAMILY;
        } else {
            messageTypeCode = MessageType.MSG_NOTIFY;
        }

        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(pageSize, pageIndex, messageTypeCode, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageList) {
                // The caller's msgType is passed on, not the SDK category. So 3 and 0 query the
                // same category but their items get view types 3 and 4.
                result.t.postValue(convertToStatusList(msgType, messageList));
                result.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                // On error only the network state changes, and result.t keeps whatever list it
                // already held.
                result.networkState.postValue(NetworkState.falied(code, error));
            }
        });

    }

    @Override
    public void getFamilyGroup(String groupid, Business.ResultListener<GroupBean> listener) {
        familyApi.getGroupInfo(groupid,listener);
    }

    @Override
    public void cancelAll() {
        messageApi.cancelAll();
        familyApi.cancelAll();
    }

    @Override
    public void getMessageListBySrcId(int msgType, String originId, int pageSize, int pageIndex, final Result<List<MessageStatusBean>> result) {
        result.networkState.postValue(NetworkState.LOADING);

        // Queries the MSG_REPORT category for messages from originId, one page of pageSize at
        // pageIndex.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(pageSize, pageIndex, MessageType.MSG_REPORT, originId, true, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean messageList) {
                // Passing 0 gives every item in this list view type 4.
                result.t.postValue(convertToStatusList(0, messageList));
                result.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                result.networkState.postValue(NetworkState.falied(code, error));
            }
        });

    }

    @Override
    public void removeMessages(int msgType, String msgId, String msgSrcId, final Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);
        messageApi.removeMessages(msgType, msgId, msgSrcId, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String errorMessage) {
                // The error code and message are read from the BusinessResponse, not from the
                // listener's third argument.
                result.networkState.postValue(NetworkState.falied(bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String errorMessage) {
                // Unlike the list queries, SUCCESS is posted here before the Boolean payload.
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(o);
            }
        });
    }

    @Override
    public void getFamilyByDevice(String gwId, Business.ResultListener<GroupBean> listener) {
        familyApi.getFamilyByDevice(gwId, listener);
    }

    /**
     * Builds a new list in the order of messageList.getDatas(), with every item starting unchecked
     * and not in edit mode. The view type comes from msgType: 1 gives 5, 2 gives 2, 3 gives 3, and
     * any other value gives 4.
     */
    public List<MessageStatusBean> convertToStatusList(int msgType, MessageListBean messageList) {
        List<MessageStatusBean> bodys = new ArrayList<>();
        for (MessageBean data : messageList.getDatas()) {
            MessageStatusBean statusBean = new MessageStatusBean();
            statusBean.setChecked(false);
            statusBean.setEdit(false);
            if (msgType == 1) {
                statusBean.setType(5);
            } else if (msgType == 2) {
                statusBean.setType(2);
            } else if (msgType == 3) {
                statusBean.setType(3);
            } else {
                statusBean.setType(4);
            }

            statusBean.setData(data);
            // TimeFormatUtils formats the message time with the patterns dd and MM to fill the day
            // and month fields.
            statusBean.setDay(TimeFormatUtils.format(statusBean.getData().getTime(), "dd"));
            statusBean.setMonth(TimeFormatUtils.format(statusBean.getData().getTime(), "MM"));
            bodys.add(statusBean);
        }
        return bodys;
    }

    @Override
    public void markMessagesRead(int msgType, String msgSrcId, final Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);
        // Marks the messages from msgSrcId within msgType as read, posting states in the same
        // order as removeMessages.
        messageApi.markMessagesRead(msgType, msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                result.networkState.postValue(NetworkState.falied(bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(o);
            }
        });
    }

    @Override
    public void markAllMessagesRead(int msgType, final Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);
        // Same flow as markMessagesRead, but without a source id, so the request covers the whole
        // msgType.
        messageApi.markAllMessagesRead(msgType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                result.networkState.postValue(NetworkState.falied(bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(o);
            }
        });
    }
}
