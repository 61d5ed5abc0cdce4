/*
 * Stores the Context passed to its constructor in a public field.
 */
package TalraLor;

import android.content.Context;

public class FireBase_Display_Interstitial {
    public  Context context;
    Thread thr;
    public FireBase_Display_Interstitial(Context context)
    {
        this.context = context;
    }

    public void run_thread()
    {

    }
}
