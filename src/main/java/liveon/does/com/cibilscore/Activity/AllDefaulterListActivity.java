/*
 * Shows a paged, searchable list of defaulter records fetched from the server. The shared list
 * defaulterListDAOS feeds the adapter. On load-more, a null placeholder row is appended, the
 * offset fields advance and getPrepareData posts the request. Its response handler first drops
 * that placeholder, then appends the parsed rows. Search edits are debounced through a Handler
 * and, like the first load, clear the list and reset the offsets before requesting from offset
 * zero. loadMoreFailed undoes the placeholder and the offset step on any failed page, so the
 * fields stay in step with the list.
 */
package liveon.does.com.cibilscore.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liveon.does.com.cibilscore.Adapter.AllDefaulterListAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.DefaulterListDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the list state; the adapter, the load-more callback, the search debounce and
 * the response handler all read and change the same fields.
 */
public class AllDefaulterListActivity extends AppCompatActivity implements View.OnClickListener{

    Toolbar mToolbar;
    SessionManager sessionManager = null;
    /**
     * Scratch reference reused for each parsed row; each row gets a fresh object, so entries
     * already in the list are not shared.
     */
    DefaulterListDAO defaulterListDAO = null;
    EditText searchEt;
    LinearLayout lay_search;

    /**
     * Backing list handed to the adapter; a null entry stands for the loading row at the end while
     * a further page is being fetched.
     */
    private List<DefaulterListDAO> defaulterListDAOS = new ArrayList<>();
    private AllDefaulterListAdapter mAdapter;
    private View prmotsview;
    private RecyclerView rv;

    /**
     * Empty by default so the request still sends these parameters when the session holds no
     * value.
     */
    private String deviceid = "";
    private String Empid ="";
    /**
     * index1 is the list size (placeholder included) when a load-more starts, and 0 for a first
     * load or search; end is index1 plus 10.
     */
    private int index1=0,end=10;
    /**
     * Offset sent as "from"; it rises by 10 per load-more and is stepped back by loadMoreFailed,
     * e.g. 0 for the first page, then 10, 20.
     */
    private int count1=0;
    /**
     * Prefix joined to each row's mediapath to form the photo address.
     */
    String URL_IMG = "http://app.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_defaulter_list);

        // Keeps the soft keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init(){

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("All Defaulter");
        int color = Color.parseColor("#FFFFFF");
        mToolbar.setTitleTextColor(color);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        if (sessionManager != null){
            String deviceid1 = sessionManager.getDeviceid();
            String empid_id = sessionManager.getMemberid();

            if (deviceid1 != null){
                deviceid = deviceid1;
                Log.e("Deviceid..",".."+deviceid);
            }
            if (empid_id != null){
                Empid = empid_id;
            }
        }

        searchEt = (EditText)findViewById(R.id.searchEt);
        lay_search = (LinearLayout)findViewById(R.id.lay_search);
        rv = (RecyclerView)findViewById(R.id.recycler_list);
        // Built on the application context, not the activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);

        mAdapter=new AllDefaulterListAdapter(rv,defaulterListDAOS,this);
        rv.setAdapter(mAdapter);

        // Adds the loading row before anything else so the request and its response handler can
        // rely on it sitting at the last position.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                defaulterListDAOS.add(null);
                // Signals only the single new last position instead of redrawing the whole list.
                mAdapter.notifyItemInserted(defaulterListDAOS.size() - 1);

                // Runs the offset update and request on a later pass of the main message loop,
                // after the placeholder insertion has been posted.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the placeholder too: after a first page of 10 rows the list holds
                        // 11, so index1 becomes 11, end 21 and count1 goes from 0 to 10.
                        index1 = defaulterListDAOS.size();
                        end = index1 + 10;
                        count1 = count1+10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())){
                            getPrepareData();
                        }else {
                            Toast.makeText(getApplicationContext(),"Network is not available",Toast.LENGTH_LONG).show();
                            // Without a network the placeholder is taken off again and count1 is
                            // stepped back to its value before this load-more.
                            loadMoreFailed();
                        }
                    }
                });
            }
        });

        // One-element array so the anonymous watcher and runnable can both update and read the
        // time of the last qualifying edit.
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();

        // reloads the list once the search text has stopped changing
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // Passes once more than 700 ms have gone by since that edit. With an edit at 1000
                // ms the runnable runs near 2200 ms, which exceeds 1700, so the reload goes ahead.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1200 - 500)) {
                    defaulterListDAOS.clear();
                    index1 = 0;
                    count1 = 0;
                    // Setting the same adapter again makes the view rebind to the now empty list
                    // before the new results arrive.
                    rv.setAdapter(mAdapter);
                    getPrepareData();
                }
            }
        };

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change cancels a reload that is still waiting, so only the last of a burst
                // of edits can trigger one.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text longer than 11 characters, or a cleared field, schedules a reload;
                // lengths 1 to 11 leave the current list in place.
                if (s.length()>11) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                }
                else if (s.length()==0){
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1200);
                }
            }
        });

        // First load: resets the offsets and empties the list so the first response is treated as
        // page one without a placeholder to remove.
        if (CheckConnection.haveNetworkConnection(this)){
            index1 = 0;
            count1 = 0;
            defaulterListDAOS.clear();
            mAdapter.notifyDataSetChanged();
            getPrepareData();
        }else {
            Toast.makeText(this,"Network is not available",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests one page of defaulters at offset count1 with the current search text, then turns
     * the reply into list rows. It relies on the placeholder having been added only when index1 is
     * not 0.
     */
    public void getPrepareData() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // A cancelable dialog can be closed by the user while the request keeps running.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("action","alldefaulterlist");
        // Sent as text; the server's page size is assumed to match the step of 10 used on the
        // client.
        params.put("from",String.valueOf(count1));
        params.put("deviceid",deviceid);
        params.put("sysloginid",Empid);
        // Trimmed, so surrounding spaces in the search box do not change the query.
        params.put("search",searchEt.getText().toString().trim());

        Log.e("para",params.toString());

        Server.post(params, new Server.JsonHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Guards against showing the dialog twice if the start callback repeats.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.e("getReview_res ",response.toString());

                try {
                    // Accepts the status in any letter case; a missing status is handled like a
                    // failure.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = response.getJSONArray("data");

                        // A non-zero index1 means this reply answers a load-more, so the null row
                        // at the end is removed first; notifyItemRemoved gets the new size, which
                        // is the old last index.
                        if (index1 !=0){
                            defaulterListDAOS.remove(defaulterListDAOS.size() - 1);
                            mAdapter.notifyItemRemoved(defaulterListDAOS.size());
                        }

                        // An empty page means there is nothing further to show; the placeholder is
                        // already gone at this point.
                        if (jsonArray.length()>0) {
                            JSONObject jsonObject ;
                            for (int i=0;i<jsonArray.length();i++){
                                jsonObject = jsonArray.getJSONObject(i);

                                defaulterListDAO = new DefaulterListDAO();

                                // For every field, an empty value or the literal text "null" is
                                // stored as an empty string. getString throws JSONException if a
                                // key is missing, which ends parsing of the page in the catch
                                // below.
                                if (!jsonObject.getString("defaulterid").equalsIgnoreCase("") && !jsonObject.getString("defaulterid").equalsIgnoreCase("null") && jsonObject.getString("defaulterid") != null) {
                                    defaulterListDAO.setDefaulter_id(jsonObject.getString("defaulterid"));
                                }else {
                                    defaulterListDAO.setDefaulter_id("");
                                }
                                if (!jsonObject.getString("defaultername").equalsIgnoreCase("") && !jsonObject.getString("defaultername").equalsIgnoreCase("null") && jsonObject.getString("defaultername") != null) {
                                    defaulterListDAO.setDefaulter_name(jsonObject.getString("defaultername"));
                                }else {
                                    defaulterListDAO.setDefaulter_name("");
                                }
                                if (!jsonObject.getString("fathername").equalsIgnoreCase("") && !jsonObject.getString("fathername").equalsIgnoreCase("null") && jsonObject.getString("fathername") != null) {
                                    defaulterListDAO.setFather_name(jsonObject.getString("fathername"));
                                }else {
                                    defaulterListDAO.setFather_name("");
                                }
                                if (!jsonObject.getString("address").equalsIgnoreCase("") && !jsonObject.getString("address").equalsIgnoreCase("null") && jsonObject.getString("address") != null) {
                                    defaulterListDAO.setDefaulter_address(jsonObject.getString("address"));
                                }else {
                                    defaulterListDAO.setDefaulter_address("");
                                }
                                if (!jsonObject.getString("cityid").equalsIgnoreCase("") && !jsonObject.getString("cityid").equalsIgnoreCase("null") && jsonObject.getString("cityid") != null) {
                                    defaulterListDAO.setDefaulter_cityid(jsonObject.getString("cityid"));
                                }else {
                                    defaulterListDAO.setDefaulter_cityid("");
                                }
                                if (!jsonObject.getString("stateid").equalsIgnoreCase("") && !jsonObject.getString("stateid").equalsIgnoreCase("null") && jsonObject.getString("stateid") != null) {
                                    defaulterListDAO.setDefaulter_stateid(jsonObject.getString("stateid"));
                                }else {
                                    defaulterListDAO.setDefaulter_stateid("");
                                }
                                if (!jsonObject.getString("mobileno").equalsIgnoreCase("") && !jsonObject.getString("mobileno").equalsIgnoreCase("null") && jsonObject.getString("mobileno") != null) {
                                    defaulterListDAO.setDefaulter_mob(jsonObject.getString("mobileno"));
                                }else {
                                    defaulterListDAO.setDefaulter_mob("");
                                }
                                if (!jsonObject.getString("aadharno").equalsIgnoreCase("") && !jsonObject.getString("aadharno").equalsIgnoreCase("null") && jsonObject.getString("aadharno") != null) {
                                    defaulterListDAO.setAadharno(jsonObject.getString("aadharno"));
                                }else {
                                    defaulterListDAO.setAadharno("");
                                }
                                if (!jsonObject.getString("panno").equalsIgnoreCase("") && !jsonObject.getString("panno").equalsIgnoreCase("null") && jsonObject.getString("panno") != null) {
                                    defaulterListDAO.setPanno(jsonObject.getString("panno"));
                                }else {
                                    defaulterListDAO.setPanno("");
                                }
                                if (!jsonObject.getString("voterid").equalsIgnoreCase("") && !jsonObject.getString("voterid").equalsIgnoreCase("null") && jsonObject.getString("voterid") != null) {
                                    defaulterListDAO.setVoterid(jsonObject.getString("voterid"));
                                }else {
                                    defaulterListDAO.setVoterid("");
                                }
                                if (!jsonObject.getString("loanamount").equalsIgnoreCase("") && !jsonObject.getString("loanamount").equalsIgnoreCase("null") && jsonObject.getString("loanamount") != null) {
                                    defaulterListDAO.setLoanamount(jsonObject.getString("loanamount"));
                                }else {
                                    defaulterListDAO.setLoanamount("");
                                }
                                if (!jsonObject.getString("paidamount").equalsIgnoreCase("") && !jsonObject.getString("paidamount").equalsIgnoreCase("null") && jsonObject.getString("paidamount") != null) {
                                    defaulterListDAO.setPaidamount(jsonObject.getString("paidamount"));
                                }else {
                                    defaulterListDAO.setPaidamount("");
                                }
                                if (!jsonObject.getString("remainbalance").equalsIgnoreCase("") && !jsonObject.getString("remainbalance").equalsIgnoreCase("null") && jsonObject.getString("remainbalance") != null) {
                                    defaulterListDAO.setRemainbalance(jsonObject.getString("remainbalance"));
                                }else {
                                    defaulterListDAO.setRemainbalance("");
                                }
                                if (!jsonObject.getString("mediapath").equalsIgnoreCase("") && !jsonObject.getString("mediapath").equalsIgnoreCase("null") && jsonObject.getString("mediapath") != null) {
                                    // The photo is stored as a full address so the adapter can
                                    // load it without knowing the prefix.
                                    defaulterListDAO.setDefaulter_photo(URL_IMG + jsonObject.getString("mediapath"));
                                }else {
                                    defaulterListDAO.setDefaulter_photo("");
                                }
                                if (!jsonObject.getString("lasttrdate").equalsIgnoreCase("") && !jsonObject.getString("lasttrdate").equalsIgnoreCase("null") && jsonObject.getString("lasttrdate") != null) {
                                    String input_date1=jsonObject.getString("lasttrdate");

                                    // Reformats the server timestamp pattern yyyy-MM-dd HH:mm:ss
                                    // to day-month-year, dropping the time. A value in another
                                    // pattern throws ParseException and ends the page parse.
                                    SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
                                    Date date1 = parser1.parse(input_date1);

                                    String newdate1=formatter1.format(date1);
                                    defaulterListDAO.setLasttrdate(newdate1);
                                }else {
                                    defaulterListDAO.setLasttrdate("");
                                }
                                if (!jsonObject.getString("add_date").equalsIgnoreCase("") && !jsonObject.getString("add_date").equalsIgnoreCase("null") && jsonObject.getString("add_date") != null) {
                                    String input_date1=jsonObject.getString("add_date");

                                    SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
                                    Date date1 = parser1.parse(input_date1);

                                    String newdate1=formatter1.format(date1);
                                    defaulterListDAO.setAdd_date(newdate1);
                                }else {
                                    defaulterListDAO.setAdd_date("");
                                }
                                // Rows are appended after any earlier pages, so the list order
                                // follows the server's order page by page.
                                defaulterListDAOS.add(defaulterListDAO);
                            }

                            // Only the first page, before any load-more has changed end from 10,
                            // binds the adapter again; later pages rely on the data-set
                            // notification alone.
                            if (index1 == 0 && end ==10){
                                rv.setAdapter(mAdapter);
                            }else {
                                Log.e("index and end",index1+","+end);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Same call that loadMoreFailed makes, issued after the new rows are
                            // in place.
                            mAdapter.setLoaded();

                        }else {
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(AllDefaulterListActivity.this,"More Data not Found",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // A non-success status is treated like a failed page, so the loading row
                        // and the offset step are rolled back before the server's msg text is
                        // shown.
                        progressDialog.dismiss();
                        loadMoreFailed();
                        Toast.makeText(AllDefaulterListActivity.this,response.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException | JSONException e) {
                    // Rows parsed before the error stay in the list; only the dialog is closed and
                    // a generic message shown.
                    progressDialog.dismiss();
                    Toast.makeText(AllDefaulterListActivity.this,"Error occured",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                // Transport or HTTP failure: same rollback as a non-success status, with the raw
                // body logged.
                loadMoreFailed();
                Log.e("error..is..", ".." + res);
                Toast.makeText(AllDefaulterListActivity.this,"Error occured",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * After a page that did not come, takes the loading row off again and steps the offset back,
     * so that the next scroll to the end asks for the same page.
     */
    private void loadMoreFailed() {
        // When index1 is 0 there is no placeholder and count1 is still 0, so nothing is undone;
        // stepping back 10 returns, for example, from 20 to 10.
        if (index1 != 0) {
            defaulterListDAOS.remove(defaulterListDAOS.size() - 1);
            mAdapter.notifyItemRemoved(defaulterListDAOS.size());
            count1 = count1 - 10;
        }
        mAdapter.setLoaded();
    }

    @Override
    public void onBackPressed() {
        // Always returns to the dashboard instead of the previous screen. finishAffinity then
        // closes this activity and the ones beneath it in the task that share its affinity.
        startActivity(new Intent(AllDefaulterListActivity.this,DashboardActivity.class));
        ActivityCompat.finishAffinity(AllDefaulterListActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves exactly like Back; returning false tells the support library it
        // need not handle the navigation itself.
        onBackPressed();
        return false;
    }

    @Override
    public void onClick(View view) {
    }
}
