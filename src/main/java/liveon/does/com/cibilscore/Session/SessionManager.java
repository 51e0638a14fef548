/*
 * Stores session state as strings and one flag in a private SharedPreferences file: the device id,
 * the logged-in member, and values one screen leaves for the next, such as the action name and
 * defaulter id. createLoginSession writes the member in a single edit, and Logout removes only the
 * login values before starting the login screen. Every getter falls back to null, or to false for
 * the flag. Each call builds its own editor and applies it, so a write reaches memory at once and
 * disk later.
 */
package liveon.does.com.cibilscore.Session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import liveon.does.com.cibilscore.Activity.LoginActivity;

/**
 * Keeps the device id, the logged-in member and the values that screens hand to each other, in
 * SharedPreferences. A value that was never stored reads as null.
 */
public class SessionManager {

    /**
     * Renaming this file name starts every install on an empty store, which then reads as logged
     * out with no device id.
     */
    private static final String PREF_NAME = "cibilscore_session";
    private static final String KEY_DEVICE_ID = "deviceid";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_MEMBER_ID = "memberid";
    private static final String KEY_MEMBER_NAME = "membername";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MEMBER_PIC = "memberpic";
    private static final String KEY_SOCIETY_NAME = "societyname";
    /**
     * Logout does not touch these hand-off values, so they carry over into the next login.
     */
    private static final String KEY_ACTIVITY_NAME = "activityname";
    private static final String KEY_MOB_VERSION = "mobversion";
    private static final String KEY_ACTION_NAME = "actionname";
    private static final String KEY_DEFAULTER_ID = "defaulterid";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values before returning and writes to disk in the
        // background, so a read straight after the call already sees the new value.
        pref.edit().putString(key, value).apply();
    }

    /**
     * Stores the member that the OTP check returned and marks the session as logged in.
     */
    public void createLoginSession(String memberid, String membername, String mobile, String memberpic) {
        // All five values go through one editor, so they become visible together and a reader
        // never sees the flag without the member id.
        pref.edit().putBoolean(KEY_LOGGED_IN, true).putString(KEY_MEMBER_ID, memberid)
                .putString(KEY_MEMBER_NAME, membername).putString(KEY_MOBILE, mobile)
                .putString(KEY_MEMBER_PIC, memberpic).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Ends the login and opens the login screen on a new task. The device id stays.
     */
    public void Logout() {
        pref.edit().remove(KEY_LOGGED_IN).remove(KEY_MEMBER_ID).remove(KEY_MEMBER_NAME)
                .remove(KEY_MOBILE).remove(KEY_MEMBER_PIC).remove(KEY_SOCIETY_NAME).apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the existing
        // stack so that Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public String getDeviceid() {
        return pref.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceid(String deviceid) {
        put(KEY_DEVICE_ID, deviceid);
    }

    public String getMobile() {
        return pref.getString(KEY_MOBILE, null);
    }

    public String getMemberPic() {
        return pref.getString(KEY_MEMBER_PIC, null);
    }

    public String getMemberid() {
        return pref.getString(KEY_MEMBER_ID, null);
    }

    public String getMembername() {
        return pref.getString(KEY_MEMBER_NAME, null);
    }

    public void setSocietyName(String societyName) {
        put(KEY_SOCIETY_NAME, societyName);
    }

    public String getActivityName() {
        return pref.getString(KEY_ACTIVITY_NAME, null);
    }

    public void setActivityName(String activityName) {
        put(KEY_ACTIVITY_NAME, activityName);
    }

    public String getMobVersion() {
        return pref.getString(KEY_MOB_VERSION, null);
    }

    public void setMobVersion(String mobVersion) {
        put(KEY_MOB_VERSION, mobVersion);
    }

    public String getActionName() {
        return pref.getString(KEY_ACTION_NAME, null);
    }

    public void setActionName(String actionName) {
        put(KEY_ACTION_NAME, actionName);
    }

    public String getDefaulterId() {
        return pref.getString(KEY_DEFAULTER_ID, null);
    }

    public void setDefaulterId(String defaulterId) {
        put(KEY_DEFAULTER_ID, defaulterId);
    }
}
