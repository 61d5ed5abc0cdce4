/*
 * Robolectric tests of how the app loads its ads from the Firebase Realtime Database and Storage
 * clients, which read a JSON file and a folder named by the system properties
 * "firebase.database.file" and "firebase.storage.dir". Each test writes its own tree into a
 * temporary folder, opens the screen that does the loading through AppHost, MainActivityTest or
 * SettingsTest, and then checks the static lists and counts in DataBase_Data, the image views of
 * Activity_setting, or the intents the screens start.
 */
package com.obteto.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import TalraLor.DataBase_Data;
import TalraLor.FireBase_Small_Ads_DB;
import TalraLor.Random_Generators;
import es.dmoral.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one JSON member without a trailing comma, so callers join several with ", ". For
     * example, entry("a", "com.example.first", "one", true) gives "a": {"package_name":
     * "com.example.first", "image_path": "one", "ad_status": true}.
     */
    private static String entry(String name, String pack, String image, boolean status) {
        return "\"" + name + "\": {\"package_name\": \"" + pack + "\", \"image_path\": \"" + image
                + "\", \"ad_status\": " + status + "}";
    }

    /**
     * Wraps the given members in {"My_Ads": {...}}. TemporaryFolder.newFile fails if the file
     * already exists, so a test can call this only once.
     */
    private void database(String myAds) throws Exception {
        File file = folder.newFile("database.json");
        Files.write(file.toPath(), ("{\"My_Ads\": {" + myAds + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    @After
    public void noDatabase() {
        // The database client reads this property on each listener it adds, so a property left set
        // would point later tests at a temporary file that has already been deleted.
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    /** An image that Glide decoded, not the placeholder. */
    private static boolean showsAd(ImageView view) {
        // A ColorDrawable placeholder reports an intrinsic width of -1, so a positive width means
        // a decoded bitmap is showing.
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0;
    }

    @Test
    public void settingsShowTheSmallAdsWhoseStatusIsTrueAndOpenTheirStorePages() throws Exception {
        // The members are written in the order b, c, a, but children are delivered in key order,
        // so the list is expected to come out as a, b, c. Entry b has status false; it is still
        // stored in the list but its image is not shown.
        database("\"Small_Ads\": {" + entry("b", "com.example.second", "two", false) + ", "
                + entry("c", "com.example.third", "three", true) + ", "
                + entry("a", "com.example.first", "one", true) + "}");
        File storage = folder.newFolder("storage");
        // The sample images are copied under the names that image_path refers to ("one", "two",
        // "three"), each with ".png" added.
        for (String[] copy : new String[][] {{"ad1", "one"}, {"ad2", "two"}, {"ad3", "three"}}) {
            Files.copy(new File("stubs/sample/storage/" + copy[0] + ".png").toPath(),
                    new File(storage, copy[1] + ".png").toPath());
        }
        System.setProperty("firebase.storage.dir", storage.getPath());

        Activity_setting settings = SettingsTest.openSettings(MainActivityTest.open());
        assertEquals(3, DataBase_Data.ad_data_list.size());
        assertEquals("com.example.first", DataBase_Data.ad_data_list.get(0).getPackage_name());
        assertEquals("two", DataBase_Data.ad_data_list.get(1).getImage_path());
        assertFalse(DataBase_Data.ad_data_list.get(1).isAd_status());
        // Glide decodes off the main thread and posts its result back to it, so the loop waits up
        // to 100 × 50 ms = 5 s and idles the main looper between sleeps until both shown ads have
        // a bitmap.
        for (int i = 0; i < 100 && !(showsAd(Activity_setting.imgV1) && showsAd(Activity_setting.imgV3)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(showsAd(Activity_setting.imgV1));
        // The second view keeps its placeholder because entry b has ad_status false.
        assertTrue(Activity_setting.imgV2.getDrawable() instanceof ColorDrawable);
        assertTrue(showsAd(Activity_setting.imgV3));

        ((ImageView) settings.findViewById(R.id.img_view_1)).performClick();
        // The first view shows entry a, so tapping it opens the store page of a's package.
        assertEquals(Uri.parse("market://details?id=com.example.first"),
                shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void splashLoadsTheLargeAdEntriesAndTheirCount() throws Exception {
        // Potrait_Ad holds three plain fields and two ad objects, five members in all. The
        // assertions expect only the two objects, ad1 and ad2, to be counted and listed, in key
        // order.
        database("\"Large_Ads\": {\"Potrait_Ad\": {\"ad_status\": true, \"image_path\": \"x\", "
                + "\"package_name\": \"com.example.x\", " + entry("ad1", "com.example.first", "one", true)
                + ", " + entry("ad2", "com.example.second", "two", false) + "}}");
        // The assertions run as soon as launch returns, so the splash's delivery of the tree must
        // already have run by then.
        AppHost.launch();
        assertEquals(2, DataBase_Data.potrait_ad_child_count);
        assertEquals(2, DataBase_Data.ad_interstials_list.size());
        assertEquals("com.example.first", DataBase_Data.ad_interstials_list.get(0).getPackage_name());
        assertEquals("one", DataBase_Data.ad_interstials_list.get(0).getImage_path());
        assertFalse(DataBase_Data.ad_interstials_list.get(1).isAd_status());
    }

    @Test
    public void randomAdNumberStaysInRangeAndDiffersFromTheOneStoredBeforeUnlessThereIsOneAd() {
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        // Count 0 is expected to behave like two ads (numbers 1 to 2). Count 3 gives numbers 1 to
        // 3. Each draw must differ from the number stored by the draw before it, and must itself
        // be stored under KEY_RANDOM.
        for (long count : new long[] {0, 3}) {
            DataBase_Data.potrait_ad_child_count = count;
            Random_Generators generators = new Random_Generators(RuntimeEnvironment.getApplication());
            for (int draw = 0; draw < 20; draw++) {
                int before = prefs.readInt("KEY_RANDOM");
                int number = generators.generate_random();
                assertTrue(number >= 1 && number <= (count == 0 ? 2 : count));
                assertNotEquals(before, number);
                assertEquals(number, prefs.readInt("KEY_RANDOM"));
            }
        }
        // With a single ad the only possible number is 1, so it repeats even though it equals the
        // stored one.
        DataBase_Data.potrait_ad_child_count = 1;
        Random_Generators single = new Random_Generators(RuntimeEnvironment.getApplication());
        assertEquals(1, single.generate_random());
        assertEquals(1, single.generate_random());
    }

    @Test
    public void withoutANetworkNeitherLoaderAsksAndTheScreensStillOpen() throws Exception {
        database("\"Small_Ads\": {" + entry("a", "com.example.first", "one", true) + "}, "
                + "\"Large_Ads\": {\"Potrait_Ad\": {" + entry("a", "com.example.first", "one", true) + "}}");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ArrayList<DataBase_Data> small = new ArrayList<>();
        ArrayList<DataBase_Data> large = new ArrayList<>();
        // Fresh lists are put in place so that assertSame can show afterwards that neither loader
        // replaced them.
        DataBase_Data.ad_data_list = small;
        DataBase_Data.ad_interstials_list = large;

        Activity_setting settings = SettingsTest.openSettings(MainActivityTest.open());
        // Idling for one second lets any delivery already posted to the main looper run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(small, DataBase_Data.ad_data_list);
        assertSame(large, DataBase_Data.ad_interstials_list);
        // A loader built while offline never sets its database reference.
        assertEquals(null, new FireBase_Small_Ads_DB(settings).database_ref);
    }
}
