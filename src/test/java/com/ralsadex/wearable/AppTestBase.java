package com.ralsadex.wearable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.presenter.account.AccountPresenter;
import com.ralsadex.wearable.presenter.device.DevicePresenter;
import com.ralsadex.wearable.presenter.entity.device.DeviceEntity;
import com.ralsadex.wearable.server.WatchServer;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.Call;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Host side of the job tests: the server stand-in on a loopback port, the app pointed at it through
 * {@code wearable.server}, the app's singletons dropped after each test (a device's process would end),
 * and helpers to follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    private static final String[] SINGLETONS = {
            "com.ralsadex.wearable.presenter.PresenterManager",
            "com.ralsadex.wearable.presenter.account.AccountPresenter",
            "com.ralsadex.wearable.presenter.device.DevicePresenter",
            "com.ralsadex.wearable.presenter.device.ContactPresenter",
            "com.ralsadex.wearable.presenter.device.FencePresenter",
            "com.ralsadex.wearable.presenter.device.FriendPresenter",
            "com.ralsadex.wearable.presenter.device.LocationPresenter",
            "com.ralsadex.wearable.presenter.file.FilePresenter",
            "com.ralsadex.wearable.presenter.fota.FotaPresenter",
            "com.ralsadex.wearable.presenter.message.MessagePresenter",
            "com.ralsadex.wearable.presenter.sync.SyncPresenter",
            "com.ralsadex.wearable.model.manager.account.AccountModel",
            "com.ralsadex.wearable.model.manager.device.DeviceModel",
            "com.ralsadex.wearable.model.manager.device.ContactModel",
            "com.ralsadex.wearable.model.manager.device.FenceModel",
            "com.ralsadex.wearable.model.manager.device.FriendModel",
            "com.ralsadex.wearable.model.manager.device.LocationModel",
            "com.ralsadex.wearable.model.manager.file.FileModel",
            "com.ralsadex.wearable.model.manager.fota.FotaModel",
            "com.ralsadex.wearable.model.manager.message.MessageModel",
            "com.ralsadex.wearable.model.manager.sync.SyncModel",
            "com.ralsadex.wearable.allinone.third.login.FaceBookLogin",
            "com.ralsadex.wearable.allinone.third.login.GooglePlusLogin",
            "com.ralsadex.wearable.allinone.third.login.TwitterLogin",
    };

    protected WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        System.setProperty("wearable.server", server.start(0));
        // The user granted at an earlier start what the app asks for (PermissionActivityTest denies them).
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopServer() throws Exception {
        // Requests still out (the sync loop's long poll) end with the test instead of answering the next one.
        // A call whose answer is already being read still posts it: wait until those are through.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        for (int i = 0; i < 500 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        server.stop();
        System.clearProperty("wearable.server");
        // The process would end here: listeners of this test's screens must not hear the next test.
        Field listeners = CallBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(CallBus.getInstance())).clear();
        // ... nor the file roots FileProvider resolved under this test's storage folder ...
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // ... nor a tap's debounce that ButterKnife would lift on this test's main looper.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getField("instance");
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (OkGo answers arrive there), at most twenty seconds (a loaded machine). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the app has no request out but the sync loop's long poll and no
     * answer left to handle, as when a person looks at a screen: an answer to a request sent
     * before a tap must not land after it.
     */
    protected void settle() throws Exception {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> {
            List<Call> calls = new ArrayList<>(dispatcher.runningCalls());
            calls.addAll(dispatcher.queuedCalls());
            for (Call call : calls) {
                if (!call.request().url().encodedPath().endsWith("/im/check_sync")) {
                    return false;
                }
            }
            return shadowOf(getMainLooper()).isIdle();
        });
    }

    /** Signs an account the server holds in through the app's own login, as the login screen does. */
    protected void signIn(String email, String password) throws Exception {
        AccountPresenter.getInstance().login(email, password);
        waitFor(() -> AccountPresenter.isLogin(app()));
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the manifest's launcher activity, as the system does when the app is opened. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchLauncher() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return launch((Class<T>) Class.forName(launcher.getComponent().getClassName()), launcher);
    }

    /** Starts, as the system would, the next activity that {@code from} asked for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Creates and starts, as the system would, the next service the app asked for. */
    @SuppressWarnings("unchecked")
    protected <T extends Service> T startRequestedService() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertTrue("no service was started", intent != null);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /**
     * Signs a parent in through the app (login, then the app's own device list) with a watch they
     * administer, kid "Mia"; returns the watch.
     */
    protected WatchServer.Device signInWithWatch(String deviceId) throws Exception {
        return signInWithWatch(deviceId, watch -> { });
    }

    /**
     * As above; before sets the watch up on the stand-in ahead of the sign-in, so that every answer
     * the app reads carries it (the sign-in's own reads may still be on their way afterwards).
     */
    protected WatchServer.Device signInWithWatch(String deviceId, Consumer<WatchServer.Device> before) throws Exception {
        WatchServer.Account parent = server.addAccount("parent@example.com", "secret1");
        WatchServer.Device watch = server.addDevice(deviceId, parent.uid);
        watch.user.addProperty("nickname", "Mia");
        before.accept(watch);
        AccountPresenter.getInstance().login("parent@example.com", "secret1");
        waitFor(() -> DevicePresenter.getInstance().mapDeviceEntity.containsKey(deviceId));
        return watch;
    }

    /** Signs in with that watch (see signInWithWatch), waits for its settings and makes it the current watch. */
    protected WatchServer.Device currentWatch(String deviceId) throws Exception {
        WatchServer.Device watch = signInWithWatch(deviceId);
        waitFor(() -> {
            DeviceEntity entity = DevicePresenter.getInstance().mapDeviceEntity.get(deviceId);
            return entity != null && entity.settings != null;
        });
        DevicePresenter.getInstance().setMT30DeviceId(deviceId);
        return watch;
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
