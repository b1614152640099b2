package com.tallatra.radiofm.activities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue through which every screen reads the API.
 */
public class MyApplication extends Application {

    /**
     * When this system property holds a base such as http://127.0.0.1:8080, it replaces the
     * scheme and host of every request the queue sends; unset, the addresses stay as given.
     */
    public static final String API_BASE_PROPERTY = "radiofm.api.base";

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(url -> {
                String base = System.getProperty(API_BASE_PROPERTY);
                return base == null || base.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", base);
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
