/*
 * Shows a scrolling, page-by-page list of loan applications fetched from the server, with a
 * floating button that opens "Add Loan" and "Search" actions. onCreate wires the button menu and
 * then calls init, which reads the device and member ids from the session, sets up the
 * RecyclerView and its load-more listener, debounces the search field and requests the first page.
 * getPrepareData posts one request and turns the JSON rows into LoanApplicationDAO objects
 * appended to the shared list behind the adapter. The fields index1, end and count1 are the paging
 * state that the load-more listener, the search reset, getPrepareData and loadMoreFailed all read
 * and change.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import liveon.does.com.cibilscore.Adapter.LoanApplicationAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.LoanApplicationDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanApplicationActivity extends AppCompatActivity implements View.OnClickListener {

    private FloatingActionButton fabSettings;
    /**
     * True while the two sub-action rows are shown; the main button's click handler reads it to
     * decide whether to open or close them.
     */
    private boolean fabExpanded = false;
    private LinearLayout layoutFabEdit;
    private LinearLayout layoutFabSearch;
    private TextView cvtEdit, cvtSearch;
    Toolbar mToolbar;
    SessionManager sessionManager;
    private String deviceid = "";
    private String Empid = "";
    EditText searchEt;
    LinearLayout lay_search;
    /**
     * Backs the adapter directly, so every add, remove or clear here must be followed by an
     * adapter notify call. During a load-more request its last entry is a null placeholder row.
     */
    private List<LoanApplicationDAO> loanApplicationDAOS = new ArrayList<>();
    /**
     * Reassigned to a fresh object for each parsed row, so rows already added to the list are
     * never overwritten.
     */
    LoanApplicationDAO loanApplicationDAO;

    /**
     * count1 is the row offset sent as "from" and moves in steps of 10. index1 is 0 for a first
     * page or a search reset; otherwise it is the list size including the placeholder row. end is
     * index1 + 10 and keeps its last value until the next load-more.
     */
    private int index1 = 0, end = 10, count1 = 0;

    private RecyclerView rv;
    private LoanApplicationAdapter mAdapter;
    /**
     * Prefix joined in front of each row's "mediapath" to build the photo address.
     */
    String URL_IMG = "http://media.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_application);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // the search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fabSettings = (FloatingActionButton) findViewById(R.id.fabSetting);
        layoutFabEdit = (LinearLayout) findViewById(R.id.layoutFabEdit);
        layoutFabSearch = (LinearLayout) findViewById(R.id.layoutFabSearch);

        cvtEdit = (TextView) findViewById(R.id.cvtEdit);
        cvtEdit.setText("Add Loan");
        cvtSearch = (TextView) findViewById(R.id.cvtSearch);
        cvtSearch.setText("Search");

        layoutFabEdit.setOnClickListener(this);
        layoutFabSearch.setOnClickListener(this);

        fabSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles the submenu; each of the two helpers updates fabExpanded, so repeated
                // taps alternate between open and closed.
                if (fabExpanded == true) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });
        //Only main FAB is visible in the beginning
        closeSubMenusFab();

        // Runs after the button views are bound; init then binds the list, search and toolbar
        // views and starts the first network load.
        init();
    }

    //closes FAB submenus
    private void closeSubMenusFab() {
        layoutFabEdit.setVisibility(View.INVISIBLE);
        layoutFabSearch.setVisibility(View.INVISIBLE);
        fabSettings.setImageResource(R.drawable.add_sub_icon);
        // INVISIBLE rather than GONE keeps the two rows' layout space. Resetting the flag makes
        // the next tap on the main button open them again.
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab() {
        layoutFabEdit.setVisibility(View.VISIBLE);
        layoutFabSearch.setVisibility(View.VISIBLE);
        //Change settings icon to 'X' icon
        fabSettings.setImageResource(R.drawable.cross_sub_icon);
        fabExpanded = true;
    }

    /**
     * Must run after setContentView because every view it binds comes from that layout. The order
     * inside also matters: deviceid and Empid are filled before the first getPrepareData call puts
     * them into the request.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Loan Applications");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            // A null id from the session leaves the field at "", so the request parameters are
            // never null.
            String device = sessionManager.getDeviceid();
            String memberid = sessionManager.getMemberid();
            if (device != null) {
                deviceid = device;
            }

            if (memberid != null) {
                Empid = memberid;
            }
        }

        searchEt = (EditText) findViewById(R.id.searchEt);
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        rv = (RecyclerView) findViewById(R.id.recycler_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        // The adapter gets the same list object, so rows added in getPrepareData show up after a
        // notify call without handing over a new list.
        mAdapter = new LoanApplicationAdapter(rv, loanApplicationDAOS, this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appends a null entry as the loading row before the request starts;
                // getPrepareData or loadMoreFailed removes it again.
                loanApplicationDAOS.add(null);
                mAdapter.notifyItemInserted(loanApplicationDAOS.size() - 1);
                // Posts the paging update to the main thread's queue, so it runs after this
                // callback returns and after the inserted row has been announced.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with 10 rows loaded, the placeholder makes the size 11, so
                        // index1 = 11, end = 21 and count1 goes from 0 to 10, and the next request
                        // asks for rows from 10.
                        index1=loanApplicationDAOS.size();
                        end=index1+10;
                        count1=count1 + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // count1 was already raised by 10 above, so loadMoreFailed takes it
                            // back and removes the placeholder, and the next scroll to the end
                            // asks for the same offset.
                            loadMoreFailed();
                        }
                    }
                });
            }
        });
        // The handler, the one-element array and the runnable form a debounce: each keystroke
        // cancels the pending reload and posts a new one DELAY ms later. The array lets the
        // anonymous classes update the timestamp.
        final long DELAY = 1000;
        final Handler handler = new Handler();
        final long[] last_text_edit = {0};
        // Reloads the list once typing in the search field has paused
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The runnable runs about DELAY ms after the last edit, so this passes once at
                // least 500 ms have gone by since that edit.
                if (System.currentTimeMillis() > (last_text_edit[0] + DELAY - 500)) {
                    // A new search starts from offset 0 with an empty list. With index1 at 0,
                    // getPrepareData will not try to remove a placeholder row.
                    loanApplicationDAOS.clear();
                    index1 = 0;
                    count1 = 0;
                    // Reattaching the adapter makes the RecyclerView rebind from the now-empty
                    // list before the new page arrives.
                    rv.setAdapter(mAdapter);
                    getPrepareData();
                }
            }
        };
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops any reload still waiting, so only the post from the most recent edit can
                // fire.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches schedule the same reload. Clearing the field therefore also
                // reloads, sending an empty search term.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, DELAY);
                } else {
                    if (s.length() == 0) {
                        last_text_edit[0] = System.currentTimeMillis();
                        handler.postDelayed(input_finish_checker, DELAY);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });

        // First page on screen open: offset 0 and an empty list. Without a connection only a toast
        // is shown and the list stays empty.
        if (CheckConnection.haveNetworkConnection(this)) {
            index1 = 0;
            count1 = 0;
            loanApplicationDAOS.clear();
            mAdapter.notifyDataSetChanged();
            getPrepareData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the request from the current paging state and search text, shows a progress dialog
     * while it runs, and on success appends the returned rows. index1 being non-zero means a
     * load-more placeholder sits at the end of the list and must be removed first.
     */
    public void getPrepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "loanapplicationlist");
        // count1 is the offset of the first row wanted: 0 for the first page, then 10, 20, … with
        // each load-more.
        params.put("from", String.valueOf(count1));
        params.put("deviceid", deviceid);
        params.put("sysloginid", Empid);
        // Trimmed, so leading or trailing spaces typed in the search field do not change the
        // query.
        params.put("search", searchEt.getText().toString().trim());
        Log.e("para", params.toString());
        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                // Display a progress dialog here.
                super.onStart();
                // The check stops a second show call on the same dialog instance.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }// onStart Ends

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a "status" of "Success" (any letter case) is treated as data. Any other
                    // status goes to the else branch, which shows the server's "msg" text.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        // Removes the null loading row before new rows are appended, so it does
                        // not end up in the middle of the list.
                        if (index1 != 0) {
                            loanApplicationDAOS.remove(loanApplicationDAOS.size() - 1);
                            mAdapter.notifyItemRemoved(loanApplicationDAOS.size());
                        }
                        if (jsonArray.length() > 0) {
                            int k = 0;
                            // k rises together with i, so each pass reads row i of the "data"
                            // array.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsnOb = jsonArray.getJSONObject(k);
                                loanApplicationDAO = new LoanApplicationDAO();
                                // Each field uses the same rule: the server text is kept unless it
                                // is empty or reads "null" in any letter case (a JSON null also
                                // reads as "null" through getString), in which case "" is stored.
                                // A missing key throws JSONException, which ends the whole page in
                                // the catch below.
                                if (!jsnOb.getString("loanappid").equalsIgnoreCase("") && !jsnOb.getString("loanappid").equalsIgnoreCase("null") && jsnOb.getString("loanappid") != null) {
                                    loanApplicationDAO.setLoanappid(jsnOb.getString("loanappid"));
                                } else {
                                    loanApplicationDAO.setLoanappid("");
                                }
                                if (!jsnOb.getString("loanappno").equalsIgnoreCase("") && !jsnOb.getString("loanappno").equalsIgnoreCase("null") && jsnOb.getString("loanappno") != null) {
                                    loanApplicationDAO.setLoanappno(jsnOb.getString("loanappno"));
                                } else {
                                    loanApplicationDAO.setLoanappno("");
                                }
                                if (!jsnOb.getString("custname").equalsIgnoreCase("") && !jsnOb.getString("custname").equalsIgnoreCase("null") && jsnOb.getString("custname") != null) {
                                    loanApplicationDAO.setName(jsnOb.getString("custname"));
                                } else {
                                    loanApplicationDAO.setName("");
                                }
                                if (!jsnOb.getString("f_name").equalsIgnoreCase("") && !jsnOb.getString("f_name").equalsIgnoreCase("null") && jsnOb.getString("f_name") != null) {
                                    loanApplicationDAO.setFathername(jsnOb.getString("f_name"));
                                } else {
                                    loanApplicationDAO.setFathername("");
                                }
                                if (!jsnOb.getString("dob").equalsIgnoreCase("") && !jsnOb.getString("dob").equalsIgnoreCase("null") && jsnOb.getString("dob") != null) {
                                    // Converts the server's yyyy-MM-dd birth date to dd-MM-yyyy
                                    // for display. Text that cannot be parsed throws
                                    // ParseException and ends the loop in the catch below.
                                    String dobStr = jsnOb.getString("dob");
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(sdf.parse(dobStr));
                                    loanApplicationDAO.setDob(formattedDate);
                                } else {
                                    loanApplicationDAO.setDob("");
                                }
                                if (!jsnOb.getString("pcast").equalsIgnoreCase("") && !jsnOb.getString("pcast").equalsIgnoreCase("null") && jsnOb.getString("pcast") != null) {
                                    loanApplicationDAO.setCast(jsnOb.getString("pcast"));
                                } else {
                                    loanApplicationDAO.setCast("");
                                }
                                if (!jsnOb.getString("address").equalsIgnoreCase("") && !jsnOb.getString("address").equalsIgnoreCase("null") && jsnOb.getString("address") != null) {
                                    loanApplicationDAO.setAddress(jsnOb.getString("address"));
                                } else {
                                    loanApplicationDAO.setAddress("");
                                }
                                if (!jsnOb.getString("mobileno").equalsIgnoreCase("") && !jsnOb.getString("mobileno").equalsIgnoreCase("null") && jsnOb.getString("mobileno") != null) {
                                    loanApplicationDAO.setMobileno(jsnOb.getString("mobileno"));
                                } else {
                                    loanApplicationDAO.setMobileno("");
                                }
                                if (!jsnOb.getString("occupation").equalsIgnoreCase("") && !jsnOb.getString("occupation").equalsIgnoreCase("null") && jsnOb.getString("occupation") != null) {
                                    loanApplicationDAO.setOccupationid(jsnOb.getString("occupation"));
                                } else {
                                    loanApplicationDAO.setOccupationid("");
                                }
                                if (!jsnOb.getString("monthinc").equalsIgnoreCase("") && !jsnOb.getString("monthinc").equalsIgnoreCase("null") && jsnOb.getString("monthinc") != null) {
                                    loanApplicationDAO.setMonthincome(jsnOb.getString("monthinc"));
                                } else {
                                    loanApplicationDAO.setMonthincome("");
                                }
                                if (!jsnOb.getString("reqloanamt").equalsIgnoreCase("") && !jsnOb.getString("reqloanamt").equalsIgnoreCase("null") && jsnOb.getString("reqloanamt") != null) {
                                    loanApplicationDAO.setReqloanamt(jsnOb.getString("reqloanamt"));
                                } else {
                                    loanApplicationDAO.setReqloanamt("");
                                }
                                if (!jsnOb.getString("aadharno").equalsIgnoreCase("") && !jsnOb.getString("aadharno").equalsIgnoreCase("null") && jsnOb.getString("aadharno") != null) {
                                    loanApplicationDAO.setAadharno(jsnOb.getString("aadharno"));
                                } else {
                                    loanApplicationDAO.setAadharno("");
                                }
                                if (!jsnOb.getString("panno").equalsIgnoreCase("") && !jsnOb.getString("panno").equalsIgnoreCase("null") && jsnOb.getString("panno") != null) {
                                    loanApplicationDAO.setPanno(jsnOb.getString("panno"));
                                } else {
                                    loanApplicationDAO.setPanno("");
                                }
                                if (!jsnOb.getString("loanfor").equalsIgnoreCase("") && !jsnOb.getString("loanfor").equalsIgnoreCase("null") && jsnOb.getString("loanfor") != null) {
                                    loanApplicationDAO.setLoanfor(jsnOb.getString("loanfor"));
                                } else {
                                    loanApplicationDAO.setLoanfor("");
                                }
                                if (!jsnOb.getString("g_name").equalsIgnoreCase("") && !jsnOb.getString("g_name").equalsIgnoreCase("null") && jsnOb.getString("g_name") != null) {
                                    loanApplicationDAO.setGuarant_name(jsnOb.getString("g_name"));
                                } else {
                                    loanApplicationDAO.setGuarant_name("");
                                }
                                if (!jsnOb.getString("g_occupation").equalsIgnoreCase("") && !jsnOb.getString("g_occupation").equalsIgnoreCase("null") && jsnOb.getString("g_occupation") != null) {
                                    loanApplicationDAO.setGuarant_occupid(jsnOb.getString("g_occupation"));
                                } else {
                                    loanApplicationDAO.setGuarant_occupid("");
                                }
                                if (!jsnOb.getString("g_address").equalsIgnoreCase("") && !jsnOb.getString("g_address").equalsIgnoreCase("null") && jsnOb.getString("g_address") != null) {
                                    loanApplicationDAO.setGuarant_address(jsnOb.getString("g_address"));
                                } else {
                                    loanApplicationDAO.setGuarant_address("");
                                }
                                if (!jsnOb.getString("g_mobileno").equalsIgnoreCase("") && !jsnOb.getString("g_mobileno").equalsIgnoreCase("null") && jsnOb.getString("g_mobileno") != null) {
                                    loanApplicationDAO.setGuarant_mobno(jsnOb.getString("g_mobileno"));
                                } else {
                                    loanApplicationDAO.setGuarant_mobno("");
                                }
                                if (!jsnOb.getString("g_amount").equalsIgnoreCase("") && !jsnOb.getString("g_amount").equalsIgnoreCase("null") && jsnOb.getString("g_amount") != null) {
                                    loanApplicationDAO.setGuarant_amount(jsnOb.getString("g_amount"));
                                } else {
                                    loanApplicationDAO.setGuarant_amount("");
                                }
                                if (!jsnOb.getString("period").equalsIgnoreCase("") && !jsnOb.getString("period").equalsIgnoreCase("null") && jsnOb.getString("period") != null) {
                                    loanApplicationDAO.setPeriod(jsnOb.getString("period"));
                                } else {
                                    loanApplicationDAO.setPeriod("");
                                }
                                if (!jsnOb.getString("mediaid").equalsIgnoreCase("") && !jsnOb.getString("mediaid").equalsIgnoreCase("null") && jsnOb.getString("mediaid") != null) {
                                    loanApplicationDAO.setPhotoid(jsnOb.getString("mediaid"));
                                } else {
                                    loanApplicationDAO.setPhotoid("");
                                }
                                if (!jsnOb.getString("mediapath").equalsIgnoreCase("") && !jsnOb.getString("mediapath").equalsIgnoreCase("null") && jsnOb.getString("mediapath") != null) {
                                    // Only a non-empty path is prefixed with URL_IMG; a missing
                                    // path stays "" rather than becoming the bare prefix.
                                    loanApplicationDAO.setPhoto(URL_IMG + jsnOb.getString("mediapath"));
                                } else {
                                    loanApplicationDAO.setPhoto("");
                                }
                                if (!jsnOb.getString("add_date").equalsIgnoreCase("") && !jsnOb.getString("add_date").equalsIgnoreCase("null") && jsnOb.getString("add_date") != null) {
                                    // The date-time "yyyy-MM-dd HH:mm:ss" is cut down to the date
                                    // alone in dd-MM-yyyy; the time part is dropped.
                                    String dobStr = jsnOb.getString("add_date");
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(sdf.parse(dobStr));
                                    loanApplicationDAO.setAdd_date(formattedDate);
                                } else {
                                    loanApplicationDAO.setAdd_date("");
                                }

                                // Rows are appended in server order after the rows already on
                                // screen, so later pages follow earlier ones.
                                loanApplicationDAOS.add(loanApplicationDAO);
                                k++;
                            }

                            // True only for a first page loaded before any load-more has set end,
                            // since end keeps index1 + 10 afterwards. In that case the adapter is
                            // attached here; otherwise the values are only logged.
                            if ((index1 == 0) && (end == 10)) {
                                // Setting the Adapter
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", "" + index1 + "," + end);
                            }

                            // A full refresh redraws both the new rows and the spot the
                            // placeholder held. setLoaded re-arms the adapter so a later scroll to
                            // the end can fire onLoadMore again.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {
                            // An empty "data" array tells the user that nothing more was found.
                            // The list keeps its earlier rows, minus any placeholder removed
                            // above.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(LoanApplicationActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // A non-success status goes through loadMoreFailed, so for a load-more the
                        // placeholder is removed and the offset is stepped back.
                        progressDialog.dismiss();
                        loadMoreFailed();
                        Toast.makeText(LoanApplicationActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (ParseException e) {
                    // A bad date ends the page. Rows parsed before it stay in the list, but no
                    // notify call is made for them here.
                    progressDialog.dismiss();
                    Toast.makeText(LoanApplicationActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // Raised by a missing "data" array, a missing row field or a missing "msg" in
                    // the failure branch.
                    progressDialog.dismiss();
                    Toast.makeText(LoanApplicationActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // Transport or HTTP failure: the dialog closes and, as with a failed status,
                // loadMoreFailed restores the placeholder and offset state.
                progressDialog.dismiss();
                loadMoreFailed();
                Log.e("error..is..", ".." + responseString.toString());
                Toast.makeText(LoanApplicationActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * After a page that did not come, takes the loading row off again and steps the offset back,
     * so that the next scroll to the end asks for the same page.
     */
    private void loadMoreFailed() {
        // index1 is non-zero only for a load-more request, the only case where a placeholder was
        // added and count1 was raised. First-page and search requests skip the removal and keep
        // their offset of 0.
        if (index1 != 0) {
            loanApplicationDAOS.remove(loanApplicationDAOS.size() - 1);
            mAdapter.notifyItemRemoved(loanApplicationDAOS.size());
            count1 = count1 - 10;
        }
        // Runs in every case so that scrolling to the end can trigger another load after a
        // failure.
        mAdapter.setLoaded();
    }


    @Override
    public void onClick(final View view) {
        // Compares view identity against the two submenu rows registered in onCreate; the main
        // button has its own listener and never arrives here.
        if (view == layoutFabEdit) {
            Intent intent = new Intent(LoanApplicationActivity.this, LoanApplyFormActivity.class);
            startActivity(intent);
        } else if (view == layoutFabSearch) {
            // Only shows the search bar; nothing in this class hides it again.
            lay_search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the dashboard and then finishes this activity and the activities below it that
        // share its task affinity. Back therefore always lands on the dashboard instead of the
        // previous screen.
        Intent intent = new Intent(LoanApplicationActivity.this, DashboardActivity.class);
        startActivity(intent);
        ActivityCompat.finishAffinity(LoanApplicationActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed has already started the dashboard and finished this screen, so false is
        // returned and no further up navigation is asked for.
        return false;
    }
}
