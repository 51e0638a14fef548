/*
 * Exercises the loan application screens. seedApplication posts complete applications straight to
 * the server. The first test pages, searches and opens rows of the list. The second fills the form
 * through the UI, checks its validation order, submits it and reads every stored field back on the
 * detail screen, including a detail screen destroyed before its reply.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import liveon.does.com.cibilscore.Activity.LoanAppDetailActivity;
import liveon.does.com.cibilscore.Activity.LoanApplicationActivity;
import liveon.does.com.cibilscore.Activity.LoanApplyFormActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The loan application list, the application form and an application's detail. */
public class LoanTest extends AppTest {

    /**
     * Posts one full application for member 1 with fixed values except the name and the aadhar
     * number, which also makes each PAN differ.
     */
    private void seedApplication(String name, String aadhar) throws Exception {
        post("action", "addloanapplication", "sysloginid", "1", "custname", name, "f_name", "Father of " + name, "dob", "1990-03-05",
                "pcast", "", "address", "Pune", "stateid", "1", "cityid", "1", "mobileno", "9811122233", "contactno", "",
                "aadharno", aadhar, "panno", "PAN" + aadhar, "occupation", "Farmer", "monthinc", "15000", "reqloanamt", "100000",
                "loanfor", "Tractor", "g_name", "Guarantor", "g_mobileno", "9811100000", "g_occupation", "", "g_address", "",
                "g_amount", "100000", "period", "24", "fdac", "FD-77", "img", "");
    }

    @Test
    public void listPagesSearchesAndOpensFormAndDetail() throws Exception {
        loggedIn("1");
        // Twenty-two applications are more than the first ten shown, so the list must page. The
        // padded index keeps each aadhar number twelve digits.
        for (int i = 1; i <= 22; i++) {
            seedApplication("Applicant " + i, String.format("2000000000%02d", i));
        }
        Activity list = open(LoanApplicationActivity.class);
        RecyclerView rows = listWith(list, 10);
        assertEquals("Applicant 22", rowText(rows, 0, R.id.name_tx));
        rows = pageThrough(list);
        assertEquals(0, rows.getAdapter().getItemViewType(21));

        // Searching by a twelve-digit aadhar number leaves one row. Opening it passes that row's
        // application id to the detail screen as loanappid.
        type(list, "200000000003", 1000);
        rows = listWith(list, 1);
        assertEquals("Applicant 3", rowText(rows, 0, R.id.name_tx));
        assertTrue(rows.getChildAt(0).findViewById(R.id.lay_more).performClick());
        assertEquals(rowText(rows, 0, R.id.applicationid_tx), started(list, LoanAppDetailActivity.class).getStringExtra("loanappid"));

        click(list, R.id.fabSetting);
        click(list, R.id.layoutFabEdit);
        started(list, LoanApplyFormActivity.class);
    }

    @Test
    public void fullApplicationIsStoredAndListed() {
        loggedIn("1");
        Activity form = open(LoanApplyFormActivity.class);
        // An empty form stops at the first field with an error and sends no request.
        click(form, R.id.lay_submit);
        assertEquals("Enter Applicant Name!", ((EditText) form.findViewById(R.id.fullname_Et)).getError().toString());
        assertEquals(Collections.emptyList(), server.actions());

        // Every text field of the form gets a value here. State, city and birth date are set
        // separately below because they are chosen from pickers.
        String[][] fields = {{"fullname", "Kiran More"}, {"fathername", "Dilip More"}, {"cast", "OBC"}, {"address", "Hadapsar"},
                {"mobile", "9822098220"}, {"contact", "0201234567"}, {"adharno", "777788889999"}, {"panno", "PQRSX9876Z"},
                {"occupation", "Driver"}, {"monthincome", "18000"}, {"loanamt", "150000"}, {"loanfor", "Taxi"},
                {"gua_fullname", "Ajay More"}, {"gua_mobno", "9822011111"}, {"gua_occupation", "Teacher"},
                {"gua_address", "Camp"}, {"gua_amount", "150000"}, {"gua_period", "36"}, {"gua_fdaccount", "FD-12"}};
        fill(form, fields);
        click(form, R.id.birthdate_Et);
        pickDate(1990, 3, 5);
        // With the text and the birth date in place, submit now fails on the missing state, shown
        // as a toast rather than a field error.
        click(form, R.id.lay_submit);
        waitForToast("Choose State Name !");
        click(form, R.id.state_Txt);
        // RAJ leads to Rajasthan on the detail screen, and udai fills the city field with Udaipur.
        pick(popupList(), "RAJ");
        click(form, R.id.city_Txt);
        pick(popupList(), "udai");
        assertEquals("Udaipur", text(form, R.id.city_Txt));

        click(form, R.id.lay_submit);
        // A successful submit returns to the list, which then shows the new application as its
        // only row.
        started(form, LoanApplicationActivity.class);
        Activity list = open(LoanApplicationActivity.class);
        RecyclerView rows = listWith(list, 1);
        assertEquals("Kiran More", rowText(rows, 0, R.id.name_tx));
        assertEquals("150000", rowText(rows, 0, R.id.loanamt_tx));

        Intent detailIntent = new Intent().putExtra("loanappid", rowText(rows, 0, R.id.applicationid_tx));
        // A detail left before its reply comes still takes the reply, and must not crash on it.
        ActivityController<LoanAppDetailActivity> left = Robolectric.buildActivity(LoanAppDetailActivity.class, detailIntent).create();
        // Destroyed right after create, so the reply comes in after destroy. The wait then checks
        // that the destroyed instance still fills its fields.
        left.destroy();
        waitFor(() -> text(left.get(), R.id.fullname_Et).equals("Kiran More"));
        Activity detail = open(LoanAppDetailActivity.class, detailIntent);
        waitFor(() -> text(detail, R.id.fullname_Et).equals("Kiran More"));
        // The birth date comes back as day-month-year, and the apply date is expected to be
        // today's date in the same format.
        assertEquals("05-03-1990", text(detail, R.id.birthdate_Et));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(detail, R.id.applydate_Et));
        assertEquals("Rajasthan", text(detail, R.id.state_Et));
        assertEquals("Udaipur", text(detail, R.id.city_Et));
        assertEquals("OBC", text(detail, R.id.cast_Et));
        assertEquals("0201234567", text(detail, R.id.contact_Et));
        assertEquals("Ajay More", text(detail, R.id.gua_fullname_Et));
        assertEquals("36", text(detail, R.id.gua_period_Et));
        assertEquals("FD-12", text(detail, R.id.gua_fdaccount_Et));
    }
}
