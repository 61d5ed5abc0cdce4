package com.obteto.donttouchmyphone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): launches the app from its launcher activity over the sample data in
 * stubs/sample, lets the splash pass and prints the screen then in front. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Paths are relative to the working directory, which must hold the stubs folder.
        System.setProperty("firebase.database.file", "stubs/sample/database.json");
        System.setProperty("firebase.storage.dir", "stubs/sample/storage");
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(5));
        Activity front = AppHost.next(splash);
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown leaves out text views that are hidden or inside a hidden parent; groups are
        // walked depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
