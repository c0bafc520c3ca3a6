/*
 * Keeps a static reference to the running application, set in onCreate, and builds one request
 * queue on the first getRequestQueue call, which every later caller then shares.
 */
package com.zalvitec.Activity;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: owns the one Volley queue of RestApiController and the photo being cropped.
 */
public class MainApplication extends Application {

    private static MainApplication mInstance;
    private RequestQueue mRequestQueue;
    public Bitmap cropped;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, so the queue keeps no activity alive.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
}
