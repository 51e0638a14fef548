/*
 * Covers logging in. loginWith opens the login screen, types a mobile number and presses login.
 * The tests then follow the OTP screen, using the code the test server sent, and check the session
 * written on success as well as each refusal path.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Collections;

import liveon.does.com.cibilscore.Activity.DashboardActivity;
import liveon.does.com.cibilscore.Activity.GuestOtpActivity;
import liveon.does.com.cibilscore.Activity.LoginActivity;
import liveon.does.com.cibilscore.Activity.RegisterActivity;

import org.junit.Test;

/** Log in by mobile number and OTP, with its error branches. */
public class LoginTest extends AppTest {

    private Activity loginWith(String mobile) {
        Activity login = open(LoginActivity.class);
        setText(login, R.id.mobileno_Et, mobile);
        click(login, R.id.lay_login);
        return login;
    }

    @Test
    public void seededMemberLogsInWithTheOtpSent() {
        // Puts a device id in the session first, as the splash does on a first launch.
        session().setDeviceid("device-1");
        Intent otpIntent = started(loginWith(MEMBER_MOBILE), GuestOtpActivity.class);
        assertEquals(MEMBER_MOBILE, otpIntent.getStringExtra("mobile"));
        Activity otp = open(GuestOtpActivity.class, otpIntent);
        assertEquals("OTP sent to " + MEMBER_MOBILE, text(otp, R.id.msg_Tv));

        // Appending a digit makes the OTP wrong, and the session must stay logged out.
        setText(otp, R.id.otp_Et, server.otpSentTo(MEMBER_MOBILE) + "9");
        click(otp, R.id.lay_verify);
        waitForToast("Invalid OTP");
        assertTrue(!session().isLoggedIn());

        // The right OTP logs in and fills the session with the member's id, name and mobile, while
        // the picture stays empty.
        setText(otp, R.id.otp_Et, server.otpSentTo(MEMBER_MOBILE));
        click(otp, R.id.lay_verify);
        started(otp, DashboardActivity.class);
        assertTrue(session().isLoggedIn());
        assertEquals("1", session().getMemberid());
        assertEquals("Ramesh Patil", session().getMembername());
        assertEquals(MEMBER_MOBILE, session().getMobile());
        assertEquals("", session().getMemberPic());
    }

    @Test
    public void badNumberUnknownNumberAndNoNetworkAreTold() {
        // Five digits fail the ten-digit check on the device, so no request is made.
        Activity shortNumber = loginWith("98765");
        assertEquals("Enter 10 Digit Mobile No.!", ((EditText) shortNumber.findViewById(R.id.mobileno_Et)).getError().toString());
        assertEquals(Collections.emptyList(), server.actions());

        // A ten-digit number the server does not know gets a toast.
        loginWith("9000000000");
        waitForToast("This mobile number is not registered");

        click(open(LoginActivity.class), R.id.register_txt);
        offline();
        Activity offline = loginWith(MEMBER_MOBILE);
        started(offline, RegisterActivity.class);
        waitForToast("Network is not available");
        Activity otp = open(GuestOtpActivity.class, new Intent().putExtra("mobile", MEMBER_MOBILE));
        click(otp, R.id.lay_verify);
        // An empty OTP fails on the device. Across the whole test, only the one login request for
        // the unknown number reaches the server.
        assertEquals("Enter OTP !", ((EditText) otp.findViewById(R.id.otp_Et)).getError().toString());
        assertEquals(Collections.singletonList("login"), server.actions());
    }
}
