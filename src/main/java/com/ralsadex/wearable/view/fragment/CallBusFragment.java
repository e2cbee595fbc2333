package com.ralsadex.wearable.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.callbus.CallEvent;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.view.title.TitleFragment;

/**
 * 事件总线Fragment 基类，需要使用事件响应的Fragment可以继承本类。
 * Like CallBusActivity, the events of registerCallbus() are received only while the fragment is
 * resumed, so a step left in the back stack does not act on the events of the step above it.
 * updateView runs on every resume.
 */
public abstract class CallBusFragment extends TitleFragment implements CallEvent {

    @Override
    protected void onTitleCreate(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initTitle();
        initView(view, inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
        CallBus.getInstance().register(registerCallbus(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CallBus.getInstance().unregister(registerCallbus(), this);
    }

    protected abstract String[] registerCallbus();

    protected abstract void initTitle();

    /**
     * view is the whole title view; the content views are found through it.
     */
    protected abstract void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void updateView();

    protected abstract void updateEvent(String name, BaseResponse response, Object... object);

    /**
     * 事件总线回调，交给子类的 updateEvent
     */
    @Override
    public void CallEvent(String name, BaseResponse response, Object... object) {
        updateEvent(name, response, object);
    }
}
