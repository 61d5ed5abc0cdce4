package TalraLor;

import android.content.Context;
import android.util.Log;

import com.slmyldz.random.Randoms;

import es.dmoral.prefs.Prefs;

/**
 * Picks a number in 1..max that differs from the one stored last time under KEY_RANDOM, unless
 * max is 1.
 */
public class Random_Generators {

    public Context context;

    public int min = 1;
    public int max ;

    public int last_stored;

    public Random_Generators(Context context)
    {
        this.context = context;
        last_stored = Prefs.with(context).readInt("KEY_RANDOM");

        // Zero means nothing was stored yet; 2 is written and is what the first draw must avoid.
        if(last_stored == 0)
        {
            Prefs.with(context).writeInt("KEY_RANDOM" , 2);
            last_stored = 2;
        }


    }

    /**
     * Draws again while the draw equals last_stored; when the range holds a single value, that
     * value is taken.
     */
    public int generate_random()
    {

        int rand = random_num();

        // last_stored follows each write, so every call compares with the number stored last.
        if(rand == last_stored && max > min) {
               rand = generate_random();
        }
        else
        {
            Prefs.with(context).writeInt("KEY_RANDOM", rand);
            last_stored = rand;
        }

        return rand;
    }

    public int random_num() {
        Log.d("hello" , "hello max 1 "+DataBase_Data.potrait_ad_child_count );
        // Until the large ads have loaded, the count is 0 and the range falls back to 1..2.
        max = (int) DataBase_Data.potrait_ad_child_count ;
        if(max==0)
        {
            max = 2;
        }

        Log.d("hello" , "hello max 2 "+max );

        return Randoms.Integer(min, max);
    }
}
