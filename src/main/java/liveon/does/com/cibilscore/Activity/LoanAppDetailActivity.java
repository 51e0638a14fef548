/*
 * Shows the details of one loan application and its guarantor. On creation it reads a device id
 * and a login id from the session and the application id from the launching Intent. It posts these
 * to the server and copies the returned record into the form fields and the photo view. Control
 * runs from onCreate to init, which binds the views and calls getPrepareData only when a network
 * is available; the handler callbacks then fill the fields. Values that are empty or the text
 * "null" are shown as "NA" for text, or "0" for the number and amount fields. Back and the toolbar
 * up arrow both restart the application list screen and close this one.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is filled in two stages: init binds every view and loads the identifiers, then the
 * server reply writes text into those views. Because the callbacks use the bound fields directly,
 * getPrepareData must only run after all the findViewById calls in init.
 */
public class LoanAppDetailActivity extends AppCompatActivity {

    Toolbar mToolbar;
    SessionManager sessionManager;

    /**
     * One EditText per value in the applicant and guarantor record. Each is set from a single key
     * of the server reply in getPrepareData, for example fullname_Et from "custname", cast_Et from
     * "pcast" and gua_fdaccount_Et from "fdac".
     */
    EditText application_no_Et,applydate_Et,fullname_Et,fathername_Et,address_Et,
            state_Et,city_Et,mobile_Et,contact_Et,adharno_Et,
            occupation_Et,panno_Et,cast_Et,birthdate_Et,loanamt_Et,monthincome_Et,loanfor_Et,
            gua_fullname_Et,gua_mobno_Et,gua_occupation_Et,gua_address_Et,gua_amount_Et,gua_period_Et,
            gua_fdaccount_Et;
    /**
     * These start as empty strings and keep that value when the session returns null, so the
     * request always carries the parameter, even if it is blank.
     */
    private String Device_id="";
    private String Sysloginid="";
    /**
     * Read from the "loanappid" Intent extra in init and sent unchanged as the "loanappid" request
     * parameter.
     */
    private String LoanApplicaionId="";
    ImageView logo_Img;

    /**
     * Base prefix for the applicant photo. The reply's "mediapath" value is appended to it, so
     * mediapath is treated as a path relative to this prefix.
     */
    String URL_IMG="http://app-host.example/";
    LinearLayout lay_approved,lay_reject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_app_detail);
        // All setup lives in init, which must run after setContentView so that every findViewById
        // call can find the layout's views.
        init();
    }

    public void init()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        int titleColor = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(titleColor);
        getSupportActionBar().setTitle("Loan Applicant Detail");
        // Shows the up arrow on the toolbar; pressing it reaches onSupportNavigateUp, which
        // behaves like the Back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        application_no_Et=(EditText)findViewById(R.id.application_no_Et);
        applydate_Et=(EditText)findViewById(R.id.applydate_Et);
        fullname_Et=(EditText)findViewById(R.id.fullname_Et);
        fathername_Et=(EditText)findViewById(R.id.fathername_Et);
        address_Et=(EditText)findViewById(R.id.address_Et);
        state_Et=(EditText)findViewById(R.id.state_Et);
        city_Et=(EditText)findViewById(R.id.city_Et);
        mobile_Et=(EditText)findViewById(R.id.mobile_Et);
        contact_Et=(EditText)findViewById(R.id.contact_Et);
        adharno_Et=(EditText)findViewById(R.id.adharno_Et);
        panno_Et=(EditText)findViewById(R.id.panno_Et);
        cast_Et=(EditText)findViewById(R.id.cast_Et);
        birthdate_Et=(EditText)findViewById(R.id.birthdate_Et);
        occupation_Et=(EditText)findViewById(R.id.occupation_Et);
        loanamt_Et=(EditText)findViewById(R.id.loanamt_Et);
        monthincome_Et=(EditText)findViewById(R.id.monthincome_Et);
        loanfor_Et=(EditText)findViewById(R.id.loanfor_Et);
        gua_fullname_Et=(EditText)findViewById(R.id.gua_fullname_Et);
        gua_mobno_Et=(EditText)findViewById(R.id.gua_mobno_Et);
        gua_occupation_Et=(EditText)findViewById(R.id.gua_occupation_Et);
        gua_address_Et=(EditText)findViewById(R.id.gua_address_Et);
        gua_amount_Et=(EditText)findViewById(R.id.gua_amount_Et);
        gua_period_Et=(EditText)findViewById(R.id.gua_period_Et);
        gua_fdaccount_Et=(EditText)findViewById(R.id.gua_fdaccount_Et);
        logo_Img=(ImageView)findViewById(R.id.logo_Img);
        lay_reject=(LinearLayout)findViewById(R.id.lay_reject);
        lay_approved=(LinearLayout)findViewById(R.id.lay_approved);

        // Tapping the small photo opens a dialog with a larger view of the same picture.
        logo_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(LoanAppDetailActivity.this);
                LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view=inflater.inflate(R.layout.image_zoom,(ViewGroup)v.findViewById(R.id.layout_root));

                ImageView image=(ImageView)view.findViewById(R.id.fullimage);
                // The dialog reuses the drawable that logo_Img holds at the moment of the tap
                // instead of loading the image again. It therefore shows whatever the small view
                // currently displays, including the fallback picture.
                image.setImageDrawable(logo_Img.getDrawable());

                builder.setView(view);

                // The only button closes the dialog and does nothing else.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert= builder.create();
                alert.show();
            }
        });

        sessionManager = new SessionManager(LoanAppDetailActivity.this);
        if (sessionManager != null) {
            // The value from getDeviceid is stored in Device_id and the value from getMemberid in
            // Sysloginid. Null results leave the empty-string defaults in place.
            String member_Id = sessionManager.getDeviceid();
            String sysloginId = sessionManager.getMemberid();
            if (member_Id != null) {
                Device_id = member_Id;
            }
            if (sysloginId != null) {
                Sysloginid = sysloginId;
            }
        }

        // Read before the request is built so that the request carries this id. It is null when
        // the launching Intent has no "loanappid" extra.
        LoanApplicaionId=getIntent().getStringExtra("loanappid");

        // Without a connection no request is made and only a toast appears, so every field keeps
        // the content the layout gives it.
        if (CheckConnection.haveNetworkConnection(LoanAppDetailActivity.this))
        {
            getPrepareData();
        }
        else
        {
            Toast.makeText(LoanAppDetailActivity.this,"Network is not available",Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Posts one "loanapplicantdetail" request and fills the form from the reply. Fields are
     * written only inside the handler callbacks below, never directly by this method.
     */
    public void getPrepareData() {


        // Declared final so the anonymous handler can show and dismiss it. Every outcome dismisses
        // it: a success status, a non-success status, a parse or JSON error, and the failure
        // callback.
        final ProgressDialog progressDialog = new ProgressDialog(LoanAppDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable, so the user can close the spinner with Back while the request runs. Nothing
        // here cancels the request, so the callbacks can still fill the fields afterwards.
        progressDialog.setCancelable(true);

        // Four parameters are sent: the fixed action name, the two session identifiers, and the
        // application id.
        RequestParams params = new RequestParams();
        params.put("action", "loanapplicantdetail");
        params.put("deviceid", Device_id);
        params.put("sysloginid", Sysloginid);
        params.put("loanappid", LoanApplicaionId);

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // This guard keeps show from being called on a dialog that is already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Success requires a "status" key whose value matches "Success" ignoring case,
                    // so "success" or "SUCCESS" also pass. Any other reply shows the server's
                    // "msg" text instead.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        // getJSONArray throws JSONException if "data" is missing or is not an
                        // array. The catch below turns that into the generic error toast.
                        JSONArray jsonArray = response.getJSONArray("data");

                        if (jsonArray.length() > 0) {
                            // Every element writes to the same views. If the array holds more than
                            // one element, the values of the last element are what stays on
                            // screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // This pattern repeats for every field. A value that is empty, or
                                // the text "null" in any case (org.json returns that text for a
                                // JSON null), gets a fallback; any other value is shown as given.
                                // A missing key makes getString throw, which stops the fill at
                                // that field. Fields before it keep their new values, fields after
                                // it are left unset, and the error toast appears.
                                if (!jsonObject.getString("loanappid").equalsIgnoreCase("")
                                        && !jsonObject.getString("loanappid").equalsIgnoreCase("null")
                                        && jsonObject.getString("loanappid") != null) {

                                    application_no_Et.setText(jsonObject.getString("loanappid"));

                                } else {

                                    // The application number falls back to "0" rather than "NA",
                                    // as the amount, income and period fields below do.
                                    application_no_Et.setText("0");

                                }
                                if (!jsonObject.getString("add_date").equalsIgnoreCase("")
                                        && !jsonObject.getString("add_date").equalsIgnoreCase("null")
                                        && jsonObject.getString("add_date") != null) {

                                    String input_date=jsonObject.getString("add_date");

                                    // The stored timestamp is shown as day-month-year with its
                                    // time dropped: a value shaped yyyy-MM-dd HH:mm:ss is
                                    // displayed as dd-MM-yyyy. Both formatters use the device's
                                    // default locale and time zone.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

                                    // Throws ParseException when the value does not start with the
                                    // input pattern. The catch then shows the error toast and
                                    // stops filling the remaining fields.
                                    Date front=inputFormat.parse(input_date);
                                    String out_date=outputFormat.format(front);
                                    applydate_Et.setText(out_date);

                                } else {

                                    applydate_Et.setText("NA");

                                }

                                if (!jsonObject.getString("custname").equalsIgnoreCase("")
                                        && !jsonObject.getString("custname").equalsIgnoreCase("null")
                                        && jsonObject.getString("custname") != null) {

                                    fullname_Et.setText(jsonObject.getString("custname"));

                                } else {

                                    fullname_Et.setText("NA");

                                }
                                if (!jsonObject.getString("f_name").equalsIgnoreCase("")
                                        && !jsonObject.getString("f_name").equalsIgnoreCase("null")
                                        && jsonObject.getString("f_name") != null) {

                                    fathername_Et.setText(jsonObject.getString("f_name"));

                                } else {

                                    fathername_Et.setText("NA");

                                }
                                if (!jsonObject.getString("address").equalsIgnoreCase("")
                                        && !jsonObject.getString("address").equalsIgnoreCase("null")
                                        && jsonObject.getString("address") != null) {

                                    address_Et.setText(jsonObject.getString("address"));

                                } else {

                                    address_Et.setText("NA");

                                }
                                if (!jsonObject.getString("statename").equalsIgnoreCase("")
                                        && !jsonObject.getString("statename").equalsIgnoreCase("null")
                                        && jsonObject.getString("statename") != null) {

                                    state_Et.setText(jsonObject.getString("statename"));

                                } else {

                                    state_Et.setText("NA");

                                }
                                if (!jsonObject.getString("cityname").equalsIgnoreCase("")
                                        && !jsonObject.getString("cityname").equalsIgnoreCase("null")
                                        && jsonObject.getString("cityname") != null) {

                                    city_Et.setText(jsonObject.getString("cityname"));

                                } else {

                                    city_Et.setText("NA");

                                }
                                if (!jsonObject.getString("mobileno").equalsIgnoreCase("")
                                        && !jsonObject.getString("mobileno").equalsIgnoreCase("null")
                                        && jsonObject.getString("mobileno") != null) {

                                    mobile_Et.setText(jsonObject.getString("mobileno"));

                                } else {

                                    mobile_Et.setText("NA");

                                }
                                if (!jsonObject.getString("contactno").equalsIgnoreCase("")
                                        && !jsonObject.getString("contactno").equalsIgnoreCase("null")
                                        && jsonObject.getString("contactno") != null) {

                                    contact_Et.setText(jsonObject.getString("contactno"));

                                } else {

                                    contact_Et.setText("NA");

                                }
                                if (!jsonObject.getString("aadharno").equalsIgnoreCase("")
                                        && !jsonObject.getString("aadharno").equalsIgnoreCase("null")
                                        && jsonObject.getString("aadharno") != null) {

                                    adharno_Et.setText(jsonObject.getString("aadharno"));

                                } else {

                                    adharno_Et.setText("NA");

                                }
                                if (!jsonObject.getString("panno").equalsIgnoreCase("")
                                        && !jsonObject.getString("panno").equalsIgnoreCase("null")
                                        && jsonObject.getString("panno") != null) {

                                    panno_Et.setText(jsonObject.getString("panno"));

                                } else {

                                    panno_Et.setText("NA");

                                }
                                if (!jsonObject.getString("pcast").equalsIgnoreCase("")
                                        && !jsonObject.getString("pcast").equalsIgnoreCase("null")
                                        && jsonObject.getString("pcast") != null) {

                                    cast_Et.setText(jsonObject.getString("pcast"));

                                } else {

                                    cast_Et.setText("NA");

                                }
                                // Uses the same conversion as the apply date, but the input
                                // pattern has no time part. DateFormat.parse(String) reads from
                                // the start of the text and ignores anything after the match, so a
                                // dob followed by a time still parses.
                                if (!jsonObject.getString("dob").equalsIgnoreCase("")
                                        && !jsonObject.getString("dob").equalsIgnoreCase("null")
                                        && jsonObject.getString("dob") != null) {

                                    String input_date=jsonObject.getString("dob");

                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

                                    Date front=inputFormat.parse(input_date);
                                    String out_date=outputFormat.format(front);
                                    birthdate_Et.setText(out_date);

                                } else {

                                    birthdate_Et.setText("NA");

                                }
                                if (!jsonObject.getString("occupation").equalsIgnoreCase("")
                                        && !jsonObject.getString("occupation").equalsIgnoreCase("null")
                                        && jsonObject.getString("occupation") != null) {

                                    occupation_Et.setText(jsonObject.getString("occupation"));

                                } else {

                                    occupation_Et.setText("NA");

                                }
                                // The requested amount, monthly income, guarantee amount and
                                // period fall back to "0" rather than "NA", so these views always
                                // hold a number-like value.
                                if (!jsonObject.getString("reqloanamt").equalsIgnoreCase("")
                                        && !jsonObject.getString("reqloanamt").equalsIgnoreCase("null")
                                        && jsonObject.getString("reqloanamt") != null) {

                                    loanamt_Et.setText(jsonObject.getString("reqloanamt"));

                                } else {

                                    loanamt_Et.setText("0");

                                }
                                if (!jsonObject.getString("monthinc").equalsIgnoreCase("")
                                        && !jsonObject.getString("monthinc").equalsIgnoreCase("null")
                                        && jsonObject.getString("monthinc") != null) {

                                    monthincome_Et.setText(jsonObject.getString("monthinc"));

                                } else {

                                    monthincome_Et.setText("0");

                                }
                                if (!jsonObject.getString("loanfor").equalsIgnoreCase("")
                                        && !jsonObject.getString("loanfor").equalsIgnoreCase("null")
                                        && jsonObject.getString("loanfor") != null) {

                                    loanfor_Et.setText(jsonObject.getString("loanfor"));

                                } else {

                                    loanfor_Et.setText("NA");

                                }
                                // The photo path passes the same empty/"null" test. A present path
                                // is appended to URL_IMG and loaded by Glide; otherwise the
                                // bundled images_not_ava drawable is loaded into the same view.
                                if (!jsonObject.getString("mediapath").equalsIgnoreCase("")
                                        && !jsonObject.getString("mediapath").equalsIgnoreCase("null")
                                        && jsonObject.getString("mediapath") != null) {

                                    // Glide receives the application context, so the load follows
                                    // the application's lifecycle rather than this activity's. The
                                    // image arrives asynchronously, after the text fields are
                                    // already set.
                                    Glide.with(getApplicationContext()).load(URL_IMG+jsonObject.getString("mediapath")).into(logo_Img);

                                } else {

                                    Glide.with(getApplicationContext()).load(R.drawable.images_not_ava).into(logo_Img);

                                }
                                // Guarantor fields follow the same empty/"null" rule; the name,
                                // mobile number, occupation and address fall back to "NA".
                                if (!jsonObject.getString("g_name").equalsIgnoreCase("")
                                        && !jsonObject.getString("g_name").equalsIgnoreCase("null")
                                        && jsonObject.getString("g_name") != null) {

                                    gua_fullname_Et.setText(jsonObject.getString("g_name"));

                                } else {

                                    gua_fullname_Et.setText("NA");

                                }
                                if (!jsonObject.getString("g_mobileno").equalsIgnoreCase("")
                                        && !jsonObject.getString("g_mobileno").equalsIgnoreCase("null")
                                        && jsonObject.getString("g_mobileno") != null) {

                                    gua_mobno_Et.setText(jsonObject.getString("g_mobileno"));

                                } else {

                                    gua_mobno_Et.setText("NA");

                                }
                                if (!jsonObject.getString("g_occupation").equalsIgnoreCase("")
                                        && !jsonObject.getString("g_occupation").equalsIgnoreCase("null")
                                        && jsonObject.getString("g_occupation") != null) {

                                    gua_occupation_Et.setText(jsonObject.getString("g_occupation"));

                                } else {

                                    gua_occupation_Et.setText("NA");

                                }

                                if (!jsonObject.getString("g_address").equalsIgnoreCase("")
                                        && !jsonObject.getString("g_address").equalsIgnoreCase("null")
                                        && jsonObject.getString("g_address") != null) {

                                    gua_address_Et.setText(jsonObject.getString("g_address"));

                                } else {

                                    gua_address_Et.setText("NA");

                                }
                                if (!jsonObject.getString("g_amount").equalsIgnoreCase("")
                                        && !jsonObject.getString("g_amount").equalsIgnoreCase("null")
                                        && jsonObject.getString("g_amount") != null) {

                                    gua_amount_Et.setText(jsonObject.getString("g_amount"));

                                } else {

                                    gua_amount_Et.setText("0");

                                }
                                if (!jsonObject.getString("period").equalsIgnoreCase("")
                                        && !jsonObject.getString("period").equalsIgnoreCase("null")
                                        && jsonObject.getString("period") != null) {

                                    gua_period_Et.setText(jsonObject.getString("period"));

                                } else {

                                    gua_period_Et.setText("0");

                                }
                                // The FD account value falls back to "NA", unlike the guarantee
                                // amount and period just above, which fall back to "0".
                                if (!jsonObject.getString("fdac").equalsIgnoreCase("")
                                        && !jsonObject.getString("fdac").equalsIgnoreCase("null")
                                        && jsonObject.getString("fdac") != null) {

                                    gua_fdaccount_Et.setText(jsonObject.getString("fdac"));

                                } else {

                                    gua_fdaccount_Et.setText("NA");

                                }



                            }
                        } else {
                            // Reached when the status is a success but the "data" array is empty.
                            // The dialog was already dismissed above, and the fields keep their
                            // layout content.
                            Toast.makeText(LoanAppDetailActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A reply without a success status. If the "msg" key is absent, getString
                        // throws, and the catch shows the generic error toast instead.
                        progressDialog.dismiss();
                        Toast.makeText(LoanAppDetailActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    // ParseException comes from a date that does not match its pattern;
                    // JSONException comes from a missing key or a value of the wrong type. Fields
                    // set before the failure stay filled.
                    progressDialog.dismiss();
                    Toast.makeText(LoanAppDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                Toast.makeText(LoanAppDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen. It starts a new LoanApplicationActivity and
        // then calls finishAffinity, which finishes this activity and every activity below it in
        // the task that shares its affinity. The new list screen becomes the only one left.
        Intent intent=new Intent(LoanAppDetailActivity.this,LoanApplicationActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(LoanAppDetailActivity.this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow reuses the Back behaviour, so both paths lead to the same fresh
        // list screen.
        onBackPressed();
        // By the time this runs, onBackPressed has already started the list screen and finished
        // this activity.
        return false;
    }
}
