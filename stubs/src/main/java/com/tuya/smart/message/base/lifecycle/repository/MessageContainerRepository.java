/* Stand-in for the SDK's message-centre repository: the tabs, and their news from the cloud. */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.message.base.bean.MessageContainerBean;

import java.util.List;

public interface MessageContainerRepository {
    void a(Context context, MutableLiveData<List<MessageContainerBean>> mutableData);

    void cancelAll();

    List<MessageContainerBean> a(Context context);
}
