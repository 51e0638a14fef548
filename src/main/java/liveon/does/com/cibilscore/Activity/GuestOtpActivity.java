/*
 * Second step of sign-in. The login screen passes in the mobile number and message as extras, and
 * this screen shows the message. Tapping verify posts the typed OTP together with that number and
 * the stored device id. A Success reply writes the first member row into the session and replaces
 * the whole task with the dashboard. Any other reply, or a request failure, leaves the user here
 * with a toast so they can try again.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the OTP sent to the "mobile" extra and shows the "msg" extra. A verified OTP stores the
 * member in the session and opens the dashboard.
 */
public class GuestOtpActivity extends AppCompatActivity implements View.OnClickListener {

    TextView msg_Tv;
    EditText otp_Et;
    LinearLayout lay_verify;
    SessionManager sessionManager;
    /**
     * Both start as "" so the request carries an empty value rather than nothing. Mobile is then
     * overwritten by the "mobile" extra, which is null if the screen is started without it.
     */
    private String Device_id = "", Mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_otp);

        msg_Tv = (TextView) findViewById(R.id.msg_Tv);
        otp_Et = (EditText) findViewById(R.id.otp_Et);
        lay_verify = (LinearLayout) findViewById(R.id.lay_verify);
        lay_verify.setOnClickListener(this);

        Mobile = getIntent().getStringExtra("mobile");
        msg_Tv.setText(getIntent().getStringExtra("msg"));

        sessionManager = new SessionManager(this);
        // When the session holds no device id, Device_id stays "" and that empty value is still
        // posted.
        if (sessionManager.getDeviceid() != null) {
            Device_id = sessionManager.getDeviceid();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == lay_verify) {
            // Trimming first means an OTP of only spaces counts as empty and sets the field error
            // instead of calling the server.
            if (otp_Et.getText().toString().trim().equalsIgnoreCase("")) {
                otp_Et.setError("Enter OTP !");
            } else if (CheckConnection.haveNetworkConnection(this)) {
                verifyOtp();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts "verifyotp". On Success the first data row holds the member; any other status shows
     * the server's msg.
     */
    public void verifyOtp() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Cancelable means back can hide the spinner, but the request keeps running and its
        // callbacks still fire.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "verifyotp");
        params.put("mobileno", Mobile);
        params.put("otp", otp_Et.getText().toString().trim());
        params.put("deviceid", Device_id);

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the dialog only if it is not already up, so it is never shown twice.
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
                        // Only index 0 is read. An empty or missing "data" array, or a row missing
                        // any of the four keys, throws JSONException and ends in the generic error
                        // toast.
                        JSONObject member = response.getJSONArray("data").getJSONObject(0);
                        sessionManager.createLoginSession(member.getString("memberid"), member.getString("membername"),
                                member.getString("mobileno"), member.getString("memberpic"));
                        startActivity(new Intent(GuestOtpActivity.this, DashboardActivity.class));
                        // finishAffinity closes this screen and the screens beneath it in the
                        // task, so back from the dashboard does not return to the OTP or login
                        // form.
                        ActivityCompat.finishAffinity(GuestOtpActivity.this);
                    } else {
                        // A reply without "msg" throws here and falls through to the generic toast
                        // instead.
                        Toast.makeText(GuestOtpActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(GuestOtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // On a failed request only a generic toast appears. The OTP field keeps its text,
                // so the user can tap verify again.
                Toast.makeText(GuestOtpActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
