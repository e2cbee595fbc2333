/*
 * Tests the CallBus singleton: listeners register against an array of event names and receive
 * CallEvent calls with the name, a response, and any extra arguments. The first test posts from a
 * worker thread and checks that delivery waits for the main looper, reaches only the names
 * registered, and stops after unregistering, even when unregistering twice. The second test has a
 * listener remove itself during a delivery and checks that the other listener still gets that
 * event and the next one. Because the bus is shared, each test unregisters its listeners at the
 * end.
 */
package com.ralsadex.wearable.model.callbus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralsadex.wearable.model.entity.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBusTest {
    /**
     * Each entry is appended as delivery happens, so its order records the order of the calls.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void postFromWorkerThreadIsDeliveredOnMainLooperToRegisteredNamesOnly() throws Exception {
        // The same array instance is used to register and to unregister.
        final String[] names = {"callbus_login_change"};
        CallEvent listener = new CallEvent() {
            @Override
            public void CallEvent(String name, BaseResponse response, Object... extra) {
                // Each entry records the event name, the delivering thread, and how many extra
                // arguments came along.
                seen.add(name + ":" + Thread.currentThread().getName() + ":" + extra.length);
            }
        };
        CallBus.getInstance().register(names, listener);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                CallBus.getInstance().post("callbus_login_change", null, "a", "b");
                CallBus.getInstance().post("callbus_register_change", null);
            }
        }, "worker");
        worker.start();
        worker.join();
        // The worker has already finished, yet nothing has been delivered: its posts are queued on
        // the main looper until that looper is idled.
        assertEquals(0, seen.size());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, seen.size());
        // Only the registered name arrives. It runs on the test's own thread and carries both
        // extra arguments, so the count is 2.
        assertEquals("callbus_login_change:" + Thread.currentThread().getName() + ":2", seen.get(0));
        CallBus.getInstance().unregister(names, listener);
        // Unregistering a second time must not throw.
        CallBus.getInstance().unregister(names, listener);
        CallBus.getInstance().post("callbus_login_change", null);
        assertEquals(1, seen.size());
    }

    @Test
    public void listenerMayUnregisterItselfDuringDelivery() {
        final String[] names = {"bus_network_loading_finish"};
        CallEvent second = new CallEvent() {
            @Override
            public void CallEvent(String name, BaseResponse response, Object... extra) {
                seen.add("second");
            }
        };
        CallEvent first = new CallEvent() {
            @Override
            public void CallEvent(String name, BaseResponse response, Object... extra) {
                seen.add("first");
                CallBus.getInstance().unregister(names, this);
            }
        };
        CallBus.getInstance().register(names, first);
        CallBus.getInstance().register(names, second);
        // These posts come from the main thread and are checked without idling the looper.
        CallBus.getInstance().post("bus_network_loading_finish", null);
        CallBus.getInstance().post("bus_network_loading_finish", null);
        // The first listener removes itself during the first post, yet the second listener still
        // receives that post; the second post then reaches only the second listener.
        assertEquals("[first, second, second]", seen.toString());
        CallBus.getInstance().unregister(names, second);
    }
}
