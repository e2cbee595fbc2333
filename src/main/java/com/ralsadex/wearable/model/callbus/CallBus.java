/*
 * Keeps a list of CallEvent listeners for each event name. Each posted event, with its response
 * and extra arguments, goes to every listener of that name on the main thread. Listeners can
 * register and unregister from any thread.
 */
package com.ralsadex.wearable.model.callbus;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线：按事件名把事件分发给注册的接收者，总在主线程分发
 */
public class CallBus {
    private static final CallBus instance = new CallBus();

    /**
     * Copy-on-write lists let delivery loop over a snapshot, so a listener can unregister itself
     * during delivery.
     */
    private final Map<String, CopyOnWriteArrayList<CallEvent>> listeners = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CallBus getInstance() {
        return instance;
    }

    public void register(String[] names, CallEvent listener) {
        for (String name : names) {
            CopyOnWriteArrayList<CallEvent> list = listeners.get(name);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(name, list);
            }
            // addIfAbsent keeps a listener from being called twice for one name.
            list.addIfAbsent(listener);
        }
    }

    public void unregister(String[] names, CallEvent listener) {
        for (String name : names) {
            CopyOnWriteArrayList<CallEvent> list = listeners.get(name);
            if (list != null) {
                // A list emptied here stays in the map.
                list.remove(listener);
            }
        }
    }

    public void post(final String name, final BaseResponse response, final Object... extra) {
        // On the main thread, delivery happens at once, inside this call; from other threads it is
        // queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, response, extra);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, response, extra);
                }
            });
        }
    }

    private void deliver(String name, BaseResponse response, Object... extra) {
        CopyOnWriteArrayList<CallEvent> list = listeners.get(name);
        // Events whose name has no registered listeners are dropped without notice.
        if (list == null) {
            return;
        }
        for (CallEvent listener : list) {
            listener.CallEvent(name, response, extra);
        }
    }
}
