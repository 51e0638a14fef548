/*
 * First step of sign-in. It checks that the mobile field holds 10 characters and that a network is
 * available, then posts the number with the stored device id. On Success the reply's own "mobile"
 * and "msg" are passed to GuestOtpActivity as extras. This screen stays beneath the OTP screen
 * until the finishAffinity in GuestOtpActivity clears it once the OTP is verified. The register
 * link opens RegisterActivity without any checks.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
 * Login by mobile number. The server sends an OTP and GuestOtpActivity checks it. New societies
 * register through RegisterActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText mobileno_Et;
    LinearLayout lay_login;
    TextView register_txt;
    /**
     * Stays "" when the session holds no device id, and that empty value is still posted.
     */
    private String Device_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileno_Et = (EditText) findViewById(R.id.mobileno_Et);
        lay_login = (LinearLayout) findViewById(R.id.lay_login);
        register_txt = (TextView) findViewById(R.id.register_txt);
        lay_login.setOnClickListener(this);
        register_txt.setOnClickListener(this);

        // The SessionManager is used only to read the device id and is not kept.
        String deviceid = new SessionManager(this).getDeviceid();
        if (deviceid != null) {
            Device_id = deviceid;
        }
    }

    @Override
    public void onClick(View view) {
        // These are separate checks; a tap matches at most one of the two views.
        if (view == register_txt) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
        if (view == lay_login) {
            // The trimmed length must be exactly 10, so spaces around the number are ignored, but
            // this check does not look at whether the characters are digits.
            if (mobileno_Et.getText().toString().trim().length() != 10) {
                mobileno_Et.setError("Enter 10 Digit Mobile No.!");
            } else if (CheckConnection.haveNetworkConnection(this)) {
                login();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts "login". On Success the OTP screen opens with the mobile and msg of the reply; any
     * other status shows the server's msg.
     */
    public void login() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // Cancelable means back can hide the spinner, but the request keeps running and its
        // callbacks still fire.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "login");
        params.put("mobileno", mobileno_Et.getText().toString().trim());
        params.put("deviceid", Device_id);

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    // Shows the dialog only if it is not already up.
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        Intent intent = new Intent(LoginActivity.this, GuestOtpActivity.class);
                        // Passes the mobile value from the reply, not the typed text, so
                        // verification uses the server's copy of the number. A reply missing
                        // "mobile" or "msg" throws and shows the generic toast.
                        intent.putExtra("mobile", response.getString("mobile"));
                        intent.putExtra("msg", response.getString("msg"));
                        startActivity(intent);
                    } else {
                        // Any status other than Success shows the server's msg, and the user stays
                        // here to correct the number.
                        Toast.makeText(LoginActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // On a failed request the typed number is kept, so the user can tap login again.
                Toast.makeText(LoginActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }
}
