/*
 * Loads the Small_Ads records from My_Ads into DataBase_Data.ad_data_list and shows the first
 * three images in the settings screen's static image views. The constructor checks for a network
 * and registers a value listener. Each data change rebuilds the list. When the running record
 * count reaches 3, the listener takes the database offline and calls the three image loaders in
 * order. Each loader reads one fixed index (0, 1 or 2), fetches the matching PNG from Firebase
 * Storage through Glide and draws it into Activity_setting.imgV1, imgV2 or imgV3. Those views must
 * be assigned before the images arrive.
 */
package TalraLor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obteto.donttouchmyphone.Activity_setting;
import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

public class FireBase_Small_Ads_DB {

    public Context context;
    public DatabaseReference database_ref;
    /**
     * Counts across callbacks and is never reset, so the image loads fire only the first time the
     * total reaches 3.
     */
    public int entry_count = 0;

    public  FireBase_Small_Ads_DB(Context context)
    {
        this.context = context;
        // With no connected network, nothing is registered and ad_data_list keeps its earlier
        // value.
        if (isNetworkAvailable() == true) {
            Download_DataBase();
        }
    }

    public void Download_DataBase()
    {
        database_ref = FirebaseDatabase.getInstance().getReference("My_Ads");
        ValueEventListener listener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot != null)
                {
                    if(dataSnapshot.getChildren() != null)
                    {
                        // Without a Small_Ads child, nothing is updated.
                        if(dataSnapshot.child("Small_Ads").exists())
                        {
                        // A new list on each callback; earlier entries are dropped.
                        DataBase_Data.ad_data_list = new ArrayList<DataBase_Data>();
                        // Unlike the large loader, every child is taken as a record and must hold
                        // package_name, image_path and ad_status.
                        for(DataSnapshot snap: dataSnapshot.child("Small_Ads").getChildren()) {

                                Log.d("message", "true ustad");
                                String package_name ;
                                String image_path;

                                boolean status;

                                // A missing string field makes getValue return null and toString
                                // throw; a missing ad_status throws on unboxing.
                                package_name = snap.child("package_name").getValue(String.class).toString();
                                image_path = snap.child("image_path").getValue(String.class).toString();
                                status = snap.child("ad_status").getValue(boolean.class);

                                DataBase_Data.ad_data_list.add(new DataBase_Data(package_name, image_path, status));

                                entry_count = entry_count + 1;

                                Log.d("Downlaoded Data", "Data bawa" + image_path);

                                if(entry_count == 3)
                                {

                                    // Going offline affects only the Realtime Database client; the
                                    // image fetches below use Firebase Storage.
                                    database_ref.goOffline();

                                    // The first time the count reaches 3 within one callback, the
                                    // list holds exactly indices 0 to 2.
                                    Download_Image_one();
                                    Download_Image_two();
                                    Download_Image_three();

                                }
                        }
                    } }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        database_ref.addValueEventListener(listener);
    }




    /**
     * Runs only when entry 0's status is true; otherwise imgV1 keeps what it shows. The path is
     * image_path plus ".png" under the bucket root, so "banner" becomes banner.png.
     * FirebaseImageLoader lets Glide fetch the StorageReference directly.
     */
    public void Download_Image_one()
    {
        if(DataBase_Data.ad_data_list.get(0).ad_status == true) {
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl("gs://ad-bucket.example");
            StorageReference mStorageRef = ref.child(DataBase_Data.ad_data_list.get(0).getImage_path() + ".png");

            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(mStorageRef)
                    .into(Activity_setting.imgV1);
        }
    }

    /**
     * Same as the first loader, for entry 1 and imgV2.
     */
    public void Download_Image_two()
    {
        if(DataBase_Data.ad_data_list.get(1).ad_status == true) {
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl("gs://ad-bucket.example");
            StorageReference mStorageRef = ref.child(DataBase_Data.ad_data_list.get(1).getImage_path() + ".png");

            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(mStorageRef)
                    .into(Activity_setting.imgV2);
        }
    }


    /**
     * Same as the first loader, for entry 2 and imgV3.
     */
    public void Download_Image_three()
    {
        if(DataBase_Data.ad_data_list.get(2).ad_status == true) {
            StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl("gs://ad-bucket.example");
            StorageReference mStorageRef = ref.child(DataBase_Data.ad_data_list.get(2).getImage_path() + ".png");

            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(mStorageRef)
                    .into(Activity_setting.imgV3);
        }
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
