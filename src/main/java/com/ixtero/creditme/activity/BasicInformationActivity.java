/*
 * Collects a user's name, email, education, employment type, and monthly and annual income, and
 * posts them to a server. Name and email are typed; the other four fields are filled only by
 * tapping them and picking a row from a bottom sheet list built from a string-array resource.
 * Submit checks the fields in a fixed order and stops at the first failure with a toast, so only a
 * passing form reaches submit. When the server reports success, the values are stored in
 * Preferences with KEY_BASIC set to "1", and initPreference uses that flag on create and on every
 * resume to refill the form.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.adapter.AnnualIncomeAdapter;
import com.ixtero.creditme.adapter.EducationAdapter;
import com.ixtero.creditme.adapter.EmployeeAdapter;
import com.ixtero.creditme.adapter.MonthlyIncomeAdapter;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.model.Items;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.MySingleton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInformationActivity extends AppCompatActivity {

    ImageView backIv;
    TextView submitTv;
    RadioButton checkBox;
    EditText nameEt,educationEt,emailEt,employmentEt,incomeEt,annualIncomeEt;
    AnnualIncomeAdapter annualIncomeAdapter;
    MonthlyIncomeAdapter monthlyIncomeAdapter;
    EmployeeAdapter employeeAdapter;

    SimpleDateFormat simpleDateOnlyFormat;
    EducationAdapter educationAdapter;
    /**
     * Layout view whose BottomSheetBehavior is collapsed before each picker opens; the pickers
     * themselves are separate BottomSheetDialog windows, not this sheet.
     */
    private View mBottomSheet;
    private BottomSheetBehavior mBehaviorSheetBehavior;
    /**
     * Holds the picker dialog that is open; each picker method assigns it before showing, a row
     * click cancels it through this field, and its dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Shown when submit starts and hidden on the "0" and "1" results, on a JSON parse failure and
     * on a network error.
     */
    private com.ixtero.creditme.progress.ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_basic_information);
        simpleDateOnlyFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        progressBar=new com.ixtero.creditme.progress.ProgressBar(this,false);
        AdmobAds.loadAdmobBannerAd(this);
        AdmobAds.loadAdmobInterstitialAd(this);
        backIv=findViewById(R.id.backIv);
        submitTv=findViewById(R.id.submitTv);

        checkBox=findViewById(R.id.checkBox);


        //EditText
        nameEt=findViewById(R.id.nameEt);
        educationEt=findViewById(R.id.educationEt);
        emailEt=findViewById(R.id.emailEt);
        employmentEt=findViewById(R.id.employmentEt);
        incomeEt=findViewById(R.id.incomeEt);
        annualIncomeEt=findViewById(R.id.annualIncomeEt);

        // Fills the fields from stored values before any listener is attached; onResume calls it
        // again, so on first launch it runs twice.
        initPreference();


        backIv.setOnClickListener(v -> onBackPressed());

        educationEt.setOnClickListener(v -> showEducationBottomSheetDialog());

        employmentEt.setOnClickListener(v -> showEmployeeTypeBottomSheetDialog());

        incomeEt.setOnClickListener(v -> showMonthlyIncomeBottomSheetDialog());

        annualIncomeEt.setOnClickListener(v -> showAnnualIncomeBottomSheetDialog());


        // Each check runs only if all before it passed, so the user sees one message at a time, in
        // this order: name, email present, email format, education, employment, monthly income,
        // annual income, declaration box.
        submitTv.setOnClickListener(v -> {
            if(nameEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please enter full name");
                
            }else if(emailEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please register Email");
                
            }else if(!isValidEmail(emailEt.getText().toString().trim())){
                Function.showToast(BasicInformationActivity.this,"Please enter valid Email");
                
            }else if(educationEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please choose education");
                
            }else if(employmentEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please choose Type of employment");
                
            }else if(incomeEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please choose Monthly income");
                
            }else if(annualIncomeEt.getText().length()==0){
                Function.showToast(BasicInformationActivity.this,"Please choose Annually income");
                
            }else if(!checkBox.isChecked()){
                Function.showToast(BasicInformationActivity.this,"Please check declare information is correct.");
                
            }else {
                // submit reads the field text itself, so nothing is passed in.
                submit();
            }

        });

        // Set at the end of onCreate; the picker methods read it, and they only run from clicks,
        // which arrive after onCreate returns.
        mBottomSheet = findViewById(R.id.bottom_sheet);
        mBehaviorSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
    }
    private void setTransparentStatusBarOnly(Activity activity) {
        // Make status bar transparent
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor below only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flag changes must come first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Lay out content behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Copies the six stored values into the fields only when KEY_BASIC is "1", which submit writes
     * after a successful post; otherwise the fields keep what they hold. The email key is spelled
     * "KEY_EMAIl" here and in submit, so both spellings must change together or the saved email
     * stops loading.
     */
    private void initPreference() {
        if(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_BASIC").equals("1")){
            nameEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_NAME"));
            emailEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EMAIl"));
            educationEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EDUCATION"));
            employmentEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_EMPLOYMENT"));
            incomeEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_INCOME"));
            annualIncomeEt.setText(Preferences.getInstance(BasicInformationActivity.this).getString("KEY_ANNUAL_INCOME"));
        }
    }

    /**
     * Sends the form as a POST and handles the reply in Volley's callbacks; the progress dialog
     * stays up until one of the reply paths hides it.
     */
    private void submit() {
        progressBar.showProgressDialog();

        Uri.Builder builder = Uri.parse("https://creditapp.example/api/post_basic/?").buildUpon();

        StringRequest request = new StringRequest(Request.Method.POST, builder.toString(), response -> {
            try {
                // Expects a reply shaped like {"result":[{"success":"1","msg":"..."}]}; a missing
                // key or an empty array throws JSONException and ends in the catch below.
                JSONObject jsonObject1 = new JSONObject(response).getJSONArray("result").getJSONObject(0);

                String success = jsonObject1.getString("success");
                String msg = jsonObject1.getString("msg");

                // "0" is a refusal: only the server's message is shown and nothing is stored.
                if (success.equals("0")) {

                    progressBar.hideProgressDialog();
                    Toast.makeText(BasicInformationActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                } else if (success.equals("1")) {

                    progressBar.hideProgressDialog();

                    // Stores the trimmed field text as it stands when the reply arrives, trimmed
                    // the same way getParams trims it for sending.
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_NAME",nameEt.getText().toString().trim());
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EDUCATION",educationEt.getText().toString().trim());
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EMAIl",emailEt.getText().toString().trim());
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_EMPLOYMENT",employmentEt.getText().toString().trim());
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_INCOME",incomeEt.getText().toString().trim());
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_ANNUAL_INCOME",annualIncomeEt.getText().toString().trim());
                    // Written after the six values, this flag is what makes initPreference load
                    // them.
                    Preferences.getInstance(BasicInformationActivity.this).setString("KEY_BASIC","1");

                    Function.showToast(BasicInformationActivity.this,msg);
                    AdmobAds.showAdmobInterstitialAd(BasicInformationActivity.this,"PanCardActivity");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.hideProgressDialog();
            }


        }, error -> {
            error.printStackTrace();
            progressBar.hideProgressDialog();
        }) {
            // Volley calls this while building the request body and sends the map as form-encoded
            // fields, so the values are the field text at that moment; "id" comes from the stored
            // KEY_ID value.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("access_key", "YOUR_ACCESS_KEY");
                map.put("id", Preferences.getInstance(BasicInformationActivity.this).getString("KEY_ID"));
                map.put("name", nameEt.getText().toString().trim());
                map.put("email", emailEt.getText().toString().trim());
                map.put("education", educationEt.getText().toString().trim());
                map.put("employment", employmentEt.getText().toString().trim());
                map.put("income", incomeEt.getText().toString().trim());
                map.put("annual_income", annualIncomeEt.getText().toString().trim());
                return map;
            }
        };

        // Waits up to 60000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Keeps the reply out of Volley's cache so each submit is answered by the server.
        request.setShouldCache(false);
        // Queues the request on the app-wide queue from MySingleton; Volley then runs the reply
        // and error lambdas above on the main thread, which lets them touch the views.
        MySingleton.getInstance(getApplicationContext()).addToRequestque(request);
    }

   public boolean isValidEmail(String str){
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * bottomSheet Education Dialog
     */
    private void showEducationBottomSheetDialog() {
        // Opens a list of education options; picking one writes its title into educationEt and
        // closes the list. First the layout's own sheet is collapsed if expanded, so it is not
        // left open behind the picker.
        if (mBehaviorSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehaviorSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Inflated without a parent because setContentView on the dialog below supplies the
        // container.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        List<Items> items = getEducationData(BasicInformationActivity.this);
        educationAdapter = new EducationAdapter(BasicInformationActivity.this, items);
        recyclerView.setAdapter(educationAdapter);

        educationAdapter.setOnItemClickListener((v, obj, position) -> {

            educationEt.setText(obj.getTitle());
            // Reads mBottomSheetDialog when the row is tapped, by which time the lines below have
            // assigned it to this dialog.
            mBottomSheetDialog.cancel();
        });

        // A new dialog is made on every call; any dialog still held in the field is replaced.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        // Clearing the field on dismiss covers a back press or an outside tap as well as the
        // cancel from a row click.
        mBottomSheetDialog.setOnDismissListener((dialog) -> mBottomSheetDialog = null);
    }

    /**
     * Builds one Items per string in R.array.education, in resource order, setting only the title;
     * an empty array gives an empty list.
     */
    private List<Items> getEducationData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        String[] title = activity.getResources().getStringArray(R.array.education);
        for (String s : title) {
            Items obj = new Items();
            obj.title = s;
            items.add(obj);
        }
        return items;
    }

    /**
     * bottomSheet EmployeeType Dialog
     */
    private void showEmployeeTypeBottomSheetDialog() {
        // Same flow as the education picker, listing R.array.employment_type and writing the pick
        // into employmentEt.
        if (mBehaviorSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehaviorSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        List<Items> items = getEmployeeTypeData(BasicInformationActivity.this);
        employeeAdapter = new EmployeeAdapter(BasicInformationActivity.this, items);
        recyclerView.setAdapter(employeeAdapter);

        employeeAdapter.setOnItemClickListener((v, obj, position) -> {

            employmentEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener((dialog) -> mBottomSheetDialog = null);
    }

    private List<Items> getEmployeeTypeData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        String[] title = activity.getResources().getStringArray(R.array.employment_type);
        for (String s : title) {
            Items obj = new Items();
            obj.title = s;
            items.add(obj);
        }
        return items;
    }

    /**
     * bottomSheet MonthlyIncome Dialog
     */
    private void showMonthlyIncomeBottomSheetDialog() {
        // Same flow as the education picker, listing R.array.monthly_income and writing the pick
        // into incomeEt.
        if (mBehaviorSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehaviorSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        List<Items> items = getMySalaryData(BasicInformationActivity.this);
        monthlyIncomeAdapter = new MonthlyIncomeAdapter(BasicInformationActivity.this, items);
        recyclerView.setAdapter(monthlyIncomeAdapter);

        monthlyIncomeAdapter.setOnItemClickListener((v, obj, position) -> {

            incomeEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener((dialog) -> mBottomSheetDialog = null);
    }

    private List<Items> getMySalaryData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        String[] title = activity.getResources().getStringArray(R.array.monthly_income);
        for (String s : title) {
            Items obj = new Items();
            obj.title = s;
            items.add(obj);
        }
        return items;
    }

    /**
     * bottomSheet AnnualIncome Dialog
     */
    private void showAnnualIncomeBottomSheetDialog() {
        // Same flow as the education picker, listing R.array.annually_income and writing the pick
        // into annualIncomeEt.
        if (mBehaviorSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehaviorSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_item_row, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        List<Items> items = getAnnualSalaryData(BasicInformationActivity.this);
        annualIncomeAdapter = new AnnualIncomeAdapter(BasicInformationActivity.this, items);
        recyclerView.setAdapter(annualIncomeAdapter);

        annualIncomeAdapter.setOnItemClickListener((v, obj, position) -> {

            annualIncomeEt.setText(obj.getTitle());
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener((dialog) -> mBottomSheetDialog = null);
    }

    private List<Items> getAnnualSalaryData(BasicInformationActivity activity) {
        List<Items> items = new ArrayList<>();
        String[] title = activity.getResources().getStringArray(R.array.annually_income);
        for (String s : title) {
            Items obj = new Items();
            obj.title = s;
            items.add(obj);
        }
        return items;
    }

    /**
     * Reloads stored values each time the screen comes to the front; when KEY_BASIC is "1" this
     * overwrites any unsubmitted edits in the fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPreference();
    }
}
