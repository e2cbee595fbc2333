/*
 * Handles the reply to the reminder request from SyncPresenter.checkReminder. It dispatches by
 * type to the presenter's update, regular or emergency handler, and posts check_app_new_version
 * when there is no reminder to act on.
 */
package com.ralsadex.wearable.presenter.sync;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.sync.ReminderResponse;
import com.ralsadex.wearable.model.http.HttpCallback;

class ReminderCallback extends HttpCallback<ReminderResponse> {
    /**
     * Must be set before the callback is used; checkReminder assigns it.
     */
    SyncPresenter presenter ;
    @Override
    public void onSuccess(ReminderResponse reminderResponse) {
        super.onSuccess(reminderResponse);
        if (reminderResponse == null) {
            CallBus.getInstance().post("check_app_new_version", null);
            return;
        }
        int type = reminderResponse.getType();
        // Only os 1 is handled; for any other os value nothing is posted at all.
        if (reminderResponse.getOs() == 1) {
            switch (type) {
                case 1:
                    presenter.handleUpdate(reminderResponse);
                    break;
                case 2:
                    presenter.handleRegular(reminderResponse);
                    break;
                case 3:
                    presenter.handlerEmergency(reminderResponse);
                    break;
                default:
                    CallBus.getInstance().post("check_app_new_version", null);
                    break;

            }
        }
    }
    @Override
    public void onError(BaseResponse response) {
        // Posted before super.onError, so a failed request still sends listeners on to the
        // app-version check.
        CallBus.getInstance().post("check_app_new_version", null);
        super.onError(response);
    }
}
