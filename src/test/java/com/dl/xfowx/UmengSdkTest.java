/*
 * Robolectric test that writes manifest metadata into the shadow package info and drives UmengSdk
 * through init, resume, two events and pause. It then checks the stored config and the ua.db
 * tables. run sets the metadata before init and makes every call in lifecycle order. query polls
 * the database until a value appears or time runs out.
 */
package com.dl.xfowx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The SDK keeps its first context: one test runs every keyed job.
@RunWith(RobolectricTestRunner.class)
public class UmengSdkTest {
    Activity activity = Robolectric.buildActivity(Activity.class).get();

    void run(Bundle metaData) {
        // Must come before init so the keys are in place when the SDK starts; null leaves no
        // metadata at all.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        com.dl.sj.UmentSDKInterface sdk = new UmengSdk();
        sdk.init(activity);
        sdk.onResume();
        sdk.onEvent("level_start");
        sdk.onEventValue("level_end");
        sdk.onPause();
    }

    // The SDK writes ua.db on a background thread.
    String query(String sql, String... args) throws Exception {
        // With up to 100 tries and a 100 ms sleep in the update clause, this waits roughly ten
        // seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            try {
                // Throws while the table or a matching row is absent, so the catch retries.
                return DatabaseUtils.stringForQuery(activity.openOrCreateDatabase("ua.db", 0, null), sql, args);
            } catch (RuntimeException notYetWritten) {
            }
        }
        return null;
    }

    @Test
    public void jobsRunWithTheManifestKeys() throws Exception {
        Bundle keys = new Bundle();
        keys.putString("UMENG_APPKEY", "5b8f0000a40f");
        keys.putString("UMENG_CHANNEL", "store");
        run(keys);
        assertEquals("5b8f0000a40f", activity.getSharedPreferences("umeng_common_config", 0).getString("appkey", null));
        assertEquals("store", activity.getSharedPreferences("umeng_common_config", 0).getString("channel", null));
        assertNotNull(query("SELECT __s FROM __et WHERE __e=?", "level_start"));
        assertTrue(query("SELECT __s FROM __et WHERE __e=?", "level_end").contains("\"level_end\":\"level_end\",\"__ct__\":1"));
        assertNotNull(query("SELECT __e FROM __sd"));
    }

    @Test
    public void noMetaDataDropsEveryCall() throws Exception {
        run(null);
        // Passing requires the full polling period to pass with no row found.
        assertNull(query("SELECT __s FROM __et"));
    }
}
