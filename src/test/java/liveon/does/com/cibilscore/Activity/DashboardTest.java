/*
 * Drives the dashboard as a logged-in member against the local server. It checks the name, mobile
 * and society subtitle, and that logout clears the member but keeps the device id. It also checks
 * that Back asks before finishing, and how declining an update prompt is counted in the stored
 * mobversion.
 */
package liveon.does.com.cibilscore.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import liveon.does.com.cibilscore.AppTest;
import liveon.does.com.cibilscore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard, its society name, logout, the close prompt and the update prompt. */
public class DashboardTest extends AppTest {

    @Test
    public void showsMemberAndSocietyAndLogsOut() {
        loggedIn("1");
        DashboardActivity dashboard = open(DashboardActivity.class);
        assertEquals("Ramesh Patil", text(dashboard, R.id.loginnameTv));
        assertEquals(MEMBER_MOBILE, text(dashboard, R.id.loginmobnoTv));
        // The society name arrives with a server reply, so the test polls for it rather than
        // reading the subtitle once.
        waitFor(() -> "Shree Sai Society".contentEquals(String.valueOf(dashboard.getSupportActionBar().getSubtitle())));

        click(dashboard, R.id.lay_logout);
        started(dashboard, LoginActivity.class);
        assertFalse(session().isLoggedIn());
        assertEquals(null, session().getMemberid());
        assertEquals("device-1", session().getDeviceid());
    }

    @Test
    public void backAsksBeforeClosing() {
        loggedIn("1");
        DashboardActivity dashboard = open(DashboardActivity.class);
        dashboard.onBackPressed();
        // The first close prompt is answered No, so the screen must stay open; the second is
        // answered Yes, so it must finish.
        clickInDialog(R.id.notButton);
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        clickInDialog(R.id.yesButton);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void updatePromptKeepsTheDeclineCount() {
        loggedIn("1");
        DashboardActivity dashboard = open(DashboardActivity.class);
        // The test expects neither "1.0" nor null to leave a dialog with an update button.
        dashboard.new GetVersionCode().onPostExecute("1.0");
        dashboard.new GetVersionCode().onPostExecute(null);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.updateButton) != null);

        dashboard.new GetVersionCode().onPostExecute("2.5");
        Dialog prompt = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.notButton);
        // Each decline adds one to the stored count: from unset to "1", then to "2" after "1.0.1".
        assertEquals("1", session().getMobVersion());
        assertFalse(prompt.isShowing());
        dashboard.new GetVersionCode().onPostExecute("1.0.1");
        prompt = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.notButton);
        assertEquals("2", session().getMobVersion());
        assertFalse(prompt.isShowing());

        // With the count set to "5", declining leaves it at "5", and the test expects the latest
        // dialog to still be showing.
        session().setMobVersion("5");
        dashboard.new GetVersionCode().onPostExecute("2.5");
        clickInDialog(R.id.notButton);
        assertEquals("5", session().getMobVersion());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
