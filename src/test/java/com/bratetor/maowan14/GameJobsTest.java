/*
 * Drives the Unity-facing methods of MainActivity under Robolectric and checks what reaches the
 * channel SDK, the Unity bridge and the game server, all through logged messages. One GameServer
 * on port 8701 serves every test, because it is started before the class and stopped after it;
 * each test builds a fresh MainActivity through its full setup. The helper await runs main-looper
 * tasks and polls the logs, since replies arrive on other threads or as posted tasks. The helper
 * login performs a login and checks the OnLogin JSON against the token U8SDK holds. The tests
 * cover initialisation and lifecycle forwarding, login, logout and switch, and the role, pay and
 * exit flow.
 */
package com.bratetor.maowan14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.u8.sdk.QuickSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.GameServer;

/** What Unity calls on MainActivity, with the game server stand-in on the manifest's port. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Static and shared by every test, so upServerUsers can gather entries from several tests;
     * roleDataPayAndExit therefore reads only the last entry.
     */
    private static GameServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(8701);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void create() {
        // setup() runs create, start and resume, which is why the expected lifecycle list begins
        // with onCreate, onStart and onResume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Waits up to 10 s for a log of tag starting with prefix and returns it. */
    static String await(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling first lets posted callbacks deliver their logs before each scan; 200 rounds
            // of 50 ms sleep make up the 10 s limit.
            shadowOf(Looper.getMainLooper()).idle();
            for (String m : logs(tag)) {
                if (m.startsWith(prefix)) {
                    return m;
                }
            }
            Thread.sleep(50);
        }
        // The failure message lists every log so far, to show what did arrive instead.
        throw new AssertionError("no " + tag + " log " + prefix + " in " + ShadowLog.getLogs());
    }

    /** Logs in and returns the token the channel gave. */
    static UToken login(MainActivity activity) throws Exception {
        activity.Login();
        String reply = await("Unity", "SDKManager.OnLogin(");
        // The Unity log reads "SDKManager.OnLogin({...})", so the JSON runs from after the first
        // '(' to just before the final character, which is taken to be ')'.
        JSONObject jo = new JSONObject(reply.substring(reply.indexOf('(') + 1, reply.length() - 1));
        UToken token = U8SDK.getInstance().getUToken();
        assertEquals(token.getUserID(), jo.getString("userID"));
        assertEquals(token.getToken(), jo.getString("token"));
        return token;
    }

    @Test
    public void initOnCreateAndLifecycleReachChannel() {
        // The init result is logged during create(), so it is already there before this test does
        // anything.
        assertTrue(logs("U8SDK").contains("init result.code:1;msg:init success"));
        // The calls after setup's onCreate, onStart and onResume, in order: pause, stop, restart
        // (onRestart, onStart), resume, then newIntent. The expected list mirrors each of these
        // calls.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(7, 0, null);
        controller.pause().stop().destroy();
        // Only entries starting with "Sdk.on" are kept, so other ChannelSdk logs, such as sign-in
        // or pay messages, don't disturb the order check.
        List<String> sdk = logs("ChannelSdk").stream().filter(m -> m.startsWith("Sdk.on")).collect(Collectors.toList());
        assertEquals(List.of("Sdk.onCreate", "Sdk.onStart", "Sdk.onResume", "Sdk.onPause", "Sdk.onStop",
                "Sdk.onRestart", "Sdk.onStart", "Sdk.onResume", "Sdk.onNewIntent", "Sdk.onActivityResult 7 0",
                "Sdk.onPause", "Sdk.onStop", "Sdk.onDestroy"), sdk);
    }

    @Test
    public void loginLogoutAndSwitch() throws Exception {
        UToken token = login(activity);
        assertEquals("guest signed in, uid " + token.getUserID(), await("ChannelSdk", "guest signed in"));
        // The token must be exactly 32 lowercase hex characters.
        assertTrue(token.getToken().matches("[0-9a-f]{32}"));

        activity.LoginOut();
        // LoginOut gives the first OnLogout. switchLogin must send a second one before it returns,
        // because the count of 2 is checked without waiting.
        await("Unity", "SDKManager.OnLogout()");
        QuickSDK.getInstance().switchLogin();
        assertEquals(2, logs("Unity").stream().filter("SDKManager.OnLogout()"::equals).count());
    }

    @Test
    public void roleDataPayAndExit() throws Exception {
        UToken token = login(activity);
        // The role's zoneId, zoneName, roleName, roleId and roleLevel come out as serverID,
        // serverName, gameRoleName, gameRoleID and gameUserLevel, in the order shown in role.
        activity.CreateRole("{\"roleId\":\"1001\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"zoneId\":\"3\","
                + "\"zoneName\":\"S3\",\"balance\":\"100\",\"vip\":\"2\"}");
        String role = "{serverID=3, serverName=S3, gameRoleName=Hero, gameRoleID=1001, gameUserLevel=";
        assertTrue(await("ChannelSdk", "role created ").startsWith("role created " + role + "1,"));

        // Only roleLevel is given. The update log still holds the earlier server and role fields,
        // now with gameUserLevel=12.
        activity.UpdatePlayerInfo("{\"roleLevel\":\"12\"}");
        assertTrue(await("ChannelSdk", "role updated ").startsWith("role updated " + role + "12,"));
        // The server thread fills upServerUsers, so wait up to 100 × 50 ms for the first entry.
        for (int i = 0; i < 100 && server.upServerUsers.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Map<String, String> q = server.upServerUsers.get(server.upServerUsers.size() - 1);
        // containsAll allows extra query parameters; only these keys must match, for example
        // roleLevel "12" from the last update.
        assertTrue(q.toString(), q.entrySet().containsAll(Map.of("userID", token.getUserID(), "roleID", "1001",
                "roleName", "Hero", "roleLevel", "12", "ServerID", "3", "ServerName", "S3", "appID", "1",
                "channelIDA", "1", "firstLogin", "0").entrySet()));

        activity.UpdateLevel(13);
        // UpdateLevel's change is read only after posted tasks run; the level is stored as the
        // string "13".
        shadowOf(Looper.getMainLooper()).idle();
        GameRoleInfo info = User.getInstance().getGameRoleInfo();
        assertEquals("13", info.get("gameUserLevel"));

        // The arguments are space-separated. Amount 6 shows up in the order as "amount=6.0", and
        // the callbackUrl starts with the order id ord77 and role id 1001, joined by underscores.
        activity.Pay("6 1 ord77 Gems gem_6");
        String order = await("ChannelSdk", "pay ");
        assertTrue(order, order.contains("amount=6.0") && order.contains("goodsID=gem_6")
                && order.contains("callbackUrl=ord77_1001_21200001"));
        // The channel reports the order as unpaid, so the U8SDK failure log ends with that
        // message.
        assertTrue(await("U8SDK", "支付失败").endsWith("message:unpaid"));

        activity.Exit();
        shadowOf(Looper.getMainLooper()).idle();
        // Exit logs "5" under tag "mine" and must keep the same GameRoleInfo object.
        assertTrue(logs("mine").contains("5"));
        assertSame(info, User.getInstance().getGameRoleInfo());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog without finishing the activity and without calling
        // the channel's exit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(logs("ChannelSdk").contains("Sdk.exit"));
    }
}
