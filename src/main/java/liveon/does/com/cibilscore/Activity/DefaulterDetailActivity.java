/*
 * Shows one defaulter's record fetched from the server and lets the member who owns it edit or
 * remove it. onCreate wires a small floating action menu and then calls init, which reads the
 * device id, login id, origin screen name and defaulter id from SessionManager into fields. Both
 * network calls, getPrepareData and removeDefaulter, send those fields as POST parameters through
 * Server.post and handle the reply on callbacks. The stored origin screen name decides whether the
 * edit/remove menu is shown and which screen back navigation opens.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * Acts as the click listener for the two submenu rows, so onClick has to tell them apart by
 * comparing the clicked view.
 */
public class DefaulterDetailActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText fullname_Et,fathername_Et,address_Et,mobile_Et,contact_Et,adharno_Et,panno_Et,
            voterid_Et,loanamt_Et,paidamt_Et,remainbalance_Et,last_tansdate_Et,
            state_Et,city_Et;
    ImageView logo_Img;
    SessionManager sessionManager;
    /**
     * These four session-backed fields start as empty strings, so equalsIgnoreCase calls and
     * request parameters never see null, even when SessionManager returns nothing.
     */
    private String Device_id="";
    private String Sysloginid="";
    private String DefaulterId="";
    private String ActivityName="";
    /**
     * The server's mediapath value is appended to this prefix by plain string concatenation, so
     * mediapath has to be a path relative to it.
     */
    private String IMAGE_BASE_URL="http://app-server.example/";


    private FloatingActionButton fabSettings,fabEdit,fabSearch;
    private FrameLayout fabFrame;
    private LinearLayout layoutFabEdit,layoutFabSearch;
    private TextView cvtEdit,cvtSearch;

    /**
     * Changed only by openSubMenusFab and closeSubMenusFab, and read by the main button to decide
     * which of the two to call.
     */
    private boolean fabExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defaulter_detail);

        // Keeps the soft keyboard closed on entry; otherwise the focusable EditTexts could pop it
        // up over the record.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fabSettings = (FloatingActionButton) findViewById(R.id.fabSetting);
        fabEdit = (FloatingActionButton) findViewById(R.id.fabEdit);
        fabEdit.setImageResource(R.drawable.edit_icon);
        fabSearch = (FloatingActionButton) findViewById(R.id.fabSearch);
        // The button and layout named Search are labelled Remove and trigger removeDefaulter in
        // onClick.
        fabSearch.setImageResource(R.drawable.remove_icon);

        fabFrame = (FrameLayout) findViewById(R.id.fabFrame);
        layoutFabEdit = (LinearLayout) findViewById(R.id.layoutFabEdit);
        layoutFabSearch = (LinearLayout) findViewById(R.id.layoutFabSearch);

        cvtEdit=(TextView)findViewById(R.id.cvtEdit);
        cvtEdit.setText("Edit");
        cvtSearch=(TextView)findViewById(R.id.cvtSearch);
        cvtSearch.setText("Remove");

        // Listeners go on the LinearLayout rows, not on the inner buttons, and onClick matches the
        // view against these same row references.
        layoutFabEdit.setOnClickListener(this);
        layoutFabSearch.setOnClickListener(this);

        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });
        //Only main FAB is visible in the beginning
        closeSubMenusFab();

        init();
    }

    //closes FAB submenus
    private void closeSubMenusFab(){
        // INVISIBLE hides the rows but keeps their layout space, unlike GONE, so the frame keeps
        // its size between toggles.
        layoutFabEdit.setVisibility(View.INVISIBLE);
        layoutFabSearch.setVisibility(View.INVISIBLE);
        // Resets the main button to its closed icon, undoing the cross icon set by
        // openSubMenusFab.
        fabSettings.setImageResource(R.drawable.edit_icon);
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab(){
        layoutFabEdit.setVisibility(View.VISIBLE);
        layoutFabSearch.setVisibility(View.VISIBLE);
        //Change settings icon to 'X' icon
        fabSettings.setImageResource(R.drawable.cross_sub_icon);
        fabExpanded = true;
    }

    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        String colorCode = "#FFFFFF";
        // Color.parseColor turns the hex string into an ARGB int, here opaque white, for the
        // toolbar title.
        int colorFromString = Color.parseColor(colorCode);
        mToolbar.setTitleTextColor(colorFromString);
        getSupportActionBar().setTitle("Defaulter Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fullname_Et=(EditText)findViewById(R.id.fullname_Et);
        fathername_Et=(EditText)findViewById(R.id.fathername_Et);
        address_Et=(EditText)findViewById(R.id.address_Et);
        mobile_Et=(EditText)findViewById(R.id.mobile_Et);
        contact_Et=(EditText)findViewById(R.id.contact_Et);
        adharno_Et=(EditText)findViewById(R.id.adharno_Et);
        panno_Et=(EditText)findViewById(R.id.panno_Et);
        voterid_Et=(EditText)findViewById(R.id.voterid_Et);
        loanamt_Et=(EditText)findViewById(R.id.loanamt_Et);
        paidamt_Et=(EditText)findViewById(R.id.paidamt_Et);
        remainbalance_Et=(EditText)findViewById(R.id.remainbalance_Et);
        last_tansdate_Et=(EditText)findViewById(R.id.last_tansdate_Et);
        state_Et=(EditText)findViewById(R.id.state_Et);
        city_Et=(EditText)findViewById(R.id.city_Et);
        logo_Img=(ImageView)findViewById(R.id.logo_Img);

       // The zoom dialog copies whatever drawable logo_Img currently holds, so no second image
       // load is made; before Glide finishes, it shows whatever the view holds at that moment.
       logo_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DefaulterDetailActivity.this);
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.image_zoom, (ViewGroup) view.findViewById(R.id.layout_root));
                ImageView imageView = (ImageView) customView.findViewById(R.id.fullimage);
                imageView.setImageDrawable(logo_Img.getDrawable());
                alertDialog.setView(customView);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create();
                alertDialog.show();
            }
        });

        // Each session value replaces its empty default only when it is non-null, so a missing
        // value leaves the field as the empty string.
        sessionManager = new SessionManager(DefaulterDetailActivity.this);
        if (sessionManager != null) {
            String deviceid=sessionManager.getDeviceid();
            String sysloginid=sessionManager.getMemberid();
            String activityname=sessionManager.getActivityName();
            String defaulterid=sessionManager.getDefaulterId();

            if(deviceid!=null){
                Device_id=deviceid;
            }
            if(sysloginid!=null){
                Sysloginid=sysloginid;
            }
            if(activityname!=null){
                ActivityName=activityname;
            }
            if(defaulterid!=null){
                DefaulterId=defaulterid;
            }
        }
        // Only the MyDefaulter origin shows the edit/remove menu; the test ignores case, so
        // mydefaulter matches too, and any other or empty name hides the frame with GONE.
        if(ActivityName.equalsIgnoreCase("MyDefaulter")){
            fabFrame.setVisibility(View.VISIBLE);
        }else{
            fabFrame.setVisibility(View.GONE);
        }

        // Without a connection the fields stay empty; the load is not retried, so the screen has
        // to be reopened to try again.
        if (CheckConnection.haveNetworkConnection(DefaulterDetailActivity.this)) {
            getPrepareData();
        } else {
            Toast.makeText(DefaulterDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {
       // The intent carries no extras, so the edit mode reaches AddDefaulterActivity only through
       // the session action name, and this activity is not finished and stays below it.
       if(v==layoutFabEdit){
            Intent i=new Intent(DefaulterDetailActivity.this,AddDefaulterActivity.class);
            sessionManager.setActionName("Edit");
            startActivity(i);
        }
        // A second independent if rather than else-if; a view can equal only one of the two rows,
        // so at most one branch runs.
        if(v==layoutFabSearch){

            if (CheckConnection.haveNetworkConnection(DefaulterDetailActivity.this)) {
                removeDefaulter();
            } else {
                Toast.makeText(DefaulterDetailActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Posts a removedefaulter action with the same device, login and defaulter ids used for
     * loading, and returns to DefaulterListActivity when the server reports Success.
     */
    public void removeDefaulter(){
        final ProgressDialog progressDialog = new ProgressDialog(DefaulterDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        // Cancelable means the user can close the dialog, but the request goes on and its
        // callbacks still run.
        progressDialog.setCancelable(true);

        RequestParams params=new RequestParams();
        params.put("deviceid",Device_id);
        params.put("sysloginid",Sysloginid);
        params.put("defaulterid",DefaulterId);
        params.put("action","removedefaulter");

        Server.post(params,new Server.JsonHandler(){
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("success", response.toString());
                try {

                    // A missing status becomes the empty string and takes the else branch, which
                    // then reads msg; if msg is also missing, getString throws and the catch shows
                    // the generic error.
                    String status=response.has("status") ? response.getString("status") : "";
                    if (status.equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();
                        String msg=response.getString("msg");
                        Toast.makeText(DefaulterDetailActivity.this, msg, Toast.LENGTH_LONG).show();

                        // The list is started on top of this activity without finishing it, so
                        // this screen stays below it.
                        Intent i=new Intent(DefaulterDetailActivity.this,DefaulterListActivity.class);
                        startActivity(i);

                    } else {
                        progressDialog.dismiss();

                        String msg=response.getString("msg");
                        Toast.makeText(DefaulterDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Toast.makeText(DefaulterDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                // The failure body is logged before the generic toast, which gives the user no
                // detail.
                Log.e("error..", ".." + res.toString());
                progressDialog.dismiss();
                Toast.makeText(DefaulterDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts a defaulterdetail action and copies each field of the returned data entries into the
     * matching EditText, the photo into logo_Img and the last transaction date, reformatted, into
     * last_tansdate_Et.
     */
    public void getPrepareData(){
        final ProgressDialog progressDialog = new ProgressDialog(DefaulterDetailActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params=new RequestParams();
        params.put("action","defaulterdetail");
        params.put("deviceid",Device_id);
        params.put("sysloginid",Sysloginid);
        params.put("defaulterid",DefaulterId);

        Server.post(params,new Server.JsonHandler(){
            @Override
            public void onStart() {
                super.onStart();
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // The same Success test as removeDefaulter, with a missing status treated like
                    // a failure reply.
                    String status=response.has("status") ? response.getString("status") : "";
                    if (status.equalsIgnoreCase("Success")) {

                        progressDialog.dismiss();

                        // getJSONArray throws JSONException when data is missing or is not an
                        // array, which lands in the catch below after the dialog is already
                        // dismissed.
                        JSONArray array = response.getJSONArray("data");
                        if (array.length() > 0) {

                            // Every entry writes to the same views, so when the array holds
                            // several entries the last one is what stays on screen.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = array.getJSONObject(i);

                                // In org.json, getString turns a JSON null into the text null,
                                // which is why that text is caught here along with the empty
                                // string; a missing key throws and stops filling, leaving earlier
                                // fields as set.
                                if(!object.getString("defaultername").equalsIgnoreCase("") && !object.getString("defaultername").equalsIgnoreCase("null")
                                        && object.getString("defaultername")!=null){
                                    fullname_Et.setText(object.getString("defaultername"));
                                }else{
                                    fullname_Et.setText("NA");
                                }

                                if(!object.getString("fathername").equalsIgnoreCase("") && !object.getString("fathername").equalsIgnoreCase("null")
                                        && object.getString("fathername")!=null){
                                    fathername_Et.setText(object.getString("fathername"));
                                }else{
                                    fathername_Et.setText("NA");
                                }
                                if(!object.getString("address").equalsIgnoreCase("") && !object.getString("address").equalsIgnoreCase("null")
                                        && object.getString("address")!=null){
                                    address_Et.setText(object.getString("address"));
                                }else{
                                    address_Et.setText("NA");
                                }
                                if(!object.getString("mobileno").equalsIgnoreCase("") && !object.getString("mobileno").equalsIgnoreCase("null")
                                        && object.getString("mobileno")!=null){
                                    mobile_Et.setText(object.getString("mobileno"));
                                }else{
                                    mobile_Et.setText("NA");
                                }
                                if(!object.getString("contactno").equalsIgnoreCase("") && !object.getString("contactno").equalsIgnoreCase("null")
                                        && object.getString("contactno")!=null){
                                    contact_Et.setText(object.getString("contactno"));
                                }else{
                                    contact_Et.setText("NA");
                                }
                                if(!object.getString("aadharno").equalsIgnoreCase("") && !object.getString("aadharno").equalsIgnoreCase("null")
                                        && object.getString("aadharno")!=null){
                                    adharno_Et.setText(object.getString("aadharno"));
                                }else{
                                    adharno_Et.setText("NA");
                                }
                                if(!object.getString("panno").equalsIgnoreCase("") && !object.getString("panno").equalsIgnoreCase("null")
                                        && object.getString("panno")!=null){
                                    panno_Et.setText(object.getString("panno"));
                                }else{
                                    panno_Et.setText("NA");
                                }
                                if(!object.getString("voterid").equalsIgnoreCase("") && !object.getString("voterid").equalsIgnoreCase("null")
                                        && object.getString("voterid")!=null){
                                    voterid_Et.setText(object.getString("voterid"));
                                }else{
                                    voterid_Et.setText("NA");
                                }
                                // The three money fields fall back to 0 instead of NA, so they
                                // always show a number-like value.
                                if(!object.getString("loanamount").equalsIgnoreCase("") && !object.getString("loanamount").equalsIgnoreCase("null")
                                        && object.getString("loanamount")!=null){
                                    loanamt_Et.setText(object.getString("loanamount"));
                                }else{
                                    loanamt_Et.setText("0");
                                }
                                if(!object.getString("paidamount").equalsIgnoreCase("") && !object.getString("paidamount").equalsIgnoreCase("null")
                                        && object.getString("paidamount")!=null){
                                    paidamt_Et.setText(object.getString("paidamount"));
                                }else{
                                    paidamt_Et.setText("0");
                                }
                                if(!object.getString("remainbalance").equalsIgnoreCase("") && !object.getString("remainbalance").equalsIgnoreCase("null")
                                        && object.getString("remainbalance")!=null){
                                    remainbalance_Et.setText(object.getString("remainbalance"));
                                }else{
                                    remainbalance_Et.setText("0");
                                }
                                if(!object.getString("statename").equalsIgnoreCase("") && !object.getString("statename").equalsIgnoreCase("null")
                                        && object.getString("statename")!=null){
                                    state_Et.setText(object.getString("statename"));
                                }else{
                                    state_Et.setText("NA");
                                }
                                if(!object.getString("cityname").equalsIgnoreCase("") && !object.getString("cityname").equalsIgnoreCase("null")
                                        && object.getString("cityname")!=null){
                                    city_Et.setText(object.getString("cityname"));
                                }else{
                                    city_Et.setText("NA");
                                }

                                // A usable mediapath is loaded from the base URL plus that path;
                                // otherwise a bundled not-available image is shown. The
                                // application context ties the load to the app rather than to this
                                // activity.
                                if(!object.getString("mediapath").equalsIgnoreCase("") && !object.getString("mediapath").equalsIgnoreCase("null")
                                        && object.getString("mediapath")!=null){

                                    Glide.with(getApplicationContext())
                                            .load(IMAGE_BASE_URL + object.getString("mediapath"))
                                            .into(logo_Img);

                                }else {
                                    Glide.with(getApplicationContext())
                                            .load(R.drawable.images_not_ava)
                                            .into(logo_Img);
                                }

                                // Reformats the server timestamp from year-month-day with time to
                                // day-month-year, dropping the time; both formats use the default
                                // time zone, so the calendar day is unchanged.
                                if(!object.getString("lasttrdate").equalsIgnoreCase("") && !object.getString("lasttrdate").equalsIgnoreCase("null")
                                        && object.getString("lasttrdate")!=null){

                                    String d=object.getString("lasttrdate");

                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    // A date that does not match the input pattern throws
                                    // ParseException, caught below, and the entry's remaining
                                    // fields are not filled.
                                    Date date = inputFormat.parse(d);
                                    String myDate = outputFormat.format(date);

                                    last_tansdate_Et.setText(myDate);
                                }else{
                                    last_tansdate_Et.setText("NA");
                                }
                            }
                        } else {
                            // An empty data array leaves all fields blank and shows only this
                            // toast.
                            Toast.makeText(DefaulterDetailActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();

                        String msg=response.getString("msg");
                        Toast.makeText(DefaulterDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Toast.makeText(DefaulterDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                } catch (ParseException e) {
                    progressDialog.dismiss();

                    Toast.makeText(DefaulterDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                // Any HTTP or connection failure dismisses the dialog and shows the generic error
                // without changing any field.
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(DefaulterDetailActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Back goes to the screen named by the stored origin: MyDefaulter opens DefaulterListActivity,
     * AllDefaulter opens AllDefaulterListActivity, and any other or empty name opens
     * DashboardActivity.
     */
    @Override
    public void onBackPressed() {
        Intent i;
        if(ActivityName.equalsIgnoreCase("MyDefaulter")){
            i=new Intent(DefaulterDetailActivity.this,DefaulterListActivity.class);
        }else if(ActivityName.equalsIgnoreCase("AllDefaulter")){
            i=new Intent(DefaulterDetailActivity.this,AllDefaulterListActivity.class);
        }else{
            i=new Intent(DefaulterDetailActivity.this,DashboardActivity.class);
        }

        startActivity(i);
        // finishAffinity closes this activity and the same-affinity activities below it in the
        // task, so after back the started screen cannot return to earlier stacked screens.
        ActivityCompat.finishAffinity(DefaulterDetailActivity.this);
    }


    /**
     * The toolbar up arrow runs the same routing as the back button; the activity has already
     * finished, so returning false skips the default up handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
}
