/*
 * Collects an applicant's and a guarantor's details and checks them in a fixed order on submit. It
 * then posts them, together with an optional photo from the gallery, as trimmed strings. State and
 * city come from a search dialog that fetches its list from the server each time it opens.
 * onStatePopupClick and onCityPopupClick record a pick and dismiss the shared alertDialog. Picking
 * a state clears the city, so a city has to be chosen after its state. The birth date and photo
 * are held in dobSendDate and encodedImage until submitApplication reads them.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import liveon.does.com.cibilscore.Adapter.LoanFormCityAdapter;
import liveon.does.com.cibilscore.Adapter.LoanFormStateAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.Dao.StateDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loan application form: the fields that LoanAppDetailActivity shows, state and city picked
 * from server lists with search, a photo from the gallery, posted as "addloanapplication".
 */
public class LoanApplyFormActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    SessionManager sessionManager;
    /**
     * Each stays "" when the session lacks a device id or member id, and is still sent in every
     * request.
     */
    private String Device_id = "", Sysloginid = "";

    EditText fullname_Et, fathername_Et, cast_Et, address_Et, mobile_Et, contact_Et, adharno_Et, panno_Et,
            occupation_Et, monthincome_Et, loanamt_Et, loanfor_Et, gua_fullname_Et, gua_mobno_Et,
            gua_occupation_Et, gua_address_Et, gua_amount_Et, gua_period_Et, gua_fdaccount_Et;
    TextView birthdate_Et, state_Txt, city_Txt;
    ImageView logo_Img, camera_Img;
    LinearLayout lay_submit;

    /**
     * Both are "" until a pick is made. Submit also treats "0" as no choice. The state pick resets
     * cityId to "", so a city from an earlier state cannot be submitted with a new one.
     */
    String stateId = "", cityId = "";
    /**
     * yyyy-MM-dd form of the birth date picked, as the server takes it.
     */
    private String dobSendDate = "";
    /**
     * Holds the text form of the chosen photo, made by AddDefaulterActivity.getStringImage. It
     * stays "", and is sent as "", when no photo was picked.
     */
    private String encodedImage = "";
    /**
     * Holds whichever list dialog is open, so the pick methods outside showListPopup can dismiss
     * it. Each call to showListPopup replaces it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply_form);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setTitle("Loan Application");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(this);
        if (sessionManager.getDeviceid() != null) {
            Device_id = sessionManager.getDeviceid();
        }
        if (sessionManager.getMemberid() != null) {
            Sysloginid = sessionManager.getMemberid();
        }

        fullname_Et = findViewById(R.id.fullname_Et);
        fathername_Et = findViewById(R.id.fathername_Et);
        birthdate_Et = findViewById(R.id.birthdate_Et);
        cast_Et = findViewById(R.id.cast_Et);
        address_Et = findViewById(R.id.address_Et);
        state_Txt = findViewById(R.id.state_Txt);
        city_Txt = findViewById(R.id.city_Txt);
        mobile_Et = findViewById(R.id.mobile_Et);
        contact_Et = findViewById(R.id.contact_Et);
        adharno_Et = findViewById(R.id.adharno_Et);
        panno_Et = findViewById(R.id.panno_Et);
        occupation_Et = findViewById(R.id.occupation_Et);
        monthincome_Et = findViewById(R.id.monthincome_Et);
        loanamt_Et = findViewById(R.id.loanamt_Et);
        loanfor_Et = findViewById(R.id.loanfor_Et);
        gua_fullname_Et = findViewById(R.id.gua_fullname_Et);
        gua_mobno_Et = findViewById(R.id.gua_mobno_Et);
        gua_occupation_Et = findViewById(R.id.gua_occupation_Et);
        gua_address_Et = findViewById(R.id.gua_address_Et);
        gua_amount_Et = findViewById(R.id.gua_amount_Et);
        gua_period_Et = findViewById(R.id.gua_period_Et);
        gua_fdaccount_Et = findViewById(R.id.gua_fdaccount_Et);
        logo_Img = findViewById(R.id.logo_Img);
        camera_Img = findViewById(R.id.camera_Img);
        lay_submit = findViewById(R.id.lay_submit);

        birthdate_Et.setOnClickListener(this);
        state_Txt.setOnClickListener(this);
        city_Txt.setOnClickListener(this);
        camera_Img.setOnClickListener(this);
        lay_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == birthdate_Et) {
            setCalendar();
        }
        if (v == camera_Img) {
            // Request code 2 is what onActivityResult checks to recognise the gallery pick.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
        if (v == state_Txt || v == city_Txt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                // The boolean selects city mode. The city list is asked for whatever stateId holds
                // at that moment, including "" before any state is picked.
                showListPopup(v == city_Txt);
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == lay_submit) {
            // The checks run top to bottom and stop at the first failure, so one tap flags only
            // one problem. For example, an empty name and an empty father's name flag just the
            // name. Caste, contact, occupation, income and the other guarantor fields are not
            // checked and may be sent empty.
            if (fullname_Et.getText().toString().trim().equalsIgnoreCase("")) {
                fullname_Et.setError("Enter Applicant Name!");
            } else if (fathername_Et.getText().toString().trim().equalsIgnoreCase("")) {
                fathername_Et.setError("Enter Father's Name!");
            } else if (dobSendDate.equalsIgnoreCase("")) {
                Toast.makeText(this, "Select birth date", Toast.LENGTH_SHORT).show();
            } else if (address_Et.getText().toString().trim().equalsIgnoreCase("")) {
                address_Et.setError("Enter address!");
            } else if (stateId.equalsIgnoreCase("0") || stateId.equalsIgnoreCase("")) {
                Toast.makeText(this, "Choose State Name !", Toast.LENGTH_SHORT).show();
            } else if (cityId.equalsIgnoreCase("0") || cityId.equalsIgnoreCase("")) {
                Toast.makeText(this, "Choose City Name !", Toast.LENGTH_SHORT).show();
            } else if (mobile_Et.getText().toString().trim().length() != 10) {
                mobile_Et.setError("Enter 10 Digit Mobile No.!");
            } else if (adharno_Et.getText().toString().trim().equalsIgnoreCase("")) {
                adharno_Et.setError("Enter Aadhar No.!");
            } else if (panno_Et.getText().toString().trim().equalsIgnoreCase("")) {
                panno_Et.setError("Enter PAN no.!");
            } else if (loanamt_Et.getText().toString().trim().equalsIgnoreCase("")) {
                loanamt_Et.setError("Enter Loan Amount!");
            } else if (loanfor_Et.getText().toString().trim().equalsIgnoreCase("")) {
                loanfor_Et.setError("Enter Loan Purpose!");
            } else if (gua_fullname_Et.getText().toString().trim().equalsIgnoreCase("")) {
                gua_fullname_Et.setError("Enter Guarantor Name!");
            } else if (gua_mobno_Et.getText().toString().trim().length() != 10) {
                gua_mobno_Et.setError("Enter 10 Digit Mobile No.!");
            } else if (CheckConnection.haveNetworkConnection(this)) {
                submitApplication();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1. Picking 5 March 2001 arrives as
                // month 2 and shows as "5-3-2001".
                birthdate_Et.setText(day + "-" + (month + 1) + "-" + year);
                // Locale.US keeps the digits ASCII whatever the device locale is. The same pick
                // gives "2001-03-05".
                dobSendDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Capping at one second before now allows today and earlier dates, but no future date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the preview and encodedImage as they
        // were.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                // The content URI is resolved to a file path through the DATA column, because
                // decodeFile and ExifInterface here both take a path.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.close();

                Bitmap photo = BitmapFactory.decodeFile(selectedImagePath);
                // A photo can be stored unrotated with an EXIF orientation tag. Turning the bitmap
                // by the tagged angle (90, 180 or 270) makes it upright; any other orientation
                // value leaves it unchanged.
                int orientation = new ExifInterface(selectedImagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    photo = AddDefaulterActivity.rotateImage(photo, 180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    photo = AddDefaulterActivity.rotateImage(photo, 90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    photo = AddDefaulterActivity.rotateImage(photo, 270);
                }
                logo_Img.setImageBitmap(photo);
                // Encoding the rotated bitmap means the server gets the same image the preview
                // shows.
                encodedImage = AddDefaulterActivity.getStringImage(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searchable state or city list from the server. A city list is asked for the picked state.
     */
    public void showListPopup(final boolean city) {
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = alertLayout.findViewById(R.id.cancelTx);
        EditText searchStateEt = alertLayout.findViewById(R.id.searchStateEt);
        ((TextView) alertLayout.findViewById(R.id.headtitle)).setText(city ? "Choose City" : "Choose State");
        // This is final because the asynchronous reply sets its adapter later.
        final RecyclerView listRv = alertLayout.findViewById(R.id.recycler_spinner);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setItemAnimator(new DefaultItemAnimator());

        // Kept in the field rather than a local variable, so the pick methods can close it.
        alertDialog = new AlertDialog.Builder(this).setView(alertLayout).create();
        // Touching outside does not close the dialog; only cancel or a pick is meant to.
        alertDialog.setCanceledOnTouchOutside(false);

        // A one-element array lets the reply callback hand the adapter's filter to the search
        // watcher. It stays null until a non-empty list arrives.
        final Filter[] filter = new Filter[1];
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Device_id);
        // Both lists come from the same post; "action" selects which one, and "stateid" is added
        // only for cities.
        params.put("action", city ? "city" : "state");
        if (city) {
            params.put("stateid", stateId);
        }
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        JSONArray array = response.getJSONArray("data");
                        // For an empty list a toast appears and the dialog stays open with no
                        // rows.
                        if (array.length() == 0) {
                            Toast.makeText(LoanApplyFormActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        } else if (city) {
                            ArrayList<CityDAO> cityDAOS = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                CityDAO cityDAO = new CityDAO();
                                cityDAO.setCityid(array.getJSONObject(i).getString("cityid"));
                                cityDAO.setCityname(array.getJSONObject(i).getString("cityname"));
                                cityDAOS.add(cityDAO);
                            }
                            LoanFormCityAdapter adapter = new LoanFormCityAdapter(LoanApplyFormActivity.this, cityDAOS);
                            filter[0] = adapter.getFilter();
                            listRv.setAdapter(adapter);
                        } else {
                            ArrayList<StateDAO> stateDAOS = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                StateDAO stateDAO = new StateDAO();
                                stateDAO.setStateid(array.getJSONObject(i).getString("stateid"));
                                stateDAO.setStatename(array.getJSONObject(i).getString("statename"));
                                stateDAOS.add(stateDAO);
                            }
                            LoanFormStateAdapter adapter = new LoanFormStateAdapter(LoanApplyFormActivity.this, stateDAOS);
                            filter[0] = adapter.getFilter();
                            listRv.setAdapter(adapter);
                        }
                    } else {
                        // Any status other than Success shows the server's msg, and the dialog
                        // stays open and empty.
                        Toast.makeText(LoanApplyFormActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoanApplyFormActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Toast.makeText(LoanApplyFormActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the list has loaded, or after an empty or failed fetch, does
                // nothing because no filter is set yet.
                if (filter[0] != null) {
                    filter[0].filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The dialog shows at once while the request runs, and its rows appear when the reply
        // arrives.
        alertDialog.show();
    }

    /**
     * The id is what submit sends as stateid, and the name is only the label. Clearing the city
     * and its label forces a new city pick for this state.
     */
    public void onStatePopupClick(String id, String name) {
        stateId = id;
        state_Txt.setText(name);
        cityId = "";
        city_Txt.setText("Select City");
        alertDialog.dismiss();
    }

    /**
     * The id is what submit sends as cityid, and the name is only the label.
     */
    public void onCityPopupClick(String id, String name) {
        cityId = id;
        city_Txt.setText(name);
        alertDialog.dismiss();
    }

    /**
     * Posts "addloanapplication". On Success the list opens again, where the new application shows.
     */
    public void submitApplication() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        // Every value is sent as trimmed text, so fields that were not checked go out as "".
        params.put("custname", fullname_Et.getText().toString().trim());
        params.put("f_name", fathername_Et.getText().toString().trim());
        params.put("dob", dobSendDate);
        params.put("pcast", cast_Et.getText().toString().trim());
        params.put("address", address_Et.getText().toString().trim());
        params.put("stateid", stateId);
        params.put("cityid", cityId);
        params.put("mobileno", mobile_Et.getText().toString().trim());
        params.put("contactno", contact_Et.getText().toString().trim());
        params.put("aadharno", adharno_Et.getText().toString().trim());
        params.put("panno", panno_Et.getText().toString().trim());
        params.put("occupation", occupation_Et.getText().toString().trim());
        params.put("monthinc", monthincome_Et.getText().toString().trim());
        params.put("reqloanamt", loanamt_Et.getText().toString().trim());
        params.put("loanfor", loanfor_Et.getText().toString().trim());
        params.put("g_name", gua_fullname_Et.getText().toString().trim());
        params.put("g_mobileno", gua_mobno_Et.getText().toString().trim());
        params.put("g_occupation", gua_occupation_Et.getText().toString().trim());
        params.put("g_address", gua_address_Et.getText().toString().trim());
        params.put("g_amount", gua_amount_Et.getText().toString().trim());
        params.put("period", gua_period_Et.getText().toString().trim());
        params.put("fdac", gua_fdaccount_Et.getText().toString().trim());
        // Sent as "" when no photo was picked.
        params.put("img", encodedImage);
        params.put("deviceid", Device_id);
        params.put("sysloginid", Sysloginid);
        params.put("action", "addloanapplication");

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    // This toast comes before the status check, so msg shows for both outcomes. A
                    // reply without "msg" goes straight to the catch before its status is read.
                    Toast.makeText(LoanApplyFormActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // The application list opens, and finishAffinity clears the task, this
                        // form included, so back does not reopen a form that was already
                        // submitted.
                        startActivity(new Intent(LoanApplyFormActivity.this, LoanApplicationActivity.class));
                        ActivityCompat.finishAffinity(LoanApplyFormActivity.this);
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoanApplyFormActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // The form keeps all its values after a failure, so the user can submit again.
                Toast.makeText(LoanApplyFormActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the form and discards whatever was entered.
        finish();
        return true;
    }
}
