/*
 * Checks where the app sends the user. splashAfterDelay grants every permission and runs out the
 * splash, so the splash routes by the saved session. The dashboard tests click grid and drawer
 * entries. A member id of 0 marks an unapproved member, whose entries lead to the not-authorised
 * screen with the chosen entry's name saved in the session. An approved member reaches the real
 * screens, and every contact entry opens the same contact screen.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import liveon.does.com.cibilscore.Activity.DashboardActivity;
import liveon.does.com.cibilscore.Activity.DefaulterListActivity;
import liveon.does.com.cibilscore.Activity.DoesContactActivity;
import liveon.does.com.cibilscore.Activity.LoanApplicationActivity;
import liveon.does.com.cibilscore.Activity.LoginActivity;
import liveon.does.com.cibilscore.Activity.NotAuthUserActivity;
import liveon.does.com.cibilscore.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Routing by session, the not-authorised screen and the one contact screen. */
public class NavigationTest extends AppTest {

    /**
     * Granted before the splash opens, so unlike FirstLaunchTest no permission answer has to be
     * delivered by the test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity splashAfterDelay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = open(SplashActivity.class);
        // Five seconds of main-looper time are expected to cover the splash delay before its
        // routing start is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    @Test
    public void laterLaunchRoutesBySessionWithoutRequest() {
        loggedIn("1");
        // With a stored session the splash goes to the dashboard, and after logout it goes to
        // login. The device id survives logout, and neither launch sends a request.
        started(splashAfterDelay(), DashboardActivity.class);

        session().Logout();
        started(splashAfterDelay(), LoginActivity.class);
        assertEquals("device-1", session().getDeviceid());
        assertEquals(Collections.emptyList(), server.actions());
    }

    @Test
    public void unapprovedMemberIsSentToNotAuthScreenThatLeadsToContact() {
        loggedIn("0");
        DashboardActivity dashboard = open(DashboardActivity.class);
        GridView grid = dashboard.findViewById(R.id.gridview);
        // Grid positions 0 to 2 in order. Each click records its entry's name for the
        // not-authorised screen.
        String[] names = {"Add Defaulter", "Loan Requests", "All Defaulter"};
        for (int i = 0; i < names.length; i++) {
            grid.performItemClick(null, i, 0);
            started(dashboard, NotAuthUserActivity.class);
            assertEquals(names[i], session().getActivityName());
        }
        ((ListView) dashboard.findViewById(R.id.navList)).performItemClick(null, 1, 0);
        assertEquals("Loan Requests", session().getActivityName());

        Activity notAuth = open(NotAuthUserActivity.class, started(dashboard, NotAuthUserActivity.class));
        // The screen's message starts with the recorded entry name.
        assertTrue(text(notAuth, R.id.notauth_Tv).startsWith("Loan Requests"));
        click(notAuth, R.id.lay_contact);
        started(notAuth, DoesContactActivity.class);
    }

    @Test
    public void approvedMemberOpensMemberScreensAndEveryContactEntryOpensOneScreen() {
        loggedIn("1");
        DashboardActivity dashboard = open(DashboardActivity.class);
        GridView grid = dashboard.findViewById(R.id.gridview);
        // For an approved member, grid position 0 opens the own defaulter list and drawer position
        // 1 opens the loan applications.
        grid.performItemClick(null, 0, 0);
        started(dashboard, DefaulterListActivity.class);
        ((ListView) dashboard.findViewById(R.id.navList)).performItemClick(null, 1, 0);
        started(dashboard, LoanApplicationActivity.class);

        // Grid position 3, two dashboard layouts and drawer position 2 each start the contact
        // screen once. After that nothing else is started.
        grid.performItemClick(null, 3, 0);
        started(dashboard, DoesContactActivity.class);
        for (int id : Arrays.asList(R.id.lay_doescontact, R.id.lay_does)) {
            click(dashboard, id);
            started(dashboard, DoesContactActivity.class);
        }
        ((ListView) dashboard.findViewById(R.id.navList)).performItemClick(null, 2, 0);
        started(dashboard, DoesContactActivity.class);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // The contact screen itself must open without error.
        open(DoesContactActivity.class);
    }
}
