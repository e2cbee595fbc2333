/*
 * Runs HttpClient, AccountModel and FileModel against a local HttpServer found through the
 * wearable.server system property. Setup starts the server, sets the property, then calls the init
 * methods. The server's single handler logs each request and answers from the replies map. Tests
 * register a reply for a path, make a model call with a callback, and use waitFor to pump the main
 * looper until the callback fills an AtomicReference. The tests check how success and error
 * envelopes are routed, that error 11 logs the user out, and that a downloaded file is cached.
 * Teardown clears the property, stops the server and resets the model singletons.
 */
package com.ralsadex.wearable.model.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralsadex.wearable.model.callbus.CallBus;
import com.ralsadex.wearable.model.callbus.CallEvent;
import com.ralsadex.wearable.model.entity.response.BaseResponse;
import com.ralsadex.wearable.model.entity.response.account.AccountResponse;
import com.ralsadex.wearable.model.manager.account.AccountModel;
import com.ralsadex.wearable.model.manager.file.FileModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * HttpClient and its adapters against a local peer that wearable.server points at.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    /** path -> {status, body} */
    private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    /** "METHOD uri Authorization" of each request */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and binding to the loopback address keeps the
        // server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            // Replies are matched by path alone, so any query string is ignored.
            Object[] reply = replies.get(exchange.getRequestURI().getPath());
            byte[] body = reply == null ? new byte[0] : (byte[]) reply[1];
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A path with no reply gets a 404. An empty body is sent with length -1, which tells
            // HttpServer there is no body, so the empty write after it adds nothing.
            exchange.sendResponseHeaders(reply == null ? 404 : (Integer) reply[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property is set before HttpClient.init below is called.
        System.setProperty("wearable.server", "http://127.0.0.1:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        HttpClient.init(app);
        AccountModel.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("wearable.server");
        server.stop(0);
        // Clearing the singletons makes the next test's init create new ones.
        AccountModel.instance = null;
        FileModel.instance = null;
    }

    private void reply(String path, int status, String body) {
        replies.put(path, new Object[] {status, body.getBytes()});
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds). Each poll idles the main looper,
     * because callbacks are delivered there; one last idle runs anything already queued.
     */
    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertNotNull("no callback", result.get());
    }

    @Test
    public void successEnvelopeReachesOnSuccessFromTheAppsUrlRedirectedToTheServer() throws Exception {
        // An error_id of 0 is the success case, and the remaining fields fill the response.
        reply("/v1.0/account/u1", 200, "{\"error_id\":0,\"uid\":\"u1\",\"nickname\":\"Kid\"}");
        final AtomicReference<AccountResponse> result = new AtomicReference<>();
        AccountModel.getInstance().EventInterface(13692935, "u1", new HttpCallback<AccountResponse>() {
            @Override
            public void onSuccess(AccountResponse response) {
                result.set(response);
            }
        });
        waitFor(result);

        assertEquals("Kid", result.get().nickname);
        String request = requests.get(0);
        assertTrue(request, request.startsWith("GET /v1.0/account/u1 "));
        // The Authorization header must carry the token, timestamp and newtoken parts.
        assertTrue(request, request.contains("token=") && request.contains("; timestamp=") && request.contains("; newtoken="));
    }

    @Test
    public void errorEnvelopeReachesOnErrorAndIsPostedOnTheBus() throws Exception {
        // A 404 status with error_id 6 should arrive both at the callback and on the bus.
        reply("/v1.0/account/u1", 404, "{\"error_id\":6,\"error_msg\":\"no such account\"}");
        final AtomicReference<BaseResponse> error = new AtomicReference<>();
        final AtomicReference<BaseResponse> posted = new AtomicReference<>();
        CallEvent listener = (name, response, extra) -> posted.set(response);
        CallBus.getInstance().register(new String[] {"callbus_http_error"}, listener);
        try {
            AccountModel.getInstance().EventInterface(13692935, "u1", new HttpCallback<AccountResponse>() {
                @Override
                public void onError(BaseResponse response) {
                    // Calling super first lets the base class's error handling run before the test
                    // records the response.
                    super.onError(response);
                    error.set(response);
                }
            });
            // The wait is on the bus post; the finally block removes the listener from the shared
            // bus even if the wait fails.
            waitFor(posted);
        } finally {
            CallBus.getInstance().unregister(new String[] {"callbus_http_error"}, listener);
        }

        assertEquals(6, error.get().error_id);
        // The HTTP status is copied onto the response, next to the error_id from the body.
        assertEquals(404, error.get().responseCode);
        assertEquals("no such account", posted.get().error_msg);
    }

    @Test
    public void errorElevenLogsOut() throws Exception {
        reply("/v1.0/account/u1", 404, "{\"error_id\":11}");
        // The user is marked as logged in first, so the later check shows that error 11 changed
        // it.
        AccountModel.getInstance().setLogin(true);
        final AtomicReference<BaseResponse> error = new AtomicReference<>();
        AccountModel.getInstance().EventInterface(13692935, "u1", new HttpCallback<AccountResponse>() {
            @Override
            public void onError(BaseResponse response) {
                super.onError(response);
                error.set(response);
            }
        });
        waitFor(error);

        assertFalse(AccountModel.isLogin(app));
    }

    @Test
    public void downloadedFileIsWrittenAndThenServedFromTheCache() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The reply is put into the map directly, because reply() only accepts a text body.
        replies.put("/v1.0/fs/f1", new Object[] {200, png});
        // This model is set up only here, since only this test uses it.
        FileModel.init(app);
        final AtomicReference<File> downloaded = new AtomicReference<>();
        final AtomicReference<File> cached = new AtomicReference<>();
        HttpCallback<File> callback = new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                downloaded.set(file);
            }

            @Override
            public void onCacheSuccess(File file) {
                cached.set(file);
            }
        };
        FileModel.getInstance().EventInterface(14741506, "f1", callback);
        waitFor(downloaded);
        // The second call for the same id must be answered from the cache.
        FileModel.getInstance().EventInterface(14741506, "f1", callback);
        waitFor(cached);

        assertEquals("f1.png", downloaded.get().getName());
        assertArrayEquals(png, Files.readAllBytes(downloaded.get().toPath()));
        assertEquals(downloaded.get(), cached.get());
        // Only one request was logged, so the second call never reached the server.
        assertEquals(1, requests.size());
    }
}
