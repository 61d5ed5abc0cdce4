package com.obteto.donttouchmyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The host's part: starts the app from its launcher activity, as a phone does, under Robolectric. */
class AppHost {

    /** Starts the launcher activity that the manifest names. */
    static Activity launch() throws Exception {
        // Reads the MAIN/LAUNCHER activity from the manifest; with none this is null and start
        // fails.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity that {@code from} asked for last, as the system would. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent and gives null when none was started.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the given time pass on the main thread. */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static Activity start(Intent intent) throws Exception {
        // Only an explicit intent has a component to load.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
