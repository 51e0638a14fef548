package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import liveon.does.com.cibilscore.Session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String MEMBER_MOBILE = "9876543210";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, "stubs/server/seed.txt");
        server.start();
        System.setProperty("cibilscore.server", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** A device that registered earlier, logged in as the given member. */
    protected void loggedIn(String memberid) {
        session().setDeviceid("device-1");
        session().createLoginSession(memberid, "Ramesh Patil", MEMBER_MOBILE, "");
    }

    /** Posts a form to the stand-in as another device of the app would, and returns its reply. */
    protected String post(String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A defaulter that the given member listed, with the last transaction on 2024-03-05. */
    protected void seedDefaulter(String owner, String name, String aadhar) throws Exception {
        post("action", "adddefaulter", "sysloginid", owner, "defaultername", name, "fathername", "Father of " + name,
                "address", "Pune", "mobileno", "98" + aadhar.substring(0, 8), "aadharno", aadhar, "contactno", "", "panno", "PAN" + aadhar,
                "voterid", "", "loanamount", "50000", "paidamount", "20000", "remainbalance", "30000",
                "lasttrdate", "2024-03-05", "stateid", "1", "cityid", "1", "img", "");
    }

    /** Runs the main looper until the condition holds, while the HTTP replies come in. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the next screen that the activity starts, which the test then opens as Android would. */
    protected static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The searchable state or city popup shown last, once the server's list is in it. */
    protected static RecyclerView popupList() {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                RecyclerView rv = dialog.isShowing() ? dialog.findViewById(R.id.recycler_spinner) : null;
                list[0] = rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : list[0];
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** Types the search text in the popup, then taps the only row left. */
    protected static void pick(RecyclerView list, String search) {
        ((TextView) ((View) list.getParent()).findViewById(R.id.searchStateEt)).setText(search);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertTrue(list.getChildAt(0).findViewById(R.id.terryName).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a paged list once they number count, laid out so that their views can be tapped. */
    protected static RecyclerView listWith(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        layOut(list);
        return list;
    }

    protected static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Scrolls a paged list of 22 rows, whose first page is in, to its end. The second page is
     * asked for offline first, and comes once the network is back.
     */
    protected static RecyclerView pageThrough(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.recycler_list);
        NetworkInfo network = offline();
        rows.scrollToPosition(9);
        waitForToast("Network is not available");
        listWith(activity, 10);
        online(network);
        rows.scrollToPosition(9);
        listWith(activity, 20);
        rows.scrollToPosition(19);
        listWith(activity, 22);
        waitForToast("More Data not Found");
        return rows;
    }

    /** Lays the list out off-screen, so that its rows have views to tap. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Types the search text, then pauses as a user would: the screens check the real clock. */
    protected static void type(Activity activity, String search, int waitMillis) throws InterruptedException {
        setText(activity, R.id.searchEt, search);
        Thread.sleep(waitMillis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
    }

    /** Fills each field_Et of the form with its value, given as {field, value} pairs. */
    protected static void fill(Activity form, String[][] fields) {
        for (String[] field : fields) {
            setText(form, form.getResources().getIdentifier(field[0] + "_Et", "id", form.getPackageName()), field[1]);
        }
    }

    /** Answers the date picker shown last with the given date. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view in the dialog shown last. */
    protected static void clickInDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the network away and returns it, for online() to give back. */
    protected static NetworkInfo offline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    protected static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

}
