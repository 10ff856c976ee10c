/*
 * Checks the launch path the game client takes. The application under test must be
 * QuickProxyApplication, with its proxy creation logged. DemoSplashActivity, once its delay has
 * passed, must start MainActivity and finish itself. The test then builds MainActivity from that
 * exact intent, so launch-time setup runs with what the splash passed on.
 */
package com.bratetor.maowan14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.u8.sdk.DemoSplashActivity;
import com.u8.sdk.QuickProxyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The game client starts from its launcher. Also the README's start command
 * (mvn test -Dtest=LaunchTest -Drobolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsOverToLauchActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuickProxyApplication);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "SDK onProxyCreate".equals(l.msg)));

        DemoSplashActivity splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
        // Advancing 3 s of main-looper time runs the splash's delayed handover without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
