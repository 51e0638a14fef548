/*
 * Shows a paged, searchable list of defaulter records fetched from the server, with a floating
 * button that expands into "Add Defaulter" and "Search" actions. onCreate wires up the button menu
 * and then calls init. init reads the device and member ids from SessionManager, attaches
 * DefaulterListAdapter to the RecyclerView and requests the first page through getPrepareData.
 * Three counters shared by every request path control paging: count1 is the offset sent to the
 * server, index1 tells getPrepareData whether a reply belongs to a scroll-triggered load, and end
 * only affects whether the adapter is re-attached. Scrolling to the end appends a null placeholder
 * and requests the next ten rows; a failed page goes through loadMoreFailed, which undoes both the
 * placeholder and the offset step. Typing in the search box resets the list and counters and
 * reloads from offset zero after a pause.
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
import java.util.Date;
import java.util.List;

import liveon.does.com.cibilscore.Adapter.DefaulterListAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.DefaulterListDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaulterListActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    private DefaulterListAdapter mAdapter;
    /**
     * Backing list shared with the adapter. Rows are appended in server order, and while a page is
     * loading, its last entry is a null placeholder rather than a record.
     */
    private List<DefaulterListDAO> defaulterListDAOS = new ArrayList<>();
    private RecyclerView rv;

    /**
     * Reused for each row in onSuccess. Each iteration assigns a fresh instance before filling it,
     * so the list never holds the same object twice.
     */
    DefaulterListDAO defaulterListDAO;
    /**
     * deviceid and Empid stay empty strings when the session returns null for them, and are then
     * sent as empty request parameters.
     */
    private String deviceid = "", Empid = "", Territory_Id = "",From_Date = "",To_Date = "";
    EditText searchEt;
    /**
     * count1 is the offset sent as "from". index1 is zero for the first page or a search reset and
     * nonzero for a scroll-triggered page. end starts at 10 and is only compared in onSuccess and
     * logged.
     */
    private int index1 = 0, end = 10, count1 = 0;
    SessionManager sessionManager;
    LinearLayout lay_search;

// fab
private FloatingActionButton fabSettings;
    private View prmotsview;
    /**
     * Records whether the sub-menus are showing, so each tap on the main button can switch to the
     * other state.
     */
    private boolean fabExpanded = false;
    private LinearLayout layoutFabSearch,layoutFabEdit;
    private TextView cvtEdit,cvtSearch;

    LinearLayout lay_cal_app ,lay_cal_app2,lay_stage;
    private TextView set_cal,set_cal2;

    private int mYear, mMonth, mDay;
    private String formattedDate,formattedDate2;

    SimpleDateFormat sdf, sdf2;
    String datefrom = "",dateto ="";
    Date d1 =null,d2 = null;

    /**
     * Prefix joined to each non-empty "mediapath" value to form the photo location stored in the
     * record.
     */
    String URL_IMG= "http://images.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defaulter_list);

        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        fabSettings = (FloatingActionButton) findViewById(R.id.fabSetting);
        layoutFabEdit = (LinearLayout) findViewById(R.id.layoutFabEdit);
        layoutFabSearch = (LinearLayout) findViewById(R.id.layoutFabSearch);


        cvtEdit = (TextView) findViewById(R.id.cvtEdit);
        cvtEdit.setText("Add Defaulter");

        cvtSearch = (TextView) findViewById(R.id.cvtSearch);
        cvtSearch.setText("Search");



        layoutFabEdit.setOnClickListener(this);
        layoutFabSearch.setOnClickListener(this);

        // Each tap on the main button checks fabExpanded and calls whichever of the two menu
        // methods switches to the other state.
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded == true) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

//Only main FAB is visible in the beginning
        closeSubMenusFab();


        // init runs after the button menu is set up; it builds the list and triggers the first
        // network request.
        init();


    }

    //closes FAB submenus
    private void closeSubMenusFab() {
        // INVISIBLE hides the two sub-menu rows but keeps their space in the layout. Clearing
        // fabExpanded makes the next tap on the main button open them again.
        layoutFabEdit.setVisibility(View.INVISIBLE);
        layoutFabSearch.setVisibility(View.INVISIBLE);

        fabSettings.setImageResource(R.drawable.add_sub_icon);
        fabExpanded = false;
    }

    //Opens FAB submenus
    private void openSubMenusFab() {
        // Shows both rows and swaps the main icon to the close drawable. Setting fabExpanded to
        // true makes the next main-button tap call closeSubMenusFab.
        layoutFabEdit.setVisibility(View.VISIBLE);
        layoutFabSearch.setVisibility(View.VISIBLE);


//Change settings icon
        fabSettings.setImageResource(R.drawable.cross_sub_icon);
        fabExpanded = true;
    }

    /**
     * Must run after setContentView, since every view it looks up comes from that layout. It ends
     * with the first page request when a network is available.
     */
    public void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Defaulters");
        int colorWhite = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(colorWhite);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(DefaulterListActivity.this);

        // A null id from the session leaves the matching field at its empty-string default.
        if (sessionManager != null) {
            String deviceid1 = sessionManager.getDeviceid();
            String Empid1 = sessionManager.getMemberid();

            if (deviceid1 != null) {
                deviceid = deviceid1;
                Log.e("Deviceid..", ".." + deviceid);
            }
            if (Empid1 != null) {
                Empid = Empid1;
            }
        }


        searchEt = (EditText) findViewById(R.id.searchEt);
        lay_search =(LinearLayout) findViewById(R.id.lay_search);


        rv = (RecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);

        // The adapter is given the RecyclerView and the same list object this activity edits.
        // Every add, remove or clear here must therefore be followed by a notify call or a
        // re-attach, or the rows on screen will not match the list.
        mAdapter = new DefaulterListAdapter(rv, defaulterListDAOS,this);
        rv.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry stands in for a loading row at the bottom. It is removed again
                // either in onSuccess, when index1 is nonzero, or in loadMoreFailed.
                defaulterListDAOS.add(null);
                mAdapter.notifyItemInserted(defaulterListDAOS.size() - 1);
                //Load more data for recyclerview
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // index1 counts the placeholder, so it is at least 1 here and marks the
                        // coming reply as a scroll-triggered page. For example, ten rows plus the
                        // placeholder give index1 11 and end 21, and count1 goes from 0 to 10, so
                        // the server is asked for rows from offset 10.
                        index1 = defaulterListDAOS.size();
                        end = index1 + 10;
                        count1 = count1 + 10;
                        // When offline, loadMoreFailed takes the null row off again.
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            loadMoreFailed();
                        }
                    }
                });
            }
        });


        // search is reloaded once typing has paused
        final long[] last_text_edit = {0};
        // The handler and the array are both final so the anonymous watcher and runnable can use
        // them. The one-element array holds the time of the last edit because a captured local
        // long could not be updated.
        final Handler handler = new Handler();
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The runnable is posted 1000 ms after an edit, so it normally passes this check
                // against a 500 ms threshold. For example, an edit at 20000 ms posts the check for
                // about 21000 ms, which is greater than 20500, so the list reloads.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1000 - 500)) {

                    // Clearing the list and both counters makes onSuccess treat the reply as a
                    // first page, so it does not remove a last row as a placeholder. Setting the
                    // adapter again makes the RecyclerView rebind to the emptied list.
                    defaulterListDAOS.clear();
                    index1=0;
                    count1=0;
                    rv.setAdapter(mAdapter);

                    getPrepareData();

                }
            }
        };

        searchEt.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Removing the pending check on every change means only the runnable posted after
                // the latest edit survives. A burst of typing therefore causes one request about a
                // second after the last key.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }


            @Override
            public void afterTextChanged(final Editable s) {


                // Both branches do the same thing, so clearing the box also reloads, sending an
                // empty search value and starting again from offset zero.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                } else if (s.length() == 0) {


                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);


                }
            }
        });


        // Without a network, nothing is requested and the list stays empty. The counters are reset
        // here so that the first reply is handled as a first page.
        if (CheckConnection.haveNetworkConnection(DefaulterListActivity.this)) {
            index1 =0;
            count1 =0;
            defaulterListDAOS.clear();
            mAdapter.notifyDataSetChanged();
           getPrepareData();
        } else {
            Toast.makeText(DefaulterListActivity.this, "Network is not available", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Requests one page starting at count1, filtered by the current search text, and appends the
     * rows to defaulterListDAOS. The dialog is dismissed on success, on a non-success status, on
     * a parse error and on failure.
     */
    public void getPrepareData() {
        // A new dialog is built for each request and shown from onStart. The success, non-success,
        // parse-error and failure paths below each dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action", "defaulterlist");
        // count1 is the row offset: it is 0 for the first page and grows by 10 on each
        // scroll-triggered load.
        params.put("from", String.valueOf(count1));
        params.put("deviceid", deviceid);
        params.put("sysloginid", Empid);
        // The trimmed search text is sent with every request, including scroll-triggered pages, so
        // paging continues within the current filter.
        params.put("search", searchEt.getText().toString().trim());


        Log.e("para", params.toString());
        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    // Only a "status" of Success, in any letter case, counts as a page; any other
                    // status, or none, goes to the else branch.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");

                        // drop the loading placeholder added by onLoadMore
                        if (!(index1 == 0)) {
                            int order_size = defaulterListDAOS.size();
                            defaulterListDAOS.remove(order_size - 1);
                            // notifyItemRemoved receives the new list size, which equals the
                            // position the removed placeholder had.
                            mAdapter.notifyItemRemoved(defaulterListDAOS.size());
                        }

                        // An empty array adds no rows, notifies the adapter and shows a message;
                        // setLoaded is not called on this path.
                        if (jsonArray.length() > 0) {
                            int count = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // count advances together with i, so each iteration reads the same
                                // element i would.
                                JSONObject jsonObject = jsonArray.getJSONObject(count);


                                defaulterListDAO = new DefaulterListDAO();

                                // Each field follows the same rule: an empty value, or the literal
                                // text "null" in any case, is stored as an empty string; otherwise
                                // the text is copied. getString throws JSONException for a missing
                                // key, so a row without one of these keys ends the whole parse in
                                // the catch block.
                                if (jsonObject.getString("defaulterid").equalsIgnoreCase("") || jsonObject.getString("defaulterid").equalsIgnoreCase("null") || jsonObject.getString("defaulterid") == null) {
                                    defaulterListDAO.setDefaulter_id("");
                                } else {
                                    defaulterListDAO.setDefaulter_id(jsonObject.getString("defaulterid"));
                                }


                                if (jsonObject.getString("defaultername").equalsIgnoreCase("") || jsonObject.getString("defaultername").equalsIgnoreCase("null") || jsonObject.getString("defaultername") == null) {
                                    defaulterListDAO.setDefaulter_name("");
                                } else {
                                    defaulterListDAO.setDefaulter_name(jsonObject.getString("defaultername"));
                                }

                                if (jsonObject.getString("fathername").equalsIgnoreCase("") || jsonObject.getString("fathername").equalsIgnoreCase("null") || jsonObject.getString("fathername") == null) {
                                    defaulterListDAO.setFather_name("");
                                } else {
                                    defaulterListDAO.setFather_name(jsonObject.getString("fathername"));
                                }


                                if (jsonObject.getString("address").equalsIgnoreCase("") || jsonObject.getString("address").equalsIgnoreCase("null") || jsonObject.getString("address") == null) {
                                    defaulterListDAO.setDefaulter_address("");
                                } else {
                                    defaulterListDAO.setDefaulter_address(jsonObject.getString("address"));
                                }

                                if (jsonObject.getString("cityid").equalsIgnoreCase("") || jsonObject.getString("cityid").equalsIgnoreCase("null") || jsonObject.getString("cityid") == null) {
                                    defaulterListDAO.setDefaulter_cityid("");
                                } else {
                                    defaulterListDAO.setDefaulter_cityid(jsonObject.getString("cityid"));
                                }

                                if (jsonObject.getString("stateid").equalsIgnoreCase("") || jsonObject.getString("stateid").equalsIgnoreCase("null") || jsonObject.getString("stateid") == null) {
                                    defaulterListDAO.setDefaulter_stateid("");
                                } else {
                                    defaulterListDAO.setDefaulter_stateid(jsonObject.getString("stateid"));
                                }

                                if (jsonObject.getString("mobileno").equalsIgnoreCase("") || jsonObject.getString("mobileno").equalsIgnoreCase("null") || jsonObject.getString("mobileno") == null) {
                                    defaulterListDAO.setDefaulter_mob("");
                                } else {
                                    defaulterListDAO.setDefaulter_mob(jsonObject.getString("mobileno"));
                                }

                                if (jsonObject.getString("aadharno").equalsIgnoreCase("") || jsonObject.getString("aadharno").equalsIgnoreCase("null") || jsonObject.getString("aadharno") == null) {
                                    defaulterListDAO.setAadharno("");
                                } else {
                                    defaulterListDAO.setAadharno(jsonObject.getString("aadharno"));
                                }


                                if (jsonObject.getString("panno").equalsIgnoreCase("") || jsonObject.getString("panno").equalsIgnoreCase("null") || jsonObject.getString("panno") == null) {
                                    defaulterListDAO.setPanno("");
                                } else {
                                    defaulterListDAO.setPanno(jsonObject.getString("panno"));
                                }

                                if (jsonObject.getString("voterid").equalsIgnoreCase("") || jsonObject.getString("voterid").equalsIgnoreCase("null") || jsonObject.getString("voterid") == null) {
                                    defaulterListDAO.setVoterid("");
                                } else {
                                    defaulterListDAO.setVoterid(jsonObject.getString("voterid"));
                                }

                                if (jsonObject.getString("loanamount").equalsIgnoreCase("") || jsonObject.getString("loanamount").equalsIgnoreCase("null") || jsonObject.getString("loanamount") == null) {
                                    defaulterListDAO.setLoanamount("");
                                } else {
                                    defaulterListDAO.setLoanamount(jsonObject.getString("loanamount"));
                                }

                                if (jsonObject.getString("aadharno").equalsIgnoreCase("") || jsonObject.getString("aadharno").equalsIgnoreCase("null") || jsonObject.getString("aadharno") == null) {
                                    defaulterListDAO.setAadharno("");
                                } else {
                                    defaulterListDAO.setAadharno(jsonObject.getString("aadharno"));
                                }

                                if (jsonObject.getString("panno").equalsIgnoreCase("") || jsonObject.getString("panno").equalsIgnoreCase("null") || jsonObject.getString("panno") == null) {
                                    defaulterListDAO.setPanno("");
                                } else {
                                    defaulterListDAO.setPanno(jsonObject.getString("panno"));
                                }

                                if (jsonObject.getString("paidamount").equalsIgnoreCase("") || jsonObject.getString("paidamount").equalsIgnoreCase("null") || jsonObject.getString("paidamount") == null) {
                                    defaulterListDAO.setPaidamount("");
                                } else {
                                    defaulterListDAO.setPaidamount(jsonObject.getString("paidamount"));
                                }

                                if (jsonObject.getString("remainbalance").equalsIgnoreCase("") || jsonObject.getString("remainbalance").equalsIgnoreCase("null") || jsonObject.getString("remainbalance") == null) {
                                    defaulterListDAO.setRemainbalance("");
                                } else {
                                    defaulterListDAO.setRemainbalance(jsonObject.getString("remainbalance"));
                                }

                                // Only a non-empty path gets URL_IMG in front; an empty or "null"
                                // path is stored as an empty string.
                                if (jsonObject.getString("mediapath").equalsIgnoreCase("") || jsonObject.getString("mediapath").equalsIgnoreCase("null") || jsonObject.getString("mediapath") == null) {
                                    defaulterListDAO.setDefaulter_photo("");
                                } else {
                                    defaulterListDAO.setDefaulter_photo(URL_IMG + jsonObject.getString("mediapath"));
                                }


                                if (jsonObject.getString("lasttrdate").equalsIgnoreCase("") || jsonObject.getString("lasttrdate").equalsIgnoreCase("null") || jsonObject.getString("lasttrdate") == null) {
                                    defaulterListDAO.setLasttrdate("");
                                } else {
                                    String lasttrdate = jsonObject.getString("lasttrdate");
                                    // Dates arrive as "yyyy-MM-dd HH:mm:ss" and are reformatted to
                                    // "dd-MM-yyyy", dropping the time. Text that does not match
                                    // this pattern raises ParseException, which the catch block
                                    // handles.
                                    SimpleDateFormat  sdf2  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat  sdf3  =  new SimpleDateFormat("dd-MM-yyyy");
                                    Date date  =  sdf2.parse(lasttrdate);
                                    String datetime  =  sdf3.format(date);

                                    defaulterListDAO.setLasttrdate(datetime);
                                }

                                if (jsonObject.getString("add_date").equalsIgnoreCase("") || jsonObject.getString("add_date").equalsIgnoreCase("null") || jsonObject.getString("add_date") == null) {
                                    defaulterListDAO.setAdd_date("");
                                } else {
                                    String add_date = jsonObject.getString("add_date");
                                    SimpleDateFormat  sdf2  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat  sdf3  =  new SimpleDateFormat("dd-MM-yyyy");
                                    Date date  =  sdf2.parse(add_date);
                                    String datetime  =  sdf3.format(date);

                                    defaulterListDAO.setAdd_date(datetime);
                                }


                                // Rows are appended in the order the array lists them, after any
                                // rows from earlier pages.
                                defaulterListDAOS.add(defaulterListDAO);


                                count = count + 1;
                            }

                            // The adapter is re-attached only when index1 is 0 and end still holds
                            // its starting value of 10. Since only onLoadMore changes end, this
                            // holds until the first scroll-triggered load.
                            if (index1 == 0 && end == 10) {
                                rv.setAdapter(mAdapter);
                            } else {
                                Log.e("index and end", "" + index1 + "," + end + "");
                            }
                            mAdapter.notifyDataSetChanged();
                            // setLoaded is called here and in loadMoreFailed, after the list has
                            // reached its final state for this request.
                            mAdapter.setLoaded();

                        } else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(DefaulterListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // A non-success reply counts as a failed page: loadMoreFailed removes the
                        // placeholder and steps count1 back before the server's "msg" text is
                        // shown. If "msg" is absent, getString throws and the catch block shows a
                        // generic error instead.
                        progressDialog.dismiss();
                        loadMoreFailed();
                        Toast.makeText(DefaulterListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(DefaulterListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                loadMoreFailed();
                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(DefaulterListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * After a page that did not come, takes the loading row off again and steps the offset back,
     * so that the next scroll to the end asks for the same page.
     */
    private void loadMoreFailed() {
        // index1 is nonzero only for scroll-triggered pages, which are the only ones that added a
        // placeholder and stepped count1 forward. For example, count1 at 10 after a failed load
        // falls back to 0, and the next scroll adds 10 again, requesting offset 10 once more.
        if (index1 != 0) {
            defaulterListDAOS.remove(defaulterListDAOS.size() - 1);
            mAdapter.notifyItemRemoved(defaulterListDAOS.size());
            count1 = count1 - 10;
        }
        // Reached on every failure, including failures of first pages, where nothing is removed.
        mAdapter.setLoaded();
    }


    @Override
    public void onClick(View view) {
        // Before the add screen opens, the search bar is hidden and the session is given the
        // action name "Add" and an empty defaulter id.
        if (view == layoutFabEdit) {

            lay_search.setVisibility(View.GONE);

            Intent i = new Intent(DefaulterListActivity.this,AddDefaulterActivity.class);
            sessionManager.setActionName("Add");
            sessionManager.setDefaulterId("");
            startActivity(i);

        }

        // Only shows the search bar; the search itself is driven by the text watcher set up in
        // init.
        if (view == layoutFabSearch) {

            lay_search.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so going back lands on the newly started dashboard rather than on earlier
        // screens.
        Intent i = new Intent(DefaulterListActivity.this, DashboardActivity.class);
        startActivity(i);
        ActivityCompat.finishAffinity(DefaulterListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back behaviour, which starts the dashboard and finishes this
        // task's activities.
        onBackPressed();
        return false;
    }
}
