/*
 * Receiver that CallBus calls on the main thread for each event name it registered for.
 */
package com.ralsadex.wearable.model.callbus;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

/**
 * 事件总线的接收者
 */
public interface CallEvent {
    void CallEvent(String name, BaseResponse response, Object... extra);
}
