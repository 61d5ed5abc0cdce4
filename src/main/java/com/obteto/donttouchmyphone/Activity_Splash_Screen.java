/*
 * Shows the splash layout for five seconds, then opens MainActivity and finishes. Creating the
 * screen also starts the large-ad download, initialises OneSignal and, on the first launch, writes
 * the default preferences.
 */
package com.obteto.donttouchmyphone;

import TalraLor.FireBase_Large_Ads_Db;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.onesignal.OneSignal;

public class Activity_Splash_Screen extends AppCompatActivity {


    /**
     * Milliseconds the splash shows before MainActivity opens.
     */
    private static int SPLASH_TIME_OUT = 5000;


    SharedPreferences preferences;
    int app_start;
    int vib ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Constructing the loader starts the download; its results land in DataBase_Data statics,
        // so the instance is not kept.
        new FireBase_Large_Ads_Db(this);

        OneSignal.startInit(this).init();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        app_start = preferences.getInt("APPSTART", 0);

        // APPSTART reads 0 when it is absent, so these defaults are written once; VIB 1 turns
        // vibration on and SOUND_HP 1 selects the police siren in settings.
        if(app_start ==0) {
            updatePreferenceValue("VIB", 1);
            updatePreferenceValue("SOUND_HP", 1);
            updatePreferenceValue("APPSTART", 1);
        }

        // The Runnable runs on the main thread after SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back during the splash has finished it already; the main screen stays closed.
                if (isFinishing())
                    return;
                Intent i = new Intent(Activity_Splash_Screen.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);

    }


    /**
     * commit writes synchronously, so each of the three first-launch calls is saved before the
     * next one.
     */
    private void updatePreferenceValue(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
