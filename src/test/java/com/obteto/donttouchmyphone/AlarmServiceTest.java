/*
 * Robolectric tests of AlarmService. A test arms the main screen, takes the intent saved in the
 * PendingIntent of the alarm that was scheduled, and starts the service with it directly. It then
 * feeds readings from a simulated accelerometer and checks the shadow vibrator, the service's
 * MediaPlayer and, after the alarm stops, the main screen's button.
 */
package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = context.getSystemService(SensorManager.class);
    private final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    /** The phone's part: an accelerometer, and clips that MediaPlayer can play. */
    @Before
    public void phone() {
        // Robolectric's SensorManager has no sensors by default, so without this the service would
        // find no accelerometer to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Gives every data source a 1000 ms clip that prepares with no delay; Robolectric's
        // MediaPlayer fails on any source it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void move(float x, float y, float z) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(1).build());
    }

    /** Arms the main screen and runs the service that the alarm then starts. */
    private AlarmService armed(MainActivity main) {
        main.findViewById(R.id.imgAction).performClick();
        AlarmManager alarmManager = main.getSystemService(AlarmManager.class);
        // The alarm's PendingIntent holds the service intent along with the extras the main screen
        // put on it.
        Intent intent = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
        return Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void movementSetsOffTheAlarmWhichStopsAfterTenSecondsAndResetsTheMainScreen() throws Exception {
        MainActivity main = MainActivityTest.open();
        AlarmService service = armed(main);
        // The first reading sets the rest position. A second reading that moves x and y by 1.9 and
        // z by about 10.2 is expected to leave the alarm silent, while x moving by 5 sets it off.
        move(0, 0, 9.8f);
        move(1.9f, 1.9f, 20);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(service.media.isPlaying());

        move(5, 0, 9.8f);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern waits 0 ms, vibrates 400 ms and pauses 500 ms; repeat index 0 loops it from
        // the start until it is cancelled.
        assertArrayEquals(new long[] {0, 400, 500}, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(service.media.isPlaying());

        // The ten-second stop is waited out in real time, polling every 100 ms for up to 15 s,
        // because it does not run off the paused main looper clock.
        long deadline = System.currentTimeMillis() + 15000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(service.media.isPlaying());
        // The main screen's reset is posted to the main thread, so it shows only after the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView action = (ImageView) main.findViewById(R.id.imgAction);
        assertEquals(R.drawable.start, shadowOf(action.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void alarmTypeLeavesOutVibrationOrSound() throws Exception {
        MainActivity main = MainActivityTest.open();
        // Type 0 is expected to sound without vibrating, and type 1 to vibrate without sound.
        for (int type = 0; type <= 1; type++) {
            MainActivityTest.choose(main, R.id.alarmtype, R.id.txtAlarmType, type);
            AlarmService service = armed(main);
            move(0, 0, 0);
            move(0, 5, 0);
            assertEquals(type == 0, service.media.isPlaying());
            assertEquals(type == 1, shadowOf(vibrator).isVibrating());
            // Destroying the service ends the alarm, and the second click disarms the main screen,
            // so the next pass's click arms it again.
            service.onDestroy();
            main.findViewById(R.id.imgAction).performClick();
        }
    }

    @Test
    public void restartedWithoutAnIntentTheServiceArmsWithItsDefaults() {
        // A null intent is what the system passes when it restarts a sticky service; the service
        // must then fall back to both sound and vibration.
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        service.onStartCommand(null, 0, 1);
        move(0, 0, 0);
        move(5, 0, 0);
        assertTrue(service.media.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
