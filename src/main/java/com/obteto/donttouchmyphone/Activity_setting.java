/*
 * Settings screen. It loads a banner ad, restores the sound choice, start delay, stop delay and
 * vibration from the default SharedPreferences into the widgets, and writes each change back at
 * once. It publishes three image views as static fields before creating FireBase_Small_Ads_DB,
 * which fills them from ad_data_list. Tapping an image opens the store page for the package at the
 * same index. The start and stop indices 0 to 3 are shared by the stored values, the dialog item
 * arrays and the label switches, so all of these must stay in step.
 */
package com.obteto.donttouchmyphone;

import TalraLor.DataBase_Data;
import TalraLor.FireBase_Small_Ads_DB;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Activity_setting extends AppCompatActivity {

    public  CheckBox police_siren;
    public CheckBox horn;
    public CheckBox chicken;
    private AdView adView;
    private Dialog dialog;
    /**
     * Index 0 to 3 into startTimes, saved under START.
     */
    private int start;
    /**
     * Index 0 to 3 into stopTimes, saved under STOP; 3 means Endless.
     */
    private int stop ;
    /**
     * 1 is police siren, 2 is horn, 3 is chicken; any other value leaves every box unchecked.
     */
    private int sound_type;
    SharedPreferences preferences;
    TextView text_start_time;
    TextView text_end_time;
   /**
    * Order must match the label switches and the stored START and STOP indices; the dialogs show
    * these longer texts and the labels show short forms.
    */
   final CharSequence[] startTimes = {"10 seconds", "30 seconds", "1 minute", "5 minutes" };
  final   CharSequence[] stopTimes = {"10 seconds", "30 seconds", "1 minutes", "Endless" };
    int vib ;
    RelativeLayout relatv_starttime;
    RelativeLayout relatv_endtime;
    RelativeLayout rate_this_app;
    RelativeLayout more_apps;
    /**
     * Static so the small-ads loader can draw into them; each onCreate reassigns them, so they
     * point at the newest screen.
     */
    public static ImageView imgV1;
    public static ImageView imgV2;
    public static ImageView imgV3;
    SwitchCompat switchCompat;






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

      police_siren = (CheckBox) findViewById(R.id.check_police_siren) ;
     horn = (CheckBox) findViewById(R.id.checkBox_horn);
     chicken = (CheckBox) findViewById(R.id.checkBox_chicken);

     text_start_time =(TextView) findViewById(R.id.text_start_time);
     text_end_time = (TextView) findViewById(R.id.text_endtime);
     relatv_starttime = (RelativeLayout) findViewById(R.id.layout_startTime);
     relatv_endtime = (RelativeLayout) findViewById(R.id.layout_endtime);
      switchCompat = (SwitchCompat) findViewById(R.id.swtich_viberation);
        rate_this_app = (RelativeLayout) findViewById(R.id.layout_rate_app);
        // These assignments must come before the loader is created below, because its image loads
        // target these static views.
        imgV1 = (ImageView) findViewById(R.id.img_view_1);
        imgV2 = (ImageView) findViewById(R.id.img_view_2);
        imgV3 = (ImageView) findViewById(R.id.img_view_3);


        // The instance is not kept; nothing is fetched unless a network is connected.
        new FireBase_Small_Ads_DB(this);





        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Absent keys read as 0, which shows "10 sec" for both delays; SOUND_HP is normally 1
        // after the splash's first-launch defaults.
        start = preferences.getInt("START", 0);
        stop = preferences.getInt("STOP", 0);
        sound_type = preferences.getInt("SOUND_HP", 0);
        vib = preferences.getInt("VIB", 0);


        if(sound_type ==  1)
        {
            police_siren.setChecked(true);
        }

        if(sound_type ==  2)
        {
            horn.setChecked(true);
        }

        if(sound_type ==  3)
        {
            chicken.setChecked(true);
        }

//set values to start time
        switch (start)
        {
            // Values outside 0 to 3 match no case and leave the label text unchanged.
            case 0  :
                text_start_time.setText("10 sec");
                break;

            case 1 :
                text_start_time.setText("30 sec");
                break;

            case 2 :
                text_start_time.setText("1 min");
                break;

            case 3  :
                text_start_time.setText("5 min");
                break;
        }

       //set values to stop time
        switch (stop)
        {
            // The same mapping as the start label, except that 3 shows "Endless".
            case 0  :
                text_end_time.setText("10 sec");
                break;

            case 1 :
                text_end_time.setText("30 sec");
                break;

            case 2 :
                text_end_time.setText("1 min");
                break;

            case 3  :
                text_end_time.setText("Endless");
                break;
        }


//updating switch Compact when activity starts again
        if(vib == 1)
        {
            // Only 1 counts as on. The check-change listener is attached further down, so
            // restoring the state here writes nothing back.
            switchCompat.setChecked(true);
        }
        else
        {
            switchCompat.setChecked(false);
        }



        //imagesView listeners
        imgV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the web URL. This needs ad_data_list loaded with at least one
                // entry when tapped.
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + DataBase_Data.ad_data_list.get(0).getPackage_name())));
                }catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + DataBase_Data.ad_data_list.get(0).getPackage_name())));
                }
            }
        });
        // Same as the first image, using entry 1.
        imgV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + DataBase_Data.ad_data_list.get(1).getPackage_name())));

                }catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + DataBase_Data.ad_data_list.get(1).getPackage_name())));
                }
            }
        });
        // Same as the first image, using entry 2.
        imgV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + DataBase_Data.ad_data_list.get(2).getPackage_name())));

                }catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + DataBase_Data.ad_data_list.get(2).getPackage_name())));
                }
            }
        });

        //open this app's store page for rating
        rate_this_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Uses this app's own package name instead of an ad entry.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" +getApplication().getPackageName())));

                }catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getApplication().getPackageName())));
                }

            }
        });


        //listen for state change of switch.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once: 1 when checked, 0 when not.
                if (isChecked) {
                    updatePreferenceValue("VIB" , 1);
                } else {
                    updatePreferenceValue("VIB" , 0);
                }

            }
        });


        //start time listener
        relatv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so it preselects the current start index.
                dialog = onCreateStartTimeDialog();
                dialog.show();
            }
        });

        //on stop time listener
        relatv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = onCreateStopTimeDialog();
                dialog.show();

            }
        });

    }



    /**
     * Each click forces the clicked box checked, even when the click had unchecked it, so exactly
     * one stays checked afterwards. It stores 1, 2 or 3 to match the restore in onCreate; other
     * view ids do nothing.
     */
    public void itemClicked(View v) {
        //keep only the clicked sound checkbox checked and store the choice



        switch(v.getId()) {
            case R.id.check_police_siren:

                police_siren.setChecked(true);
                updatePreferenceValue("SOUND_HP" , 1);
                horn.setChecked(false);
                chicken.setChecked(false);
                break;

            case R.id.checkBox_horn:
                horn.setChecked(true);
                updatePreferenceValue("SOUND_HP" , 2);
                police_siren.setChecked(false);
                chicken.setChecked(false);



                break;


            case R.id.checkBox_chicken:
                chicken.setChecked(true);
                updatePreferenceValue("SOUND_HP" , 3);
                police_siren.setChecked(false);
                horn.setChecked(false);
                break;

        }
    }

        /* Called when the user clicks the startTime button */
        public Dialog onCreateStartTimeDialog() {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // which is the tapped index 0 to 3. It updates the field, the label and START, then
            // closes the dialog at once, so there is no confirm step.
            builder.setTitle("Start After")
                    .setSingleChoiceItems(startTimes,start, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            start = which;

                            switch (start)
                            {
                                case 0  :
                                    text_start_time.setText("10 sec");
                                    break;

                                case 1 :
                                    text_start_time.setText("30 sec");
                                    break;

                                case 2 :
                                    text_start_time.setText("1 min");
                                    break;

                                case 3  :
                                    text_start_time.setText("5 min");
                                    break;

                            }
                            // Saved after the label so both reflect the same index.
                            updatePreferenceValue("START" , start );
                            dialog.dismiss();
                        }
                    });
            return builder.create();
        }

       //on stop time button
        public Dialog onCreateStopTimeDialog() {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Same flow as the start dialog, for stop; index 3 shows "Endless" and is saved under
            // STOP.
            builder.setTitle("Stop After")
                    .setSingleChoiceItems(stopTimes, stop, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The 'which' argument contains the index position
                            // of the selected item
                            stop = which;
                            switch (stop)
                            {
                                case 0  :
                                    text_end_time.setText("10 sec");
                                    break;

                                case 1 :
                                    text_end_time.setText("30 sec");
                                    break;

                                case 2 :
                                    text_end_time.setText("1 min");
                                    break;

                                case 3  :
                                    text_end_time.setText("Endless");
                                    break;
                            }

                            updatePreferenceValue("STOP" , stop);
                            dialog.dismiss();
                        }
                    });
            return builder.create();
        }




    /**
     * commit writes synchronously on the calling thread, here the UI thread.
     */
    private void updatePreferenceValue(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    @Override
    protected void onRestart() {
        // Nothing is reloaded here; the widgets keep the state set since onCreate.
        super.onRestart();
    }
}
