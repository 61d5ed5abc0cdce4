/*
 * Reads the My_Ads node of the Firebase Realtime Database and copies each record under
 * Large_Ads/Potrait_Ad into DataBase_Data.ad_interstials_list. The constructor first checks for a
 * connected network and only then registers a value listener. The listener runs on each data
 * change, rebuilds the list from scratch and sets potrait_ad_child_count. When the third record is
 * added, counting across all calls, it takes the database client offline.
 */
package TalraLor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FireBase_Large_Ads_Db {

        public Context context;
        public DatabaseReference database_ref;

        /**
         * Counts entries added across every listener call and is never reset, so entry_count == 3
         * matches only once.
         */
        public int entry_count = 0;



        public  FireBase_Large_Ads_Db(Context context)
        {
            this.context = context;
            // With no connected network, no listener is registered and the shared list and count
            // are left untouched.
            if (isNetworkAvailable() == true) {
                Download_DataBase();
            }
        }

        public void Download_DataBase()
        {
            // Listens at the My_Ads root, so each snapshot carries the whole subtree and Large_Ads
            // is read from it.
            database_ref = FirebaseDatabase.getInstance().getReference("My_Ads");

            ValueEventListener listener = new ValueEventListener()
            {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot != null)
                    {
                        if(dataSnapshot.getChildren() != null)
                        {
                            Log.d("Large" , "large 1");
                            // Without a Large_Ads child, neither the count nor the list changes.
                            if(dataSnapshot.child("Large_Ads").exists())
                            {
                                // Three is subtracted to match the three key names skipped in the
                                // loop below; for example, 7 children including those three keys
                                // give 4.
                                DataBase_Data.potrait_ad_child_count = dataSnapshot.child("Large_Ads").child("Potrait_Ad").getChildrenCount()-3;

                                Log.d("Large" , "large large 2 " +DataBase_Data.potrait_ad_child_count);

                                // A fresh list on each callback, so records from an earlier
                                // callback are replaced, not appended.
                                DataBase_Data.ad_interstials_list = new ArrayList<DataBase_Data>();
                                for(DataSnapshot snap: dataSnapshot.child("Large_Ads").child("Potrait_Ad").getChildren()) {

                                    // Any key that contains one of these three names is skipped as
                                    // a field, not a record; every other child must hold all three
                                    // fields.
                                    if(!snap.getKey().contains("ad_status") && !snap.getKey().contains("image_path") && !snap.getKey().contains("package_name")) {


                                        Log.d("Large", "large 3");
                                        Log.d("message", "true ustad");

                                        String package_name ;
                                        String image_path;
                                        boolean status;

                                        // getValue returns null for a missing child, so a record
                                        // without package_name or image_path throws here and ends
                                        // this callback.
                                        package_name = snap.child("package_name").getValue(String.class).toString();
                                        image_path = snap.child("image_path").getValue(String.class).toString();
                                        // Unboxing a missing ad_status also throws.
                                        status = snap.child("ad_status").getValue(boolean.class);

                                        DataBase_Data.ad_interstials_list.add(new DataBase_Data(package_name, image_path, status));


                                        entry_count = entry_count + 1;

                                        Log.d("Downlaoded Data", "Data bawa" + image_path);

                                        if(entry_count == 3)
                                        {
                                            // goOffline disconnects the whole Realtime Database
                                            // client, so other listeners on it stop receiving
                                            // updates too.
                                            database_ref.goOffline();
                                        }
                                    }
                                    else
                                    {
                                        Log.d("mordor" , "mordor 1");
                                    }
                                }
                            }
                        }
                    }
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // The listener stays attached; it fires once with the current data and again on each
            // later change.
            database_ref.addValueEventListener(listener);
        }


        /**
         * True only when there is active network info and it reports a connection.
         */
        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }
