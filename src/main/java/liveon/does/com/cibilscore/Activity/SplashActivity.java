/*
 * Shows an animated splash for five seconds and then decides where the user goes. After the delay,
 * on Android 6.0 and later the runtime permissions in permissionAsk are requested, and show() runs
 * whatever the answer, so a denial never blocks the flow. show() records build and network details
 * in static fields. If SessionManager has no stored device id and the device is online, Devicereg
 * posts those details to the server and opens LoginActivity on a Success or Error status. With a
 * stored id, show() skips the request and opens DashboardActivity or LoginActivity by login state.
 */
package liveon.does.com.cibilscore.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;
import liveon.thebrownarrow.permissionhelper.ActivityManagePermission;
import liveon.thebrownarrow.permissionhelper.PermissionResult;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends ActivityManagePermission {

    GifImageView progressBar;
    /**
     * Filled by show() before any registration request, then copied into the LoginActivity extras
     * when the server's reply arrives.
     */
    public static String BRAND = "";
    public static String MODEL = "";
    public static String PRODUCT = "";
    public static String DETAILS = "";
    /**
     * Keeps its last value, which starts empty, when the network type matches none of the cases in
     * show().
     */
    public static String myNetwork = "";

    /**
     * In milliseconds, so the splash waits 5 seconds before the permission step.
     */
    private static final int SPLASH_DELAY = 5000;

    /**
     * Firebase registration token, read in onCreate and again when the delay ends. This is the id
     * sent to the server and saved in the session, not the ANDROID_ID that show() reads.
     */
    public String Device_ID = "";

    /**
     * Static, so each onCreate replaces it. It is created in bindView() just after the delayed
     * task is posted, which is early enough because show() first runs only after the delay.
     */
    public static SessionManager sessionManager;

    /**
     * Requested together on Android 6.0 and later; the outcome doesn't change the flow, because
     * all three result callbacks call show().
     */
    String[] permissionAsk = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the splash
        // can draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_splash);
        // Read here and read again when the delay ends, so a token that becomes available during
        // the wait is the one used.
        Device_ID = FirebaseInstanceId.getInstance().getToken();

        progressBar = (GifImageView) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The Handler is created on the main thread in onCreate, so the delayed task, and show()
        // with its UI changes, run on the main thread.
        new Handler().postDelayed(new Runnable() {

            // Keeps the splash screen up for SPLASH_DELAY before continuing

            @Override
            public void run() {
                // Back during the delay has closed the splash, so nothing more is opened.
                if (isFinishing()) {
                    return;
                }
                Device_ID = FirebaseInstanceId.getInstance().getToken();
                // Before Android 6.0, permissions are granted at install, so show() is called
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    System.out.println("MYSERVICE_IF");
                    askCompactPermissions(permissionAsk, new PermissionResult() {
                        @Override
                        public void permissionGranted() {
                            show();
                        }

                        @Override
                        public void permissionDenied() {
                            show();
                        }

                        @Override
                        public void permissionForeverDenied() {
                            show();
                        }
                    });


                } else {
                    show();
                }


            }
        }, SPLASH_DELAY);
        bindView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 1000 with RESULT_OK resumes the flow. Other results are ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    String result = intent.getStringExtra("result");
                    show();

                }
        }
    }

    public void bindView() {
        sessionManager = new SessionManager(SplashActivity.this);
    }


    /*Devicereg*/

    public void Devicereg(final String brand, final String model, final String product, final String myNetwork,final String device_id,final String version) {


        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        // The request carries action "devicereg" plus the six device fields; Server.post sends it,
        // and the callbacks below run with the reply.
        RequestParams params = new RequestParams();
        params.put("action","devicereg");
        params.put("brand", brand);
        params.put("model",model );
        params.put("product", product);
        params.put("myNetwork", myNetwork);
        params.put("deviceid", device_id);
        params.put("version", version);
        Log.e("params_device", params.toString());
        Server.post(params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                progressDialog.isShowing();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("response_device_reg", response.toString());
                // The GIF spinner is hidden on every reply, whatever its status, and both failure
                // callbacks hide it too.
                progressBar.setVisibility(View.GONE);

                try {
                    // Success and Error statuses are handled the same way: the token is saved as
                    // the device id and LoginActivity opens with the device details. Any other
                    // status, or a reply with no status, leaves the user on the splash with the
                    // spinner hidden.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        // Saving the id here sends the next launch down the stored-id branch in
                        // show(), which skips registration.
                        sessionManager.setDeviceid(Device_ID);
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("ANIM_TYPE", "SLIDE");
                        bd.putString("TYPE", "CODE");
                        bd.putString("brand", BRAND);
                        bd.putString("model", MODEL);
                        bd.putString("product", PRODUCT);
                        bd.putString("myNetwork", myNetwork);
                        bd.putString("device_id",Device_ID);
                        bd.putString("version", DETAILS);
                        intent.putExtras(bd);
                        startActivity(intent);
                        // finishAffinity closes this activity and those below it in the task, so
                        // Back from LoginActivity doesn't return to the splash.
                        ActivityCompat.finishAffinity(SplashActivity.this);
                    }  else if (response.has("status") && response.getString("status").equalsIgnoreCase("Error")) {
                        sessionManager.setDeviceid(Device_ID);
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("ANIM_TYPE", "SLIDE");
                        bd.putString("TYPE", "CODE");
                        bd.putString("brand", BRAND);
                        bd.putString("model", MODEL);
                        bd.putString("product", PRODUCT);
                        bd.putString("myNetwork", myNetwork);
                        bd.putString("device_id",Device_ID);
                        bd.putString("version", DETAILS);
                        intent.putExtras(bd);
                        startActivity(intent);
                        ActivityCompat.finishAffinity(SplashActivity.this);
                    }
                } catch (Exception exp) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                // On a failed request with a JSON body, the user gets a toast and stays on the
                // splash; nothing in this class sends the request again.
                Toast.makeText(SplashActivity.this, "try again later", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure with a non-JSON body only hides the spinner, with no toast.
                progressBar.setVisibility(View.GONE);
            }
        });
    }



    public void show() {

        Log.e("jay", "shoecall");

        TelephonyManager telephonyManager =
                (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // The build values are read on every call, even when a stored device id means they are not
        // sent.
        DETAILS = android.os.Build.VERSION.RELEASE;
        BRAND = android.os.Build.BRAND;
        MODEL = android.os.Build.MODEL;
        PRODUCT = android.os.Build.PRODUCT;


        // Maps the radio technology to a label. For example, NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_LTE gives "4G", while a type listed in no case leaves myNetwork unchanged.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                myNetwork = "2G";
                System.out.println("My_Newtwork  2G");
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                System.out.println("My_Newtwork  3G");

                myNetwork = "3G";
                break;


            case TelephonyManager.NETWORK_TYPE_LTE:
                myNetwork = "4G";

                System.out.println("My_Newtwork  4G");
                break;
        }

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("My_Device id firebase "+Device_ID);

        System.out.println("jay_My_Devi "+sessionManager.getDeviceid());
        // No stored device id means this is the first run, so the device registers only when
        // online. Offline, no request is sent and no screen is opened: as on a failed request, the
        // user is told and the spinner is hidden.
        if (sessionManager.getDeviceid()==null) {

            boolean isOnline = CheckConnection.haveNetworkConnection(getApplicationContext());
            Log.e("Connection", String.valueOf(isOnline));
            if (isOnline) {
                Devicereg(BRAND,MODEL,PRODUCT,myNetwork,Device_ID,DETAILS);
            } else {
                Toast.makeText(SplashActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        }
else
        {
            // For a returning device, finish() takes the splash off the back stack after the next
            // screen starts.
            progressBar.setVisibility(View.GONE);
            // isLoggedIn picks the destination: logged-in users go to DashboardActivity and others
            // to LoginActivity, and neither gets the device extras that Devicereg passes.
            if(sessionManager.isLoggedIn()) {
                Bundle bd = new Bundle();
                Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);
                bd.putString("ANIM_TYPE", "SLIDE");
                bd.putString("TYPE", "CODE");
                intent.putExtras(bd);
                startActivity(intent);
                finish();

            }
            else
            {
                Bundle bd = new Bundle();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                bd.putString("ANIM_TYPE", "SLIDE");
                bd.putString("TYPE", "CODE");
                intent.putExtras(bd);
                startActivity(intent);
                finish();
            }
        }


    }


}
