/*
 * Base activity for a Unity game. Each public method that Unity calls logs itself under the tag
 * "Common", and the role methods keep the player's role and zone data as strings in protected
 * fields that subclasses can read. onCreate reads the login URL from the app's manifest meta-data.
 * Login, LoginOut, Exit and Pay only log here.
 */
package com.selnelia.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base game activity with the methods Unity calls. CreateRole and UpdatePlayerInfo take a JSON
 * object such as {"roleId":"1001","roleName":"Hero","roleLevel":"12","zoneId":"3","zoneName":"S3",
 * "balance":"100","vip":"2","roleCTime":"1700000000"}; keys left out keep their current values. Numbers
 * start at "0"; roleCTime starts empty, which MainActivity turns into the first submit's time.
 */
public class CommonActivityWithJPush extends UnityPlayerActivity {
    private static final String TAG = "Common";

    /**
     * Filled from the LOGIN_URL meta-data in onCreate; because of String.valueOf, a missing key
     * becomes the text "null" rather than a null reference.
     */
    protected String httpUrl;
    protected String roleId = "0";
    protected String roleName = "";
    protected String roleLevel = "0";
    protected String zoneId = "0";
    protected String zoneName = "";
    protected String balance = "0";
    protected String vip = "0";
    protected String roleCTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the package lookup throws, the exception is only printed and httpUrl stays null.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            httpUrl = String.valueOf(metaData.get("LOGIN_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void Print(String msg) {
        Log.d(TAG, msg);
    }

    public void Login() {
        Print("Login");
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void Exit() {
        Print("Exit");
    }

    public void CreateRole(String info) {
        Print("CreateRole " + info);
        readRole(info);
    }

    public void UpdatePlayerInfo(String info) {
        Print("UpdatePlayerInfo " + info);
        readRole(info);
    }

    /**
     * Stores the level as text, so 12 becomes "12", the same form in which readRole keeps
     * roleLevel.
     */
    public void UpdateLevel(int level) {
        Print("UpdateLevel " + level);
        roleLevel = String.valueOf(level);
    }

    public void Pay(String data) {
        Print("Pay " + data);
    }

    /**
     * optString falls back to each field's current value, so absent keys change nothing, and a
     * number such as 12 is stored as "12". Malformed JSON throws in the constructor before any
     * assignment, so every field is left as it was.
     */
    private void readRole(String info) {
        try {
            JSONObject jo = new JSONObject(info);
            roleId = jo.optString("roleId", roleId);
            roleName = jo.optString("roleName", roleName);
            roleLevel = jo.optString("roleLevel", roleLevel);
            zoneId = jo.optString("zoneId", zoneId);
            zoneName = jo.optString("zoneName", zoneName);
            balance = jo.optString("balance", balance);
            vip = jo.optString("vip", vip);
            roleCTime = jo.optString("roleCTime", roleCTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
