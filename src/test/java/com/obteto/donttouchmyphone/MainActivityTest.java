package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() throws Exception {
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(5));
        return (MainActivity) AppHost.next(splash);
    }

    private static String choose(Activity activity, int row, int label, int item) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return ((TextView) activity.findViewById(label)).getText().toString();
    }

    @Test
    public void choicesShowInTheirLabelsAndAreStored() throws Exception {
        MainActivity main = open();
        assertEquals("Police Siren And Vibration", text(main, R.id.txtAlarmType));
        assertEquals("Vibration", choose(main, R.id.alarmtype, R.id.txtAlarmType, 1));
        assertEquals("After 5 minutes", choose(main, R.id.start_time, R.id.txtStart, 3));
        assertEquals("After 30 seconds", choose(main, R.id.stop_time, R.id.txtStop, 1));
        assertEquals("Endless", choose(main, R.id.stop_time, R.id.txtStop, 3));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(1, preferences.getInt("ALARMTYPE", -1));
        assertEquals(3, preferences.getInt("START", -1));
        assertEquals(3, preferences.getInt("STOP", -1));

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Vibration", text(again, R.id.txtAlarmType));
        assertEquals("After 5 minutes", text(again, R.id.txtStart));
        assertEquals("Endless", text(again, R.id.txtStop));
    }

    @Test
    public void moreAppsOpensTheDevelopersStorePage() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.more_apps).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://developer?id=Example+Developer"), intent.getData());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
