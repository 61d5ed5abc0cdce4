/*
 * Robolectric tests of the splash screen that the launcher opens. On the first run it stores the
 * defaults VIB, SOUND_HP and APPSTART as 1 and, exactly five seconds later, starts MainActivity
 * and finishes itself. On later runs, marked by APPSTART being 1, it keeps the values already
 * stored.
 */
package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchStoresDefaultsThenOpensTheMainScreenAfterFiveSeconds() throws Exception {
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof Activity_Splash_Screen);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals(1, preferences.getInt("VIB", 0));
        assertEquals(1, preferences.getInt("SOUND_HP", 0));
        assertEquals(1, preferences.getInt("APPSTART", 0));

        // At 4.9 s nothing has started yet, and the last 100 ms brings the switch, which pins the
        // delay at 5 s.
        AppHost.pass(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        AppHost.pass(Duration.ofMillis(100));
        assertTrue(AppHost.next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchKeepsChangedValues() throws Exception {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place before the splash reads them.
        preferences.edit().putInt("APPSTART", 1).putInt("VIB", 0).putInt("SOUND_HP", 3).commit();
        AppHost.launch();
        assertEquals(0, preferences.getInt("VIB", -1));
        assertEquals(3, preferences.getInt("SOUND_HP", -1));
    }
}
