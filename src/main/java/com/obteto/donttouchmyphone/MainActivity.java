/*
 * Main screen that lets the user pick an alarm type, a start delay and a stop duration, keeps each
 * choice in the default SharedPreferences, and arms or disarms AlarmService. Tapping imgAction
 * while idle shows a notification and schedules the service through AlarmManager after the chosen
 * delay. Tapping again, destroying the activity, or receiving the service's ACTION_MAIN broadcast
 * goes through stopAlarmService, which cancels the pending start, stops the service and clears the
 * notification. The started flag decides which of these a tap does, and setOptions keeps the three
 * labels in step with the start, stop and alarmType indexes.
 */
package com.obteto.donttouchmyphone;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    /**
     * Labels for the start, stop and alarmType indexes. startTimes lines up with startIntervals,
     * and the last stopTimes entry, index 3, equals AlarmService's ENDLESS_STOP.
     */
    final CharSequence[] startTimes = {"10 seconds", "30 seconds", "1 minute", "5 minutes"};
    final CharSequence[] stopTimes = {"10 seconds", "30 seconds", "1 minutes", "Endless"};
    final CharSequence[] alarmTypes = {"Police Siren", "Vibration", "Police Siren And Vibration"};

    /**
     * Start delays in seconds, indexed by start; for example, index 2 waits 60 s.
     */
    final int[] startIntervals = {10, 30, 60, 300};

    private AdView adView;
    private ImageView imgAction;
    private RelativeLayout more_apps;
    Bitmap bitmap;
    private TextView txtStart, txtStop, txtAlarmType;
    /**
     * Kept so stopAlarmService can cancel the scheduled start before it fires.
     */
    private PendingIntent pendingIntent;
    /**
     * True while an alarm is armed or running; it decides what the next tap on imgAction does.
     */
    private boolean started;
    private BroadcastReceiver mReceiver ;

    /**
     * Indexes into the arrays above, loaded from and saved to preferences under START, STOP and
     * ALARMTYPE.
     */
    private int start, stop, alarmType;
    public static ImageView interstitial_img;

    SharedPreferences preferences;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.
                getDefaultSharedPreferences(this);

        started = false;
        // The defaults are index 0 for start and stop and 2, siren and vibration, for alarmType.
        start = preferences.getInt("START", 0);
        stop = preferences.getInt("STOP", 0);
        alarmType = preferences.getInt("ALARMTYPE", 2);

        // Must run after the three indexes are loaded, since it uses them to index the label
        // arrays.
        setOptions();

        more_apps = (RelativeLayout) findViewById(R.id.more_apps);
        imgAction = (ImageView) findViewById(R.id.imgAction);
        RelativeLayout layout = null;

        imgAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!started) {
                    started = true;

                    imgAction.setImageResource(R.drawable.stop);
                    showNotification();

                    Intent intent = new Intent(MainActivity.this, AlarmService.class);
                    // AlarmService reads STOP, ALARMTYPE, SOUND_HP and VIB; the sound and
                    // vibration stored by settings go with AlarmService's defaults when unset.
                    intent.putExtra("START", start);
                    intent.putExtra("STOP", stop);
                    intent.putExtra("ALARMTYPE", alarmType);
                    intent.putExtra("SOUND_HP", preferences.getInt("SOUND_HP", 2));
                    intent.putExtra("VIB", preferences.getInt("VIB", 2));
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 so
                    // that the new extras are used; FLAG_ONE_SHOT lets it be sent only once.
                    pendingIntent = PendingIntent.getService(
                            MainActivity.this, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT
                                    | PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Example: start 3 adds 300 s, so the service starts five minutes after the
                    // tap; RTC_WAKEUP wakes the device for it.
                    calendar.add(Calendar.SECOND, startIntervals[start]);
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(), pendingIntent);
                } else {
                    started = false;
                    stopAlarmService();
                }
            }
        });

        layout = (RelativeLayout) findViewById(R.id.alarmtype);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = onCreateAlarmTypeDialog();
                dialog.show();
            }
        });

        layout = (RelativeLayout) findViewById(R.id.start_time);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = onCreateStartTimeDialog();
                dialog.show();
            }
        });

        layout = (RelativeLayout) findViewById(R.id.stop_time);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = onCreateStopTimeDialog();
                dialog.show();
            }
        });


        more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the developer page in the store app, falling back to the web page when
                    // no app handles the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });

        // Look up the AdView as a resource and load a request.
        adView = (AdView) findViewById(R.id.adView);
        // The emulator is registered as a test device, so it receives test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Ending the activity also disarms or stops the alarm and removes the notification.
        stopAlarmService();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Settings stores START and STOP too, so they are taken up again when this screen returns.
        start = preferences.getInt("START", 0);
        stop = preferences.getInt("STOP", 0);
        // Refreshes the labels; alarmType is read only in onCreate and changed only through its
        // dialog, so it is not reread here.
        setOptions();

        // A new receiver is registered on every resume to catch the service's ACTION_MAIN
        // broadcast, in place of the one before; the last one goes at onDestroy.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new  BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The service sends false, so the button returns to start and the next tap arms a
                // new alarm.
                started = intent.getBooleanExtra("SERVICE_STATUS", false);
                stopAlarmService();
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }

    public void testing_testing() {
        Toast.makeText(this, "how are you", Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Activity_setting.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the label views on each call, and its call in onCreate sets them before any dialog
     * writes to them.
     */
    private void setOptions() {
        txtAlarmType = (TextView) findViewById(R.id.txtAlarmType);
        txtAlarmType.setText(alarmTypes[alarmType]);

        txtStart = (TextView) findViewById(R.id.txtStart);
        txtStart.setText("After " + startTimes[start]);

        txtStop = (TextView) findViewById(R.id.txtStop);

        // Index 3 shows Endless without the After prefix; for example, stop 1 shows After 30
        // seconds.
        if (stop == stopTimes.length - 1) {
            txtStop.setText(stopTimes[stop]);

        } else {
            txtStop.setText("After " + stopTimes[stop]);

        }
    }

    public void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification brings MainActivity back.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Create Notification using NotificationCompat.Builder
        Notification mNotification = new NotificationCompat.Builder(this)

                // Set Title
                .setContentTitle("Phone Alarm is running")
                .setTicker("Phone Alarm is starting")

                // Set When
                .setWhen(System.currentTimeMillis())
                // Set PendingIntent into Notification
                .setContentIntent(pIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                // Set Icon
                .setSmallIcon(R.drawable.ic_launcher).build();

        // Create Notification Manager
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is the id that stopAlarmService removes through cancelNotification(0).
        notificationManager.notify(0, mNotification);
    }

    public void cancelNotification(int notificationId) {
        if (Context.NOTIFICATION_SERVICE != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
            nMgr.cancel(notificationId);
        }
    }

    private void updatePreferenceValue(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        // commit writes synchronously, so the value is stored before onResume reads it back.
        edit.commit();
    }

    private void stopAlarmService() {
        // Resets the button image whether or not an alarm was armed.
        imgAction.setImageResource(R.drawable.start);
        AlarmManager alarmManager = (AlarmManager) getSystemService(
                ALARM_SERVICE);
        // Null until the first arm. Cancelling only removes a start that has not fired yet, so the
        // stopService call below ends a service that is already running.
        if (pendingIntent != null)
            alarmManager.cancel(pendingIntent);

        stopService(new Intent(this, AlarmService.class));

        cancelNotification(0);
    }

    /**
     * Preselects the current alarmType. A pick updates the field, the label and the stored
     * ALARMTYPE, which the next arm reads.
     */
    public Dialog onCreateAlarmTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alarm Type")
                .setSingleChoiceItems(alarmTypes, alarmType,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                alarmType = which;
                                txtAlarmType.setText(alarmTypes[alarmType]);

                                updatePreferenceValue("ALARMTYPE", alarmType);
                                dialog.dismiss();
                            }
                        });
        return builder.create();
    }

    /**
     * Works like the alarm type dialog, for the start delay index stored as START.
     */
    public Dialog onCreateStartTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Start After").setSingleChoiceItems(startTimes, start,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start = which;
                        txtStart.setText("After " + startTimes[start]);
                        updatePreferenceValue("START", start);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Works like the alarm type dialog, for the stop index stored as STOP, and labels index 3
     * Endless without the After prefix.
     */
    public Dialog onCreateStopTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Stop After").setSingleChoiceItems(stopTimes, stop,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stop = which;
                        if (stop == stopTimes.length - 1) {
                            txtStop.setText(stopTimes[stop]);
                        } else {
                            txtStop.setText("After " + stopTimes[stop]);
                        }
                        updatePreferenceValue("STOP", stop);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }
}
