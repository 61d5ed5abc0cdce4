/*
 * Holds one ad entry (package name, image path, status flag) and, in static fields, the lists and
 * counters that the Firebase loaders fill and other classes read.
 */
package TalraLor;

import java.util.ArrayList;

public class DataBase_Data {
    /**
     * Filled from Large_Ads/Potrait_Ad and replaced by a new list on each data change.
     */
    public static ArrayList<DataBase_Data> ad_interstials_list ;

    public static String myad_inter_package_name =null;
    public static String myad_inter_img_path = null;
    public static boolean myad_inter_status = false ;





    /**
     * Filled from Small_Ads; indices 0, 1 and 2 feed imgV1, imgV2 and imgV3 and their click
     * targets.
     */
    public static ArrayList<DataBase_Data> ad_data_list;
    public static boolean downlaod_interstitial  = false;
    /**
     * Potrait_Ad child count minus 3; it can go negative when fewer than three children exist.
     */
    public static long potrait_ad_child_count = 0;
    public String package_name;
    public String image_path;
    public boolean ad_status;

    public boolean isAd_status() {
        return ad_status;
    }

    public void setAd_status(boolean ad_status) {
        this.ad_status = ad_status;
    }

    public DataBase_Data(String packageName, String imagePath,boolean status)
    {
        this.package_name = packageName;
        this.image_path =imagePath;
        this.ad_status = status;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
