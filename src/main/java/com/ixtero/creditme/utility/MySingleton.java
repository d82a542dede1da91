package com.ixtero.creditme.utility;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app. When the system property creditme.server is set
 * (e.g. http://127.0.0.1:8080), every request goes to that server instead, with the same path
 * and query.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final Context mCtx;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        mCtx = context.getApplicationContext();
        requestQueue = Volley.newRequestQueue(mCtx, new HurlStack(MySingleton::rewrite));
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null || mInstance.mCtx != context.getApplicationContext()) {
            if (mInstance != null) mInstance.requestQueue.stop();
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    static String rewrite(String url) {
        String server = System.getProperty("creditme.server");
        if (server == null || server.isEmpty()) return url;
        Uri uri = Uri.parse(url);
        return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    public <T> void addToRequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
