/*
 * Drives the defaulter screens against the test server: each test logs a member in, seeds
 * defaulters through seedDefaulter, opens an activity and checks rows, started intents and session
 * fields. The first test covers the member's own list with paging, search and the floating
 * buttons. The second covers the detail screen and its remove action. The third covers the list of
 * every member's defaulters, where typing a name adds no request but a twelve-digit number does.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import liveon.does.com.cibilscore.Activity.AddDefaulterActivity;
import liveon.does.com.cibilscore.Activity.AllDefaulterListActivity;
import liveon.does.com.cibilscore.Activity.DefaulterDetailActivity;
import liveon.does.com.cibilscore.Activity.DefaulterListActivity;

import org.junit.Test;

/** My defaulters, a defaulter's detail and removal, and everyone's defaulters. */
public class DefaulterListTest extends AppTest {

    @Test
    public void myListPagesSearchesAndOpensAddAndDetail() throws Exception {
        loggedIn("1");
        // Twenty-two rows for member 1 are more than the ten shown at first, so the list has to
        // page. The %02d pads the index so each number stays twelve digits; for example, i = 3
        // gives a value ending in 03.
        for (int i = 1; i <= 22; i++) {
            seedDefaulter("1", "Person " + i, String.format("1000000000%02d", i));
        }
        // A row owned by another member, seeded so the list can be checked to hold only the
        // logged-in member's rows.
        seedDefaulter("2", "Other Member's", "999999999999");
        Activity list = open(DefaulterListActivity.class);
        RecyclerView rows = listWith(list, 10);
        // Person 22, the last one seeded, is expected at the top, so the list runs newest first.
        assertEquals("Person 22", rowText(rows, 0, R.id.name_tx));
        assertEquals("05-03-2024", rowText(rows, 0, R.id.lasttrn_tx));

        rows = pageThrough(list);
        // Once every page is loaded, index 21 (the place of the 22nd seeded row) is expected to
        // have view type 0.
        assertEquals(0, rows.getAdapter().getItemViewType(21));

        // Lower-case text still yields exactly one row, so the search does not depend on case.
        type(list, "person 3", 1000);
        rows = listWith(list, 1);
        assertEquals("Person 3", rowText(rows, 0, R.id.name_tx));
        // Opening a row starts the detail screen and records MyDefaulter in the session; the
        // detail screen reads that value.
        assertTrue(rows.getChildAt(0).findViewById(R.id.lay_more).performClick());
        started(list, DefaulterDetailActivity.class);
        assertEquals("MyDefaulter", session().getActivityName());

        // The settings button reveals the edit action. The search action then shows the search
        // bar, and edit starts the add screen in Add mode with an empty defaulter id.
        click(list, R.id.fabSetting);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutFabEdit).getVisibility());
        click(list, R.id.layoutFabSearch);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_search).getVisibility());
        click(list, R.id.layoutFabEdit);
        started(list, AddDefaulterActivity.class);
        assertEquals("Add", session().getActionName());
        assertEquals("", session().getDefaulterId());
    }

    @Test
    public void detailShowsStoredValuesAndRemoveTakesTheRowOff() throws Exception {
        loggedIn("1");
        seedDefaulter("1", "Mahesh Kale", "123412341234");
        // The detail screen is opened with no extras, so its source and defaulter id come from the
        // session. The test relies on the seeded row having id 100.
        session().setActivityName("MyDefaulter");
        session().setDefaulterId("100");
        Activity detail = open(DefaulterDetailActivity.class);
        // The values arrive from the server after the screen opens, so the name is awaited before
        // the other fields are read.
        waitFor(() -> text(detail, R.id.fullname_Et).equals("Mahesh Kale"));
        assertEquals("05-03-2024", text(detail, R.id.last_tansdate_Et));
        assertEquals("Maharashtra", text(detail, R.id.state_Et));
        assertEquals("Pune", text(detail, R.id.city_Et));
        // The voter id and the contact are expected as NA.
        assertEquals("NA", text(detail, R.id.voterid_Et));
        assertEquals("NA", text(detail, R.id.contact_Et));
        assertEquals("30000", text(detail, R.id.remainbalance_Et));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fabFrame).getVisibility());

        // On this screen the layoutFabSearch button removes the defaulter. It returns to the list
        // and toasts the removal.
        click(detail, R.id.layoutFabSearch);
        started(detail, DefaulterListActivity.class);
        waitForToast("Defaulter removed");
        // A direct request confirms that the row is gone on the server, not only on screen.
        assertTrue(post("action", "defaulterlist", "sysloginid", "1", "from", "0", "search", "").contains("\"data\":[]"));

        // Opened as if from the all-defaulters list, the same id now gives Record not found
        // because the row was removed, and the floating buttons are hidden.
        session().setActivityName("AllDefaulter");
        Activity fromAll = open(DefaulterDetailActivity.class);
        waitForToast("Record not found");
        assertEquals(View.GONE, fromAll.findViewById(R.id.fabFrame).getVisibility());
    }

    @Test
    public void allListShowsEveryMembersRowsAndSearchesOnlyLongText() throws Exception {
        loggedIn("1");
        // Twenty rows belong to member 3, plus one each for members 1 and 2, so the list must show
        // other members' rows too.
        for (int i = 1; i <= 20; i++) {
            seedDefaulter("3", "Person " + i, String.format("1000000000%02d", i));
        }
        seedDefaulter("1", "Mine", "111122223333");
        seedDefaulter("2", "Theirs", "444455556666");
        Activity all = open(AllDefaulterListActivity.class);
        RecyclerView rows = listWith(all, 10);
        // Theirs was seeded last, so it heads the list.
        assertEquals("Theirs", rowText(rows, 0, R.id.name_tx));
        pageThrough(all);
        // The request count after paging is the baseline for the search checks below.
        int requests = server.actions().size();

        // A name adds no request. The twelve-digit number does, and it narrows the list to its one
        // row. Clearing the text brings back a first page of ten.
        type(all, "Theirs", 1500);
        assertEquals(requests, server.actions().size());
        type(all, "444455556666", 1500);
        rows = listWith(all, 1);
        assertEquals("Theirs", rowText(rows, 0, R.id.name_tx));
        type(all, "", 1500);
        rows = listWith(all, 10);

        // Rows opened from here record AllDefaulter, the value that made the detail screen hide
        // its buttons in the previous test.
        assertTrue(rows.getChildAt(0).findViewById(R.id.lay_more).performClick());
        started(all, DefaulterDetailActivity.class);
        assertEquals("AllDefaulter", session().getActivityName());
    }
}
