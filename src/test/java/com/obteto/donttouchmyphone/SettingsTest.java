/*
 * A Robolectric test of the settings screen, opened from the main screen's menu. It changes the
 * sound, start time, end time and vibration, checks each stored value, and then resumes the main
 * screen to see that its labels and the next arming use the new values. The rate link is also
 * checked to open the app's own store page.
 */
package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicking the menu item makes the main screen start Activity_setting; AppHost.next then
     * builds that activity.
     */
    static Activity_setting openSettings(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return (Activity_setting) AppHost.next(main);
    }

    @Test
    public void changesMadeInSettingsAreStoredShownAndUsedByTheNextArming() throws Exception {
        MainActivity main = MainActivityTest.open();
        Activity_setting settings = openSettings(main);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // Index i in this array corresponds to SOUND_HP value i + 1, so police siren is 1, horn 2
        // and chicken 3.
        CheckBox[] sounds = {(CheckBox) settings.findViewById(R.id.check_police_siren),
                (CheckBox) settings.findViewById(R.id.checkBox_horn),
                (CheckBox) settings.findViewById(R.id.checkBox_chicken)};
        SwitchCompat vibration = (SwitchCompat) settings.findViewById(R.id.swtich_viberation);
        assertTrue(sounds[0].isChecked());
        assertTrue(vibration.isChecked());
        assertEquals("10 sec", MainActivityTest.text(settings, R.id.text_start_time));

        // The order 2, 0, 1 checks that each sound check box acts like a radio button, leaving
        // only the clicked one checked.
        for (int sound : new int[] {2, 0, 1}) {
            sounds[sound].performClick();
            assertEquals(sound + 1, preferences.getInt("SOUND_HP", -1));
            for (int other = 0; other < 3; other++) {
                assertEquals(other == sound, sounds[other].isChecked());
            }
        }

        // Start item 2 is stored as START 2; the settings screen shows it as "1 min" and the main
        // screen as "After 1 minute".
        assertEquals("1 min", MainActivityTest.choose(settings, R.id.layout_startTime, R.id.text_start_time, 2));
        assertEquals("Endless", MainActivityTest.choose(settings, R.id.layout_endtime, R.id.text_endtime, 3));
        assertEquals(2, preferences.getInt("START", -1));
        assertEquals(3, preferences.getInt("STOP", -1));
        vibration.performClick();
        assertEquals(0, preferences.getInt("VIB", -1));

        settings.findViewById(R.id.layout_rate_app).performClick();
        assertEquals(Uri.parse("market://details?id=com.obteto.donttouchmyphone"),
                shadowOf(settings).getNextStartedActivity().getData());

        // The main screen stays underneath settings, so resuming it is expected to reload its
        // labels from the stored values.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("After 1 minute", MainActivityTest.text(main, R.id.txtStart));
        assertEquals("Endless", MainActivityTest.text(main, R.id.txtStop));
        main.findViewById(R.id.imgAction).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(main.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(3, service.getIntExtra("STOP", -1));
        assertEquals(2, service.getIntExtra("SOUND_HP", -1));
        assertEquals(0, service.getIntExtra("VIB", -1));
        // Start index 2 puts the trigger 60000 ms after the tap, checked within 1000 ms.
        assertEquals(System.currentTimeMillis() + 60000, alarm.getTriggerAtMs(), 1000);
    }
}
