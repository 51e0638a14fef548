/*
 * Runs the splash screen as on a first install: the splash waits, asks for runtime permissions
 * and, once answered, registers the device and starts login with the device token in the intent.
 * launch drives that sequence for every test. The tests then check the recorded device fields, a
 * second registration after the session is cleared, and the offline case, where nothing reaches
 * the server.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import liveon.does.com.cibilscore.Activity.LoginActivity;
import liveon.does.com.cibilscore.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The first launch registers the device and opens the login screen. */
public class FirstLaunchTest extends AppTest {

    /** Opens the launcher, waits out the splash and answers the permission request. */
    private Activity launch(boolean grant) {
        Activity splash = open(SplashActivity.class);
        // Five seconds of main-looper time are expected to cover the splash delay, so the
        // permission request has been made by the time it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Every requested permission gets the same answer, granted or denied, in a result array of
        // matching length.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application as well makes later checkSelfPermission calls
            // agree with the reported result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The result is delivered directly, as the system would after the user answers.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void firstLaunchRegistersDeviceAndOpensLogin() {
        Intent login = started(launch(true), LoginActivity.class);
        // The device id saved in the session must equal the one passed to login, and it keys the
        // server's record holding the Build fields.
        String token = session().getDeviceid();
        assertNotNull(token);
        assertEquals(token, login.getStringExtra("device_id"));
        Map<String, String> device = server.device(token);
        assertEquals(Build.BRAND, device.get("brand"));
        assertEquals(Build.MODEL, device.get("model"));
        assertEquals(Build.PRODUCT, device.get("product"));
        assertEquals(Build.VERSION.RELEASE, device.get("version"));
        open(LoginActivity.class, login);
    }

    @Test
    public void deniedPermissionsAndKnownDeviceStillReachLogin() {
        started(launch(true), LoginActivity.class);
        // Clearing the session preferences forgets the device id. The second launch, with
        // phone-state permission denied, registers again, so the server sees two devicereg
        // actions.
        RuntimeEnvironment.getApplication().getSharedPreferences("cibilscore_session", 0).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        started(launch(false), LoginActivity.class);
        assertEquals(Arrays.asList("devicereg", "devicereg"), server.actions());
        assertNotNull(session().getDeviceid());
    }

    @Test
    public void offlineFirstLaunchTellsTheUserAndStopsTheSpinner() {
        offline();
        Activity splash = launch(true);
        waitForToast("Network is not available");
        // Offline, the progress bar must be hidden, and no request reaches the server.
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        assertEquals(Collections.emptyList(), server.actions());
    }
}
