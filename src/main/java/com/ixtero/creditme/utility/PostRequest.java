/*
 * Sends a form as a Volley POST while a progress dialog shows, then reads the first entry of the
 * answer's "result" array. The dialog is hidden on every path: after parsing, on a JSON error and
 * on a network error. Only a "success" of "1" reaches the callback, and the callback gets that
 * first entry, not the whole answer. Any value other than "0" or "1" closes the dialog and shows
 * nothing.
 */
package com.ixtero.creditme.utility;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.progress.ProgressBar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form to the server and reads its {"result":[{"success":…,"msg":…}]} answer, as the
 * form screens do: "0" shows the server's message, "1" shows it and hands the answer on.
 */
public class PostRequest {

    public interface OnSuccess {
        void onSuccess(JSONObject result) throws JSONException;
    }

    public static void send(Activity activity, String url, Map<String, String> params, ProgressBar progressBar, OnSuccess onSuccess) {
        progressBar.showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // Throws JSONException, caught below, when the body is not JSON, lacks
                        // "result", "success" or "msg", or the array is empty.
                        JSONObject jsonObject1 = new JSONObject(response).getJSONArray("result").getJSONObject(0);
                        String success = jsonObject1.getString("success");
                        String msg = jsonObject1.getString("msg");
                        // Hidden before the branch, so every parsed answer closes the dialog
                        // whatever its success value.
                        progressBar.hideProgressDialog();
                        if (success.equals("0")) {
                            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {
                            Function.showToast(activity, msg);
                            // A JSONException thrown by the callback lands in the same catch
                            // below, so the dialog's hide runs a second time.
                            onSuccess.onSuccess(jsonObject1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                    }
                },
                error -> {
                    // Network failures and timeouts show the user no message; only the stack trace
                    // is printed.
                    error.printStackTrace();
                    progressBar.hideProgressDialog();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The given map becomes the form body of the POST as it stands.
                return params;
            }
        };
        // Allows 60000 ms per attempt, with Volley's default retry count and backoff multiplier.
        // Caching is off, so every call reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // Queued with the application context rather than the activity.
        MySingleton.getInstance(activity.getApplicationContext()).addToRequestque(stringRequest);
    }
}
