/*
 * Runs the home dashboard: a four-tile grid and a three-entry side drawer open the defaulter, loan
 * request, all-defaulter and contact screens, and a server call fills the toolbar subtitle.
 * onCreate calls Init, which copies the logged-in member from SessionManager into static fields,
 * builds the grid and drawer, and posts a society info request when a network is present.
 * Member_Id is the gate that the grid and drawer handlers share: "0" or empty sends the user to
 * NotAuthUserActivity instead. Separately, GetVersionCode reads the Play Store page off the main
 * thread and shows an update dialog when the installed version name is older. The back key asks
 * for confirmation before the app's activities are finished.
 */
package liveon.does.com.cibilscore.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;

import liveon.does.com.cibilscore.Adapter.HomeAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.DashboardDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifImageView;

public class DashboardActivity extends AppCompatActivity {

    Toolbar mToolbar;
    private DashboardDAO homeDAO;
    /**
     * Backing list for the grid. Init refills it in a fixed order, and the grid click handler maps
     * positions 0 to 3 onto that order.
     */
    private ArrayList<DashboardDAO> homeDAOS = new ArrayList<DashboardDAO>();
    /**
     * Prefix joined to the session's member picture path to form the address Glide loads into the
     * drawer header image.
     */
    private String IMAGE_BASE_URL="http://app-host.example/";

    private HomeAdapter homeAdapter;
    GridView gridview;

    String MenuHname = "";
    String MenuName = "";
    String MenuIcon = "";
    String MenuAction = "";
    SessionManager sessionManager;

    private DrawerLayout mDrawerLayout;
    RelativeLayout mDrawerPane;
    ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;


    TextView user_name;

    /**
     * These are static, so they keep the last values set for the whole process and are read by
     * societyData when it builds its request. Init overwrites one only when the session value is
     * non-null.
     */
    public static String Member_Id = "";
    public static String DeviceId = "";
    public static String UserName = "";
    public static String UserPic = "";
    LinearLayout lay_logout,lay_doescontact,lay_does;
    private String selectedItem;
    /**
     * Drawer entries. menuData fills this list, and selectItemFromDrawer indexes it by click
     * position.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    TextView loginnameTv,loginmobnoTv;
    ImageView loginpicIv;
    GifImageView progressBar;
    /**
     * Installed version name read in onCreate. It stays null if the lookup fails, and the update
     * check is then skipped.
     */
    String currentVersion;
    /**
     * Decline count for the update dialog, read back from the session. It stays 0 until a decline
     * happens with a count already stored, and otherwise it is only logged.
     */
    private int updateCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Init();
        try {
            // If this package's info cannot be found, the catch leaves currentVersion null and
            // onPostExecute skips the comparison.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
             } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fetching and parsing run in doInBackground. onPostExecute compares the result with
        // currentVersion on the main thread.
        new GetVersionCode().execute();
    }

    private void Init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        lay_logout = (LinearLayout) findViewById(R.id.lay_logout);
        loginnameTv = (TextView) findViewById(R.id.loginnameTv);
        loginmobnoTv = (TextView) findViewById(R.id.loginmobnoTv);
        loginpicIv = (ImageView) findViewById(R.id.loginpicIv);
        gridview = (GridView) findViewById(R.id.gridview);
        lay_doescontact = (LinearLayout)findViewById(R.id.lay_doescontact);
        lay_does = (LinearLayout)findViewById(R.id.lay_does);
        // Both header rows, lay_doescontact and lay_does, open the same contact screen.
        lay_doescontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent an = new Intent(DashboardActivity.this, DoesContactActivity.class);
                startActivity(an);
            }
        });
        lay_does.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent an = new Intent(DashboardActivity.this, DoesContactActivity.class);
                startActivity(an);
            }
        });

        // Recreated here, so each Init starts the grid from an empty list before the four tiles
        // are added.
        homeDAOS = new ArrayList<DashboardDAO>();
        sessionManager = new SessionManager(DashboardActivity.this);

        if (sessionManager != null) {
            String no = sessionManager.getMobile();
            String mem_pic= sessionManager.getMemberPic();
            String deviceid = sessionManager.getDeviceid();
            String memberid = sessionManager.getMemberid();
            String memberName = sessionManager.getMembername();
            String memberMobNo = sessionManager.getMobile();


            // The stored mobile number goes into UserName, and the same value is shown in
            // loginmobnoTv below.
            if (no!= null) {
                UserName = no;

            }
            if (mem_pic!= null) {
                UserPic =mem_pic;
                Glide.with(DashboardActivity.this).load(IMAGE_BASE_URL+mem_pic).into(loginpicIv);

            }
            if (deviceid != null) {
                DeviceId = deviceid;
                Log.e("Devideid...", ".." + DeviceId);
            }
            // Member_Id drives every access check in the grid and drawer handlers. If the session
            // has no member id, the static keeps its earlier value; it starts out empty, which
            // counts as not authorised.
            if (memberid != null) {
                Member_Id = memberid;
            }
            if (memberName != null) {
                loginnameTv.setText(memberName);
            }
            if (memberMobNo != null) {
                loginmobnoTv.setText(memberMobNo);
            }

        }

        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setTitle("Dashboard");
        mToolbar.setTitleTextAppearance(this, R.style.CustomText1);
        mToolbar.setSubtitleTextAppearance(this, R.style.CustomText2);

        progressBar = (GifImageView) findViewById(R.id.progressBar);

        lay_logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logging out is left entirely to SessionManager.Logout. This handler does nothing
                // else.
                sessionManager.Logout();
            }
        });

        // Each tile keeps its drawable resource id converted to a decimal string, plus an English
        // menu_name and a menu_hname label. The tiles are added in the order that positions 0 to 3
        // in the click handler expect.
        homeDAO = new DashboardDAO();
        homeDAO.setMenu_icon(String.valueOf(R.drawable.defaulter2_icon));
        homeDAO.setMenu_name("Add Defaulter");
        homeDAO.setMenu_hname("\u0921\u093f\u092b\u093e\u0932\u094d\u091f\u0930 \u091c\u094b\u095c\u0947");
        homeDAOS.add(homeDAO);

        homeDAO = new DashboardDAO();
        homeDAO.setMenu_icon(String.valueOf(R.drawable.loanapp_icon));
        homeDAO.setMenu_name("Loan Requests");
        homeDAO.setMenu_hname("लोन रिक्वेस्ट");
        homeDAOS.add(homeDAO);

        homeDAO = new DashboardDAO();
        homeDAO.setMenu_icon(String.valueOf(R.drawable.alldefaulter_icon));
        homeDAO.setMenu_name("All Defaulter");
        homeDAO.setMenu_hname("सभी डिफाल्टर");
        homeDAOS.add(homeDAO);

        homeDAO = new DashboardDAO();
        homeDAO.setMenu_icon(String.valueOf(R.drawable.contactus_icon));
        homeDAO.setMenu_name("Contact Us");
        homeDAO.setMenu_hname("संपर्क करे");
        homeDAOS.add(homeDAO);

        // The adapter gets the same list object that was just filled.
        homeAdapter = new HomeAdapter(this, homeDAOS);
        gridview.setAdapter(homeAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedItem = adapterView.getItemAtPosition(i).toString();
                // Positions 0 to 2 need a member id other than "0" or empty. Otherwise the tile's
                // name is stored through setActivityName before NotAuthUserActivity opens. For
                // example, with Member_Id "0", tapping position 1 stores "Loan Requests".
                if (i == 0) {
                    if (!Member_Id.equalsIgnoreCase("0") && !Member_Id.equalsIgnoreCase("")) {
                        Intent an = new Intent(DashboardActivity.this, DefaulterListActivity.class);
                        startActivity(an);
                    } else {
                        sessionManager.setActivityName("Add Defaulter");
                        goNotAuth();
                    }
                }
                if (i == 1) {
                    if (!Member_Id.equalsIgnoreCase("0") && !Member_Id.equalsIgnoreCase("")) {
                        Intent an = new Intent(DashboardActivity.this, LoanApplicationActivity.class);
                        startActivity(an);

                    } else {
                        sessionManager.setActivityName("Loan Requests");
                        goNotAuth();
                    }
                }
                if (i == 2) {
                    if (!Member_Id.equalsIgnoreCase("0") && !Member_Id.equalsIgnoreCase("")) {
                        Intent an = new Intent(DashboardActivity.this, AllDefaulterListActivity.class);
                        startActivity(an);

                    } else {
                        sessionManager.setActivityName("All Defaulter");
                        goNotAuth();
                    }
                }
                // The contact tile has no member check, so anyone can open it.
                if (i == 3) {
                    Intent an = new Intent(DashboardActivity.this, DoesContactActivity.class);
                    startActivity(an);

                }

            }
        });

        // This is only a warning. Setup continues, and the network is checked again before the
        // drawer and society data load.
        if (CheckConnection.haveNetworkConnection(this) == false) {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }

        //***********************************Navigation Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerList = (ListView) findViewById(R.id.navList);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        // The toggle wires the toolbar's navigation button to open and close mDrawerLayout. The
        // two overrides only call super.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the toolbar button's icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        //called menubar
        if (CheckConnection.haveNetworkConnection(this)) {
            menuData();
            societyData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();

        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the clicked row's position straight through to selectItemFromDrawer.
            selectItemFromDrawer(position);
        }
    }

    private void selectItemFromDrawer(int position) {
        // Marks the tapped row as checked in the list.
        mDrawerList.setItemChecked(position, true);
         // Entries are matched by action name, ignoring case, rather than by position, so
         // reordering menuData keeps each entry's behaviour. Here "defaulter" stores "Defaulter
         // List" as the activity name, while the grid stores "Add Defaulter".
         if (mNavItems.get(position).mAction_name.equalsIgnoreCase("defaulter")) {
            if (!Member_Id.equalsIgnoreCase("0") && !Member_Id.equalsIgnoreCase("")) {
                startActivity(new Intent(DashboardActivity.this, DefaulterListActivity.class));
            } else {
                sessionManager.setActivityName("Defaulter List");
                goNotAuth();
            }

        } else if (mNavItems.get(position).mAction_name.equalsIgnoreCase("loanrequest")) {
            if (!Member_Id.equalsIgnoreCase("0") && !Member_Id.equalsIgnoreCase("")) {
                startActivity(new Intent(DashboardActivity.this, LoanApplicationActivity.class));
            } else {
                sessionManager.setActivityName("Loan Requests");
                goNotAuth();


            }
        } else if (mNavItems.get(position).mAction_name.equalsIgnoreCase("contactus")) {
            startActivity(new Intent(DashboardActivity.this, DoesContactActivity.class));

        }


        // Runs on every path, including an action with no matching branch and after another
        // activity has been started.
        mDrawerLayout.closeDrawer(mDrawerPane);
    }

    /**
     * Opens NotAuthUserActivity without finishing this one, so pressing back returns to the
     * dashboard.
     */
    public void goNotAuth() {
        Intent an = new Intent(DashboardActivity.this, NotAuthUserActivity.class);
        startActivity(an);
    }

    public void menuData() {
        // Each call appends three more entries, so the drawer shows them once only if this runs
        // once per activity.
        mNavItems.add(new NavItem("डिफाल्टर", "Defaulter", R.drawable.defaulter2_icon, "defaulter"));
        mNavItems.add(new NavItem("लोन रिक्वेस्ट", "Loan Request", R.drawable.loanapp_icon, "loanrequest"));
        mNavItems.add(new NavItem("संपर्क करे", "Contact Us", R.drawable.contactus_icon, "contactus"));
        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

    }

    /**
     * mTitle holds the first label, mSubtitle the English label, mIcon a drawable resource id, and
     * mAction_name the key that selectItemFromDrawer matches.
     */
    class NavItem {
        String mTitle;
        String mSubtitle;
        int mIcon;
        String mAction_name;

        public NavItem(String title, String subtitle, int icon, String action_name) {
            mTitle = title;
            mSubtitle = subtitle;
            mIcon = icon;
            mAction_name = action_name;
        }
    }

    class DrawerListAdapter extends BaseAdapter {
        Context mContext;

        /**
         * This is the activity's own list object, not a copy, so getCount follows whatever
         * mNavItems holds.
         */
        ArrayList<NavItem> mNavItems;

        public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount() {
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Nothing in this class reads the ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled one. Either way, all four child
            // views are refilled below for the new position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_item, null);

            }

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView subTitle = (TextView) convertView.findViewById(R.id.subTitle);
            TextView actionname = (TextView) convertView.findViewById(R.id.actionname);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

            title.setText(mNavItems.get(position).mTitle);
            subTitle.setText(mNavItems.get(position).mSubtitle);
            // The action key is also written into a row TextView, next to the title and subtitle.
            actionname.setText(mNavItems.get(position).mAction_name);

            // Glide is given the int drawable id here, not an address.
            Glide.with(DashboardActivity.this).load(mNavItems.get(position).mIcon).into(iconView);

            return convertView;
        }
    }


    //getSociety_Name
    public void societyData() {
        final ProgressDialog progressDialog = new ProgressDialog(DashboardActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        // The request carries DeviceId, action "societyinfo" and Member_Id. These come from the
        // statics Init sets, so this call must follow the session reads.
        RequestParams params = new RequestParams();
        params.put("deviceid", DeviceId);
        params.put("action", "societyinfo");
        params.put("memberid", Member_Id);
        Log.e("exp_para", params.toString());

        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.isShowing();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("success_expense", response.toString());
                try {
                    // If status is missing or not "success", the response's msg is shown. If msg
                    // is also missing, getString throws and the catch shows "Error occured".
                    if (response.has("status")) {
                        if (response.getString("status").equalsIgnoreCase("success")) {
                            JSONArray data = response.getJSONArray("data");
                            if (data.length() != 0) {
                                // Every object updates the session, so with several objects the
                                // last one decides the stored name. For example,
                                // [{"shortname":"ABC"},{"shortname":""}] leaves the subtitle as
                                // "ABC" but stores an empty society name.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    // The text "null" counts as no name, because org.json's
                                    // getString returns that text for a JSON null. A missing
                                    // shortname key throws and lands in the catch.
                                    if(!obj.getString("shortname").equalsIgnoreCase("")&& !obj.getString("shortname").equalsIgnoreCase("null")&& obj.getString("shortname")!= null){
                                        getSupportActionBar().setSubtitle(obj.getString("shortname"));
                                        sessionManager.setSocietyName(obj.getString("shortname"));
                                    }else{
                                        sessionManager.setSocietyName("");
                                    }
                                } // end for loop

                            }
                            // if size ==0
                            else {
                                // A success response with an empty data array leaves the subtitle
                                // and stored society name unchanged.
                                Toast.makeText(DashboardActivity.this,"Data Not Found", Toast.LENGTH_LONG).show();
                            }


                        }// end if success
                        else {
                            String alert = response.getString("msg");
                            Toast.makeText(DashboardActivity.this, alert, Toast.LENGTH_LONG).show();
                        }

                    } // end if has
                    else {
                        String alert = response.getString("msg");
                        Toast.makeText(DashboardActivity.this, alert, Toast.LENGTH_LONG).show();
                    }
                } //end try
                catch (JSONException e) {
                    Toast.makeText(DashboardActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            } // end success

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Any request failure shows the same generic toast, whatever the status or body.
                Toast.makeText(DashboardActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });
    }



    @Override
    public void onBackPressed(){
        // super is not called, so back never leaves this screen directly; it always goes through
        // the confirmation dialog.
        close_Activity();
    }

    private void close_Activity() {

        // A new dialog is inflated on each back press.
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(DashboardActivity.this);
        View updateAppDialogView = layoutInflaterAndroid.inflate(R.layout.close_app_popup, null);
        final CardView notButton = (CardView) updateAppDialogView.findViewById(R.id.notButton);
        final CardView yesButton = (CardView) updateAppDialogView.findViewById(R.id.yesButton);

        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

        builder.setView(updateAppDialogView);

        final AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not close it, so the user has to choose a button.
        alertDialog.setCanceledOnTouchOutside(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, which closes the app's screen stack.
                ActivityCompat.finishAffinity(DashboardActivity.this);
                alertDialog.dismiss();
            }
        });
        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }



    //PLAYSTORE INTEGRATION
    @SuppressLint("StaticFieldLeak")
    class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // newVersion stays null if the fetch fails or no "Current Version" text is found.
            String newVersion = null;
            try {

                // Asks for this package's store page in English, with a 30 second timeout, a
                // desktop browser user agent and a referrer.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains "Current Version" and reads the text
                    // of their sibling elements. Each sibling overwrites newVersion, so with
                    // several matches or siblings the last one read wins.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // Only an IOException is caught here. It leaves newVersion null, so no dialog
                // follows.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty result means the scrape found nothing, so no update dialog is built,
            // and neither is one once the user has left the dashboard.
            if (onlineVersion != null && !onlineVersion.isEmpty() && !isFinishing()) {
                // The version names are compared number by number, so "2.1" against a store value
                // of "2.3", "1.9" against "1.10" and "1.0" against "1.0.1" show the prompt. A part
                // that is not a plain number makes Integer.parseInt throw.
                if (currentVersion != null && isOlder(currentVersion, onlineVersion)) {
                    //show update app dialog
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(DashboardActivity.this);
                    View updateAppDialogView = layoutInflaterAndroid.inflate(R.layout.update_app_popup, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

                    builder.setView(updateAppDialogView);

                    final AlertDialog alertDialog = builder.create();
                    // Outside touches do not close the update dialog; only its two buttons do.
                    alertDialog.setCanceledOnTouchOutside(false);

                    final CardView updateButton = (CardView) updateAppDialogView.findViewById(R.id.updateButton);
                    final CardView notPlzButton = (CardView) updateAppDialogView.findViewById(R.id.notButton);

                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the same store page through ACTION_VIEW, then dismisses the
                            // dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });

                    notPlzButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The decline count is kept in the session under the mob-version key.
                            // The first tap closes the dialog and stores 1. After that, only while
                            // the count is below 5 does a tap close the dialog and add one to it.
                            if(sessionManager.getMobVersion() != null){
                                updateCount = Integer.parseInt(sessionManager.getMobVersion());
                                Log.e("value_is", ".."+String.valueOf(updateCount));
                                if (updateCount<5)
                                {
                                    alertDialog.dismiss();
                                    updateCount=updateCount+1;
                                    sessionManager.setMobVersion(String.valueOf(updateCount));
                                }
                            }else{
                                alertDialog.dismiss();
                                sessionManager.setMobVersion("1");
                            }

                        }
                    });
                    // The dialog is shown only when both version checks above pass.
                    alertDialog.show();
                }
            }
            // Logged on every result, including when no dialog was built.
            Log.d("update", "Current version " + currentVersion + " playstore version " + onlineVersion + "count " + String.valueOf(updateCount));
        }

        /** True when version is below than, compared number by number: "1.9" is below "1.10". */
        private boolean isOlder(String version, String than) {
            // split takes a regex, so the dot is escaped. An unescaped "." would match every
            // character and leave an empty array.
            String[] parts = version.split("\\."), thanParts = than.split("\\.");
            for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
                // A part missing from the shorter name counts as 0. For "1.0" against "1.0.1",
                // index 2 compares 0 with 1 and returns true; "1.0" against "1.0.0" never differs
                // and returns false.
                int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
                int thanPart = i < thanParts.length ? Integer.parseInt(thanParts[i]) : 0;
                // The first differing part decides. For "2.10.3" against "2.9", index 1 compares
                // 10 with 9 and returns false without reading the later parts.
                if (part != thanPart) {
                    return part < thanPart;
                }
            }
            // Equal versions are not older, so no update prompt appears.
            return false;
        }
    }



}
