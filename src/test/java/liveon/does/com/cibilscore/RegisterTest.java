/*
 * Registers a society through the form. filledForm walks the validation in field order, checking
 * each message before filling that field, and then accepts the terms dialog. The first test checks
 * what the server stored, completes the OTP, sees the new member logged in with member id 0, and
 * then tries the same number again. The second test checks the confirmation shown on back.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import liveon.does.com.cibilscore.Activity.DashboardActivity;
import liveon.does.com.cibilscore.Activity.GuestOtpActivity;
import liveon.does.com.cibilscore.Activity.LoginActivity;
import liveon.does.com.cibilscore.Activity.RegisterActivity;

import org.junit.Test;

/** Register a society, which then waits for approval. */
public class RegisterTest extends AppTest {

    private static final String MOBILE = "9123456780";

    /**
     * Returns the field's error text, or null when the field has none.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Each press of the submit text stops at the first missing value, so the fills below follow
     * the form's check order.
     */
    private Activity filledForm(String mobile) {
        Activity register = open(RegisterActivity.class);
        click(register, R.id.login_txt);
        assertEquals("Enter Society Name !", error(register, R.id.societyname_Et));
        setText(register, R.id.societyname_Et, "Gokul Credit Society");
        click(register, R.id.login_txt);
        assertEquals("Enter registration Number !", error(register, R.id.regno_Et));
        setText(register, R.id.regno_Et, "MH/123");
        click(register, R.id.regdate_Et);
        pickDate(2020, 3, 5);
        // The field shows day-month-year without leading zeros, while the server keeps the date
        // year first and zero-padded.
        assertEquals("5-3-2020", text(register, R.id.regdate_Et));
        setText(register, R.id.personname_Et, "Sunil Joshi");
        setText(register, R.id.mobileno_Et, mobile);
        setText(register, R.id.address_Et, "12 Main Road");
        click(register, R.id.login_txt);
        waitForToast("Choose State Name !");
        click(register, R.id.state_Txt);
        pick(popupList(), "MAHA");
        click(register, R.id.city_Txt);
        pick(popupList(), "Pun");
        assertEquals("Pune", text(register, R.id.city_Txt));
        // Changing the state clears the chosen city, so the next submit asks for a city again.
        click(register, R.id.state_Txt);
        pick(popupList(), "RAJ");
        assertEquals("", text(register, R.id.city_Txt));
        click(register, R.id.login_txt);
        waitForToast("Choose City Name !");
        click(register, R.id.city_Txt);
        pick(popupList(), "udai");
        click(register, R.id.login_txt);
        assertEquals("Enter Pincode !", error(register, R.id.pincode_Et));
        setText(register, R.id.pincode_Et, "411001");
        click(register, R.id.login_txt);
        // The last valid submit shows the terms, and accepting them sends the registration.
        clickInDialog(R.id.txt_accept);
        return register;
    }

    @Test
    public void societyRegistersAndWaitsForApproval() {
        session().setDeviceid("device-2");
        Intent otpIntent = started(filledForm(MOBILE), GuestOtpActivity.class);
        assertEquals(MOBILE, otpIntent.getStringExtra("mobile"));
        Map<String, String> society = server.member(MOBILE);
        assertEquals("Gokul Credit Society", society.get("societyname"));
        assertEquals("2020-03-05", society.get("regdate"));
        // State and city are stored as numeric ids, not names.
        assertEquals("3", society.get("stateid"));
        assertEquals("7", society.get("cityid"));

        Activity otp = open(GuestOtpActivity.class, otpIntent);
        setText(otp, R.id.otp_Et, server.otpSentTo(MOBILE));
        click(otp, R.id.lay_verify);
        started(otp, DashboardActivity.class);
        // The new society logs in with member id 0, the value NavigationTest uses for an
        // unapproved member.
        assertEquals("0", session().getMemberid());

        // Registering the same number a second time is refused.
        filledForm(MOBILE);
        waitForToast("This mobile number is already registered");
    }

    @Test
    public void backAsksAndYesReturnsToLogin() {
        Activity register = open(RegisterActivity.class);
        // Back shows a confirmation. No keeps the screen open, and Yes starts login and finishes
        // the register screen.
        register.onBackPressed();
        clickInDialog(R.id.notButton);
        assertTrue(!register.isFinishing());
        register.onBackPressed();
        clickInDialog(R.id.yesButton);
        started(register, LoginActivity.class);
        assertTrue(register.isFinishing());
    }
}
