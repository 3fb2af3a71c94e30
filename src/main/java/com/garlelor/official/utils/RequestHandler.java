package com.garlelor.official.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the process. It is built on the application context, so it outlives the
 * screen that first asked for it.
 */
public class RequestHandler {

    /**
     * AppTest.newProcess resets this field to null by reflection, so its name must stay.
     */
    private static RequestHandler mInstance;
    private final RequestQueue mRequestQueue;

    private RequestHandler(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two threads cannot build two queues.
     */
    public static synchronized RequestHandler getInstance(Context context) {
        // Keeps the first caller's application context; contexts passed later are ignored.
        if (mInstance == null) {
            mInstance = new RequestHandler(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
