/*
 * Robolectric tests of the main screen, reached the way a user would reach it: launcher,
 * five-second splash, then MainActivity. The tests cover the choice dialogs and their stored
 * indexes, the "more apps" link with its web fallback, and the arm/disarm toggle that schedules
 * the AlarmService alarm and shows a notification. The helpers open, choose and text are shared
 * with the other test classes.
 */
package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * AppHost.next starts the activity that the splash requested after its five-second delay.
     */
    static MainActivity open() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(5));
        return (MainActivity) AppHost.next(splash);
    }

    /**
     * Taps a row, picks the item at the given index in the dialog that opens, and returns the text
     * the matching label then shows.
     */
    static String choose(Activity activity, int row, int label, int item) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return ((TextView) activity.findViewById(label)).getText().toString();
    }

    @Test
    public void choicesShowInTheirLabelsAndAreStored() throws Exception {
        MainActivity main = open();
        // With nothing stored yet, the alarm type label shows the default type, which is index 2
        // (see the ALARMTYPE extra below).
        assertEquals("Police Siren And Vibration", text(main, R.id.txtAlarmType));
        assertEquals("Vibration", choose(main, R.id.alarmtype, R.id.txtAlarmType, 1));
        assertEquals("After 5 minutes", choose(main, R.id.start_time, R.id.txtStart, 3));
        assertEquals("After 30 seconds", choose(main, R.id.stop_time, R.id.txtStop, 1));
        assertEquals("Endless", choose(main, R.id.stop_time, R.id.txtStop, 3));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(1, preferences.getInt("ALARMTYPE", -1));
        assertEquals(3, preferences.getInt("START", -1));
        assertEquals(3, preferences.getInt("STOP", -1));

        // A fresh MainActivity, created without the splash, must read back the three stored
        // indexes into its labels.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Vibration", text(again, R.id.txtAlarmType));
        assertEquals("After 5 minutes", text(again, R.id.txtStart));
        assertEquals("Endless", text(again, R.id.txtStop));
    }

    @Test
    public void moreAppsOpensTheDevelopersStorePageOrElseItsWebPage() throws Exception {
        MainActivity main = open();
        // Robolectric records any started intent by default, so the first tap yields the market
        // link whether or not an app can open it.
        main.findViewById(R.id.more_apps).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://developer?id=Example+Developer"), intent.getData());

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The market link has no handler, so the app must fall back to
        // the web page, for which a browser is registered.
        shadowOf(main.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        main.findViewById(R.id.more_apps).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void tapsArmThenDisarmTheAlarm() throws Exception {
        MainActivity main = open();
        // Start item 1 is expected to mean 30 seconds, as the trigger time checked below shows.
        choose(main, R.id.start_time, R.id.txtStart, 1);
        ImageView action = (ImageView) main.findViewById(R.id.imgAction);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        // The time is taken before the tap, and the trigger time is checked against now + 30000 ms
        // within 1000 ms.
        long now = System.currentTimeMillis();

        action.performClick();
        assertEquals(R.drawable.stop, shadowOf(action.getDrawable()).getCreatedFromResId());
        assertNotNull(shadowOf(notifications).getNotification(0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 30000, alarm.getTriggerAtMs(), 1000);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // These are the defaults: STOP 0, sound 1, vibration on and alarm type 2.
        assertEquals(0, service.getIntExtra("STOP", -1));
        assertEquals(1, service.getIntExtra("SOUND_HP", -1));
        assertEquals(1, service.getIntExtra("VIB", -1));
        assertEquals(2, service.getIntExtra("ALARMTYPE", -1));

        // A second tap cancels the alarm and removes notification 0, so the button acts as a
        // toggle.
        action.performClick();
        assertEquals(R.drawable.start, shadowOf(action.getDrawable()).getCreatedFromResId());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(notifications).getNotification(0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
