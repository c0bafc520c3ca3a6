package com.tech.prayas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.MainApplication;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts with a new app, a running portal stand-in with its data as shipped, and the
 * device online.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    /**
     * Each test gets a new application, but statics survive between tests.
     */
    @Before
    public void startPortal() throws Exception {
        // The app's singletons would otherwise outlive the app of an earlier test.
        ReflectionHelpers.setStaticField(SessionManager.class, "sessionManager", null);
        ReflectionHelpers.setStaticField(Connection.class, "connection", null);
        ReflectionHelpers.setStaticField(RestApiController.class, "restApiController", null);
        // FileProvider caches its path setup per authority; a cached one would point into an
        // earlier app's files folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Reset before start, so each test sees the data as shipped.
        PortalServer.reset();
        PortalServer.start();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The addresses of the app's REST requests from now on, in the order they finish. */
    protected static List<String> requestedUrls() {
        final List<String> urls = new ArrayList<String>();
        // Only requests that finish after this call are recorded.
        MainApplication.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time, not looper time: idle does not advance the looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs posted work, such as AsyncTask and Volley results delivered to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Gives background threads, including the server's, time to make progress.
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, checks its class and starts it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent, so each start is seen once.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The new activity gets the intent that started it and is set up through resume.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logs a student of the portal's data in, as after a login, with the terms accepted. */
    protected static void login(String studentId) {
        SessionManager session = SessionManager.getInstance(context());
        // Agreement is set first, so screens that check it go straight on.
        session.setAgreeStatus(true);
        session.createLoginSession(studentId);
    }
}
