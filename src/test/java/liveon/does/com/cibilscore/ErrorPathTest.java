/*
 * Checks the message each screen shows for three failures in turn: the server answering with no
 * data, the server stopped, and no network. All steps share one session and one server, so the
 * order matters. The server is stopped before the detail and login attempts, and the network is
 * cut only for the last step.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import liveon.does.com.cibilscore.Activity.DefaulterDetailActivity;
import liveon.does.com.cibilscore.Activity.DefaulterListActivity;
import liveon.does.com.cibilscore.Activity.LoanAppDetailActivity;
import liveon.does.com.cibilscore.Activity.LoanApplicationActivity;
import liveon.does.com.cibilscore.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screens tell the user when the server refuses, is down, or there is no network. */
public class ErrorPathTest extends AppTest {

    @Test
    public void serverRefusalDownAndOffline() {
        loggedIn("1");
        open(LoanAppDetailActivity.class, new Intent().putExtra("loanappid", "404"));
        waitForToast("Record not found");
        open(LoanApplicationActivity.class);
        waitForToast("More Data not Found");

        server.stop();
        session().setDefaulterId("100");
        open(DefaulterDetailActivity.class);
        waitForToast("Error occured");
        // After the failed load, the progress dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The login toast has the same text as the one just shown, so the record is cleared before
        // the login attempt.
        ShadowToast.reset();
        LoginActivity login = open(LoginActivity.class);
        setText(login, R.id.mobileno_Et, MEMBER_MOBILE);
        click(login, R.id.lay_login);
        waitForToast("Error occured");

        offline();
        open(DefaulterListActivity.class);
        waitForToast("Network is not available");
    }
}
