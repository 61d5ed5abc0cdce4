/*
 * Runs a started service that arms the accelerometer and, on the first significant movement along
 * X or Y, plays a sound clip, vibrates, or does both. onStartCommand reads the intent extras into
 * fields that pick the clip and set the sound and vibration flags, then registers the listener.
 * onSensorChanged compares each reading with the previous one and calls startAlarm, which
 * unregisters the listener so the alarm fires once. When a finite stop index is given, a timer
 * task ends the alarm after the chosen interval, broadcasts ACTION_MAIN with SERVICE_STATUS false
 * and stops the service.
 */
package com.obteto.donttouchmyphone;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {

    MediaPlayer media;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;

    /**
     * Previous accelerometer reading; each event is compared with it and then overwrites it.
     */
    private float mLastX, mLastY, mLastZ;
    /**
     * False until the first event seeds the previous reading, so that first event never triggers
     * the alarm.
     */
    private boolean mInitialized;
    /**
     * A change smaller than this on an axis counts as no movement.
     */
    private final float NOISE = 2.0f;

    public AlarmService() {
        // Constructor
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Defaults for a new instance; onStartCommand may override the flags on each start.
        isVibrate = true;
        isRingtone = true;
        // The stop timer's first tick runs at once and only clears this flag, so the alarm lasts
        // one full interval.
        isFirst = true;
        mInitialized = false;
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system recreates the sticky service, the intent is null and the defaults apply.
        if (intent == null)
            intent = new Intent();

        // Index into stopIntervals; ENDLESS_STOP, which is also the default, means no timer ends
        // the alarm.
        stop = intent.getIntExtra("STOP", ENDLESS_STOP);
        sound_type = intent.getIntExtra("SOUND_HP", 2);
        vib_info = intent.getIntExtra("VIB", 2);
        alarm_type = intent.getIntExtra("ALARMTYPE", 2);

        switch(sound_type){
        case 1:
            isRingtone = true;
            media = MediaPlayer.create(getApplicationContext(), R.raw.polc);
            break;
        case 2:
            isRingtone = true;
            media = MediaPlayer.create(getApplicationContext(), R.raw.airhorn);
            break;
        case 3:
            isRingtone = true;
            media = MediaPlayer.create(getApplicationContext(), R.raw.chicken);
            break;
        default:
            break;
        }

        // Values other than 0 and 1, such as the default 2, leave isVibrate as it was, which is
        // true after onCreate.
        switch (vib_info) {
            case 0:
                isVibrate = false;
                break;
            case 1:
                isVibrate = true;
                break;

        }

        // ALARMTYPE 0 is the siren alone and 1 vibration alone; 2 keeps both as SOUND_HP and VIB
        // set them.
        switch (alarm_type) {
            case 0:
                isVibrate = false;
                break;
            case 1:
                isRingtone = false;
                break;
        }
        
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener stays registered until the first trigger in startAlarm() or until onDestroy.
        mSensorManager.registerListener(listener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // START_STICKY asks the system to restart the service with a null intent if it is killed.
        return START_STICKY;

    }

    SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!mInitialized) {
                // define current motion state values
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                mInitialized = true;
            } else {
                // extract motion data from current state change
                float deltaX = Math.abs(mLastX - x);
                float deltaY = Math.abs(mLastY - y);
                // mask out motion data which is not significant enough
                // the smaller the mask (NOISE) the more sensitive the detection
                if (deltaX < NOISE) deltaX = 0.0f;
                if (deltaY < NOISE) deltaY = 0.0f;
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                // trigger the alarm based on remaining motion data
                if (deltaX > deltaY) { // handle motion on x-Axis
                    startAlarm();
                } else if (deltaY > deltaX) { // handle motion on y-Axis
                    startAlarm();
                }
            }
        }
    };

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public void onDestroy() {

        // Unregistering here covers the case where the alarm never fired and the listener is still
        // registered.
        if (mSensorManager != null)
            mSensorManager.unregisterListener(listener);
        if (mTimer != null)
            mTimer.cancel();
        vibe.cancel();
        if (media.isPlaying())
            media.stop();
        media.release();

        stopSelf();

    }



    private void startAlarm() {
        // Unregistering first makes the alarm fire only once per start, so later movement does not
        // restart the sound or vibration.
        mSensorManager.unregisterListener(listener);
        if (mTimer != null)
            mTimer.cancel();
        // The pattern waits 0 ms, vibrates for 400 ms and pauses for 500 ms; repeat index 0 loops
        // it until vibe.cancel().
        long[] pattern = {0, 400, 500};
        if (isVibrate)
            vibe.vibrate(pattern, 0);
        if (isRingtone)
            if (!media.isPlaying())
                media.start();
        // Example: stop 1 gives 30000 ms, so the task runs at once and again 30 s later, when it
        // ends the alarm.
        if (stop < ENDLESS_STOP) {
            mTimer = new Timer();
            int interval = stopIntervals[stop];
            mTimer.scheduleAtFixedRate(new StopServiceTask(), 0, interval);
        }
    }

    /**
     * Runs on the Timer's own thread. Successive ticks toggle isFirst, and the second tick shuts
     * everything down.
     */
    class StopServiceTask extends TimerTask {
        @Override
        public void run() {
            if (isFirst) {
                isFirst = false;
            } else {
                isFirst = true;
                mTimer.cancel();
                vibe.cancel();
                if (media.isPlaying())
                    media.stop();
                // MainActivity's ACTION_MAIN receiver reads SERVICE_STATUS to reset its start
                // button.
                Intent i = new Intent(Intent.ACTION_MAIN).putExtra("SERVICE_STATUS", false);
                sendBroadcast(i);
                stopSelf();
            }
        }
    }

    private Timer mTimer = null;
    private Vibrator vibe;
    private boolean isFirst;
    private int stop;
    private boolean isVibrate;
    private boolean isRingtone;
    private int sound_type;
    private int vib_info;
    private int alarm_type;


    private final int ENDLESS_STOP = 3;
    /**
     * Alarm durations in milliseconds, indexed by the stop values 0 to 2.
     */
    final int[] stopIntervals = {10000, 30000, 60000};

}
