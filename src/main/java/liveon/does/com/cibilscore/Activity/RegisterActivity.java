/*
 * Drives a society sign-up form. It collects text fields, a registration date from a date picker,
 * and a state and city chosen from searchable lists loaded from the server, then confirms and
 * posts everything to the server. Each tap on the state or city field starts a fresh list and
 * adapter, opens a search dialog, and fills it from a POST whose action is "state" or "city".
 * onStatePopupClick and onCityPopupClick store the picked id and close the dialog held in the
 * shared alertDialog field. The submit tap validates the fields in a fixed order, converts the
 * date and opens a confirmation dialog; its accept button calls registration, which moves on to
 * GuestOtpActivity when the status is "Success".
 */
package liveon.does.com.cibilscore.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.cibilscore.Adapter.RegisterCityAdapter;
import liveon.does.com.cibilscore.Adapter.RegisterStateAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.Dao.StateDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Handles every click itself through onClick, which tells the sources apart by comparing the
 * clicked view against the bound fields.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    SimpleDateFormat sdf,sdf2;
    LinearLayout lay_back;
    TextView login_txt;
    EditText  societyname_Et,regno_Et;
    EditText address_Et,personname_Et,pincode_Et,mobileno_Et,contactno_Et;
    TextView state_Txt,city_Txt,regdate_Et;
    /**
     * Device id read from SessionManager in init and sent as "deviceid" with every request; it
     * stays "" when the session returns null.
     */
    private String Device_id = "";

    /**
     * Backing list for the state picker. onClick replaces it with a new empty list before each
     * showStatePopup, and the success handler there appends one StateDAO per returned row.
     */
    ArrayList<StateDAO> stateDAOS = new ArrayList<>();
    StateDAO stateDAO;
    RegisterStateAdapter registerStateAdapter;

    String stateName = "";
    /**
     * Id of the picked state. It is "" until onStatePopupClick runs, and the submit check also
     * treats "0" as not picked. It is sent as "stateid" when loading cities and when registering.
     */
    String stateId = "";

    /**
     * Plays the same role for the city picker that stateDAOS plays for states, and is reset the
     * same way on each city_Txt tap.
     */
    ArrayList<CityDAO> cityDAOS = new ArrayList<>();
    CityDAO cityDAO;
    RegisterCityAdapter registerCityAdapter;

    String cityName = "";
    String cityId = "";

    /**
     * Shared by showPopup, showStatePopup and showCityPopup. Each one replaces the last, so the
     * pick callbacks and cancel texts dismiss whichever of these dialogs was created most
     * recently.
     */
    private AlertDialog alertDialog;
    /**
     * Today's date, captured in setCalendar as the starting point of the date picker.
     */
    private int mYear, mMonth, mDay;

    /**
     * Registration date in yyyy-MM-dd form. onClick sets it just before showPopup, and
     * registration sends it as "regdate".
     */
    private String startSendDate = "";

    GifImageView progressBar;
    SessionManager sessionManager;

    /**
     * Inflates the form layout and wires it through init; nothing is loaded from the server until
     * the state or city field is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    /**
     * Binds each form view, makes this activity the click listener for the back layout, the submit
     * text, the state and city fields and the date field, and reads the device id. contactno_Et is
     * bound here but has no check in onClick.
     */
    public void init() {

        progressBar = (GifImageView)findViewById(R.id.progressBar);

        lay_back = (LinearLayout)findViewById(R.id.lay_back);
        login_txt = (TextView)findViewById(R.id.login_txt);
        societyname_Et = (EditText)findViewById(R.id.societyname_Et);
        regno_Et = (EditText)findViewById(R.id.regno_Et);
        regdate_Et = (TextView)findViewById(R.id.regdate_Et);
        personname_Et = (EditText)findViewById(R.id.personname_Et);
        mobileno_Et = (EditText)findViewById(R.id.mobileno_Et);
        contactno_Et = (EditText)findViewById(R.id.contactno_Et);
        address_Et = (EditText)findViewById(R.id.address_Et);
        state_Txt = (TextView)findViewById(R.id.state_Txt);
        city_Txt = (TextView)findViewById(R.id.city_Txt);
        pincode_Et = (EditText)findViewById(R.id.pincode_Et);

        lay_back.setOnClickListener(this);
        login_txt.setOnClickListener(this);
        state_Txt.setOnClickListener(this);
        city_Txt.setOnClickListener(this);
        regdate_Et.setOnClickListener(this);

        Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        // The null checks keep Device_id at its "" default when the session holds no device id.
        sessionManager = new SessionManager(this);

        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceid();
            if (deviceid != null) {
                Device_id = deviceid;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the clicked view by identity. They are separate ifs, but a view
        // matches at most one field, so only one branch runs per click.
        if(view == regdate_Et){
            setCalendar();
        }

        if(view == lay_back){ close_Activity(); }

        if(view == login_txt){
            // Checks run in this order and stop at the first failure, which flags that field with
            // setError or, for state and city, shows a toast. Only when every check passes is the
            // date converted and the confirmation shown.
            if (!societyname_Et.getText().toString().equalsIgnoreCase("") && (societyname_Et.getText().toString() != null)) {
                if (!regno_Et.getText().toString().equalsIgnoreCase("") && (regno_Et.getText().toString() != null)) {
                    if (!regdate_Et.getText().toString().equalsIgnoreCase("") && (regdate_Et.getText().toString() != null)) {
                        if (!personname_Et.getText().toString().equalsIgnoreCase("") && (personname_Et.getText().toString() != null)) {
                            // Only the length is tested: a five-character entry such as "98765"
                            // fails here, and any ten-character entry goes on to the address
                            // check.
                            if (mobileno_Et.getText().toString().length() != 10) {
                                mobileno_Et.setError("Enter 10 Digit Mobile No.!");
                            } else if (!address_Et.getText().toString().equalsIgnoreCase("") && (address_Et.getText().toString() != null)) {
                                // Rejects "", which is the value before any state is picked, and
                                // also "0".
                                if (!stateId.equalsIgnoreCase("0") && !stateId.equalsIgnoreCase("") && (stateId != null)) {
                                    // "0" or "" means no city has been picked. cityId is set in
                                    // onCityPopupClick and cleared when the state changes.
                                    if (!cityId.equalsIgnoreCase("0") && !cityId.equalsIgnoreCase("") && (cityId != null)) {
                                        if (!pincode_Et.getText().toString().equalsIgnoreCase("") && (pincode_Et.getText().toString() != null)) {
                                            try {
                                                // The picker writes day-month-year without zero
                                                // padding, for example "5-3-2020". Parsing with
                                                // dd-MM-yyyy accepts the single digits and gives 5
                                                // March 2020, which formats as "2020-03-05" for the
                                                // server.
                                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                                String oldString = regdate_Et.getText().toString();
                                                Date newDate = formatter.parse(oldString);
                                                String newstring = formatter1.format(newDate);
                                                startSendDate = newstring;
                                                showPopup();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            pincode_Et.setError("Enter Pincode !");
                                        }
                                    } else {
                                        Toast.makeText(this, "Choose City Name !", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "Choose State Name !", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                address_Et.setError("Enter Society Address !");
                            }
                        } else {
                            personname_Et.setError("Enter Person Name !");
                        }
                    } else {
                        regdate_Et.setError("Enter registration Date !");
                    }
                } else {
                    regno_Et.setError("Enter registration Number !");
                }
            } else {
                societyname_Et.setError("Enter Society Name !");
            }
        }

        if(view == state_Txt){
            if(CheckConnection.haveNetworkConnection(this)) {
                // A fresh empty list and adapter are made on each tap because the load handler
                // appends to stateDAOS; reusing the old list would show earlier states again.
                stateDAOS = new ArrayList<>();
                registerStateAdapter = new RegisterStateAdapter(this, stateDAOS);
                stateDAOS.clear();
                registerStateAdapter.notifyDataSetChanged();

                showStatePopup();
            }else{
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        if(view == city_Txt){
            // Same reset for cities. The request then uses the current stateId, which is "" if no
            // state has been chosen yet.
            if(CheckConnection.haveNetworkConnection(this)) {
                cityDAOS = new ArrayList<>();
                registerCityAdapter = new RegisterCityAdapter(this, cityDAOS);
                cityDAOS.clear();
                registerCityAdapter.notifyDataSetChanged();

                showCityPopup();
            }else{
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a date picker that starts on today and writes the chosen date straight into
     * regdate_Et.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int day) {
                // DatePicker months count from 0, hence month + 1. For example, day 5, month 2 and
                // year 2020 give "5-3-2020", which the dd-MM-yyyy parse in onClick accepts.
                String new_date = day + "-" + (month + 1) + "-" + year;
                regdate_Et.setText(new_date);
            }
        }, mYear, mMonth, mDay);
        // The max date is one second before now, so today stays selectable and later days are
        // blocked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Confirmation dialog shown once every check has passed. An outside tap does not close it;
     * only the accept or cancel text does.
     */
    public void showPopup(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.registration_popup, null);

        final TextView txt_accept = (TextView)view.findViewById(R.id.txt_accept);
        final TextView txt_cancel = (TextView)view.findViewById(R.id.txt_cancel);

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setView(view);
        alertDialog = alt_bld.create();
        alertDialog.setCanceledOnTouchOutside(false);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        txt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes after accept whether or not a request went out. With no
                // network only a toast appears, and the form keeps its values for a retry.
                if(CheckConnection.haveNetworkConnection(RegisterActivity.this)) {
                    registration();
                }else{
                    Toast.makeText(RegisterActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Builds the state search dialog and points its list at the empty adapter made in onClick. It
     * then requests states with action "state" and swaps in a filled adapter when rows arrive.
     */
    public void showStatePopup(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dropdown_search_popup, null);

        TextView cancelTx = view.findViewById(R.id.cancelTx);
        final EditText searchStateEt = view.findViewById(R.id.searchStateEt);

        TextView headtitle = view.findViewById(R.id.headtitle);
        headtitle.setText("Choose State");

        final RecyclerView state_spinner_lv= (RecyclerView)view.findViewById(R.id.recycler_spinner);
        state_spinner_lv.setLayoutManager(new LinearLayoutManager(this));
        state_spinner_lv.setItemAnimator(new DefaultItemAnimator());
        state_spinner_lv.setAdapter(registerStateAdapter);

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setView(view);
        // Overwrites the shared field so that onStatePopupClick and the cancel text close this
        // dialog.
        alertDialog = alt_bld.create();
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading.....");
        // Cancelable, so back can hide the loading indicator while the request is still pending.
        dialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Device_id);
        params.put("action", "state");
        Log.e("para",params.toString());
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Guards against showing the indicator twice if onStart fires while it is already
                // up.
                if(!dialog.isShowing()){
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());

                try {
                    // Any status other than "Success" (case ignored) shows the server's "msg". If
                    // "status" is "Success" but "data" is missing, or "msg" is missing on failure,
                    // the getter throws and the catch shows a generic error.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        dialog.dismiss();
                        JSONArray data=  response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data.length()));

                        // An empty "data" array leaves the list empty and only shows a toast; the
                        // indicator was already dismissed above.
                        if(data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                stateDAO = new StateDAO();
                                stateDAO.setStateid(data.getJSONObject(i).getString("stateid"));
                                stateDAO.setStatename(data.getJSONObject(i).getString("statename"));
                                stateDAOS.add(stateDAO);
                            }

                            // A new adapter is built over the filled list and stored in the field,
                            // so the search watcher below filters the filled adapter rather than
                            // the empty one from onClick.
                            registerStateAdapter = new RegisterStateAdapter(RegisterActivity.this, stateDAOS);
                            state_spinner_lv.setAdapter(registerStateAdapter);

                        }else{
                            Toast.makeText(RegisterActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(RegisterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { alertDialog.dismiss(); }
        });


        // Each change in the search text goes to the current adapter's filter. The null check
        // covers any time before an adapter has been assigned.
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (registerStateAdapter != null) {
                    registerStateAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Records the chosen state id and shows its name, clears the city picked for an earlier state,
     * then closes the dialog held in alertDialog.
     */
    public void onStatePopupClick(String id,String name){
        stateId = id;
        state_Txt.setText(name);
        cityId = "";
        city_Txt.setText("");
        alertDialog.dismiss();
    }

    /**
     * Follows the same flow as showStatePopup, with action "city" and the current stateId; it
     * reuses the same dropdown layout and view ids as the state dialog.
     */
    public void showCityPopup(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dropdown_search_popup, null);

        TextView cancelTx = view.findViewById(R.id.cancelTx);
        final EditText searchStateEt = view.findViewById(R.id.searchStateEt);

        TextView headtitle = view.findViewById(R.id.headtitle);
        headtitle.setText("Choose City");

        final RecyclerView state_spinner_lv= (RecyclerView)view.findViewById(R.id.recycler_spinner);
        state_spinner_lv.setLayoutManager(new LinearLayoutManager(this));
        state_spinner_lv.setItemAnimator(new DefaultItemAnimator());
        state_spinner_lv.setAdapter(registerCityAdapter);

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setView(view);
        // Overwrites the shared field so that onCityPopupClick and the cancel text close this
        // dialog.
        alertDialog = alt_bld.create();
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading.....");
        dialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Device_id);
        params.put("action", "city");
        params.put("stateid", stateId);
        Log.e("para",params.toString());
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(!dialog.isShowing()){
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res", response.toString());

                try {
                    // Status handling matches the state loader: any status other than "Success"
                    // shows "msg", and a missing key ends in the generic error toast.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        dialog.dismiss();
                        JSONArray data=  response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(data.length()));

                        if(data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                cityDAO = new CityDAO();
                                cityDAO.setCityid(data.getJSONObject(i).getString("cityid"));
                                cityDAO.setCityname(data.getJSONObject(i).getString("cityname"));
                                cityDAOS.add(cityDAO);
                            }

                            // As with states, the field now points at the filled adapter, so the
                            // search watcher filters cities that have arrived.
                            registerCityAdapter = new RegisterCityAdapter(RegisterActivity.this, cityDAOS);
                            state_spinner_lv.setAdapter(registerCityAdapter);

                        }else{
                            Toast.makeText(RegisterActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(RegisterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
                Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });

        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { alertDialog.dismiss(); }
        });


        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (registerCityAdapter != null) {
                    registerCityAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alertDialog.show();
    }

    /**
     * Stores the picked city id and shows its name, then closes the city dialog. Unlike
     * onStatePopupClick, it leaves the state untouched.
     */
    public void onCityPopupClick(String id,String name){
        cityId = id;
        city_Txt.setText(name);
        alertDialog.dismiss();
    }

    /**
     * Posts the form with action "societyregistration". Text fields are trimmed here, while
     * regdate comes from startSendDate and the ids come from the picker callbacks.
     */
    public void registration(){

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading.....");
        dialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("mobileno", mobileno_Et.getText().toString().trim());
        params.put("societyname", societyname_Et.getText().toString().trim());
        params.put("regno", regno_Et.getText().toString().trim());
        // Sends the yyyy-MM-dd string prepared in onClick, not the day-month-year text shown in
        // regdate_Et.
        params.put("regdate", startSendDate);
        params.put("personname", personname_Et.getText().toString().trim());
        params.put("contactno", contactno_Et.getText().toString().trim());
        params.put("address", address_Et.getText().toString().trim());
        params.put("pincode", pincode_Et.getText().toString().trim());
        params.put("stateid", stateId);
        params.put("cityid", cityId);

        params.put("deviceid", Device_id);
        params.put("action", "societyregistration");

        Log.e("para",params.toString());
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success", response.toString());
                // The indicator is closed before parsing, so it does not stay up when the response
                // has an unexpected shape.
                dialog.dismiss();

                try {
                    // On "Success", GuestOtpActivity opens with the response's "mobile" and "msg".
                    // This activity is not finished, so it stays beneath the new one.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(RegisterActivity.this, GuestOtpActivity.class);
                        bundle.putString("mobile",response.getString("mobile"));
                        bundle.putString("msg",response.getString("msg"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (response.has("status") && response.getString("status").equalsIgnoreCase("already")) {
                        Toast.makeText(RegisterActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RegisterActivity.this,response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                // A transport or HTTP failure closes the indicator and shows the generic error;
                // the form keeps its values.
                dialog.dismiss();
                Log.e("error..", ".." + responseString.toString());
                Toast.makeText(RegisterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Back goes through the same confirmation as lay_back instead of finishing directly.
     */
    @Override
    public void onBackPressed() { close_Activity(); }

    /**
     * Asks before leaving. "Yes" opens LoginActivity, and finishAffinity closes this activity and
     * those below it in the same task, so back cannot return to the form.
     */
    private void close_Activity() {

        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.on_backpress_popup, null);

        CardView yesButton = (CardView) view.findViewById(R.id.yesButton);
        TextView notButton = (TextView) view.findViewById(R.id.notButton);

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setView(view);
        // This local dialog shadows the field, so opening it does not change which dialog the
        // picker callbacks dismiss.
        final AlertDialog alertDialog = alt_bld.create();
        alertDialog.setCanceledOnTouchOutside(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i);
                ActivityCompat.finishAffinity(RegisterActivity.this);
                alertDialog.dismiss();
            }
        });

        notButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
