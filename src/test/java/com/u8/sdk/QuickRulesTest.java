/*
 * Runs the game's MainActivity under Robolectric against a local GameServer on port 8701, signs in
 * before each test, and then submits role data through U8Platform. Two outputs are checked: the
 * "ChannelSdk" log lines that the channel stub writes when it gets role data, and the reports the
 * server collects in upServerUsers. The server is shared by every test in the class, so signIn
 * clears its report list to leave each test only its own reports.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetor.maowan14.MainActivity;
import com.u8.sdk.platform.U8Platform;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import stubs.GameServer;

/** QuickUser's report to the framework server and QuickSDK's role types, as role data reaches the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickRulesTest {
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(8701);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().get().Login();
        // Waits up to 10 s (200 × 50 ms) for the first "Unity" log entry and carries on without
        // failing if none arrives.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Cleared after sign-in so that nothing sent before the test body is counted.
        server.upServerUsers.clear();
    }

    private static void submit(int type, String roleId, String level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setRoleID(roleId);
        data.setRoleLevel(level);
        U8Platform.getInstance().submitExtraData(data);
    }

    /** Waits up to 10 s for n reports and gives "roleID firstLogin" of each. */
    private static List<String> reports(int n) throws InterruptedException {
        // On timeout this returns whatever has arrived, so a short list makes the caller's
        // assertEquals fail.
        for (int i = 0; i < 200 && server.upServerUsers.size() < n; i++) {
            Thread.sleep(50);
        }
        return server.upServerUsers.stream().map(q -> q.get("roleID") + " " + q.get("firstLogin"))
                .collect(Collectors.toList());
    }

    @Test
    public void roleTypesReachChannelAndOnlyEnterIsReported() throws Exception {
        for (int type = 1; type <= 5; type++) {
            // Types 1 to 5 give role ids r1 to r5, all at level "5".
            submit(type, "r" + type, "5");
        }
        // Runs the work posted to the main looper before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Turns a line such as "role created {…, gameRoleID=r2, …}" into "created r2".
        List<String> sent = ShadowLog.getLogsForTag("ChannelSdk").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("role "))
                .map(m -> m.replaceAll("role (\\w+) .*gameRoleID=(\\w+),.*", "$1 $2")).collect(Collectors.toList());
        // Types 1 and 5 reach the channel not at all, type 2 arrives as a created role, and types
        // 3 and 4 arrive as updated roles.
        assertEquals(List.of("created r2", "updated r3", "updated r4"), sent);
        // Only the enter type (3) is reported, with firstLogin 0 because the level is 5.
        assertEquals(List.of("r3 0"), reports(1));
    }

    @Test
    public void firstLoginOnlyUpToLevelOne() throws Exception {
        submit(3, "a", "1");
        submit(3, "b", "2");
        submit(3, "c", "x");
        // Level "1" gives firstLogin 1, level "2" gives 0, and the non-numeric "x" also gives 0
        // instead of failing.
        assertEquals(List.of("a 1", "b 0", "c 0"), reports(3));
    }
}
