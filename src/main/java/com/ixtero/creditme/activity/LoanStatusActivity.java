/*
 * Asks the server once, each time the screen is created, whether the saved loan request has been
 * approved, and moves the user on to LoanApprovedActivity if it has. The request is a Volley GET
 * queued through MySingleton, and its reply arrives later in the response lambda, which reads only
 * the first entry of the "result" array. Any other reply, a JSON error or a network error leaves
 * the user here with just a stack trace logged.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.MySingleton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatusActivity extends AppCompatActivity {

    int hours, min, days;
    Date date1, date2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_status);
        getLoanStatus();
    }


    private void getLoanStatus(){
        //checking internet connection
        if (new AppConstant().haveNetworkConnection(this)) {
            // Only reached when AppConstant reports a connection; otherwise the else branch shows
            // a toast and sends nothing. The query carries the access key and the id saved in
            // Preferences under KEY_ID.
            Uri.Builder uri = Uri.parse("https://api.lender.example/app_v5/api/get_loan_status/?").buildUpon();
            uri.appendQueryParameter("access_key", "YOUR_ACCESS_KEY");
            uri.appendQueryParameter("id", Preferences.getInstance(LoanStatusActivity.this).getString("KEY_ID"));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, uri.toString(), response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // An empty "result" array makes getJSONObject(0) throw JSONException, which
                    // the catch below only logs.
                    jsonObject = jsonArray.getJSONObject(0);

                    String success = jsonObject.getString("success");
                    // Both flags are compared as strings, so only "success":"1" together with
                    // "approval_status":"1" moves on; any other value does nothing.
                    if(success.equals("1")){
                        String status = jsonObject.getString("approval_status");
                        if(status.equals("1")){
                            // KEY_APPROVED is saved before the next screen starts; NEW_TASK with
                            // CLEAR_TASK then empties the current task, so Back cannot return
                            // here.
                            Preferences.getInstance(this).setString("KEY_APPROVED", "1");
                            Intent i = new Intent(this, LoanApprovedActivity.class);
                            i.putExtra("finish", true);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                error.printStackTrace();
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };
            MySingleton.getInstance(LoanStatusActivity.this).addToRequestque(stringRequest);
        } else {
            Toast.makeText(LoanStatusActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }



}
