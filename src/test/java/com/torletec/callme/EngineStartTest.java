/*
 * Checks the engine lifecycle through SmartSmsEngineManager: what init sets up and destroy
 * removes, and that one missing permission leaves the engine unfinished. It also checks that init
 * loads saved intervals and consent, that UpdateManager keeps the application rather than an
 * Activity, and the debug flag and version constants.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.torletec.callme.engine.CallMeSdk;
import com.torletec.callme.engine.SmartSmsEngineManager;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.update.UpdateManager;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Start and stop, and the version.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    @Test
    public void initEnablesTheSdkAndDestroyDisablesIt() {
        ISmartMms engine = SdkHost.start(false);

        assertTrue(engine.isInitFinished());
        assertTrue(engine.isSdkEnable());
        assertTrue(SdkHost.app().getDatabasePath("mmscards.db").exists());
        assertEquals(1, shadowOf(SdkHost.app().getContentResolver())
                .getContentObservers(Uri.parse("content://sms/")).size());
        assertTrue(shadowOf(SdkHost.app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        // After destroy, isServiceAddress returns false and no observer on the SMS content URI is
        // left.
        engine.destroy(SdkHost.app());

        assertFalse(engine.isSdkEnable());
        assertFalse(engine.isServiceAddress(SdkHost.app(), "95500"));
        assertTrue(shadowOf(SdkHost.app().getContentResolver())
                .getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }

    @Test
    public void initWithoutAPermissionLeavesTheSdkDisabled() {
        // Every permission in SdkHost.PERMISSIONS is granted except READ_SMS, and that alone keeps
        // init from finishing.
        SdkHost.newProcess();
        shadowOf(SdkHost.app()).grantPermissions(SdkHost.PERMISSIONS);
        shadowOf(SdkHost.app()).denyPermissions(Manifest.permission.READ_SMS);

        SmartSmsEngineManager.getInstance().init(SdkHost.app());
        ISmartMms engine = SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine();

        assertFalse(engine.isInitFinished());
        // An unfinished engine answers isServiceAddress with false.
        assertFalse(engine.isServiceAddress(SdkHost.app(), "95500"));
    }

    @Test
    public void initReadsTheSavedIntervalsAndConsent() {
        SdkHost.newProcess();
        shadowOf(SdkHost.app()).grantPermissions(SdkHost.PERMISSIONS);
        // The saved values are a two-hour card cache expiry, a zero org database expiry and the
        // CT_CTA consent flag.
        PreferenceHelper.putLong(SdkHost.app(), IntervalConfig.cardDbCacheExpireKey, 7200000L);
        PreferenceHelper.putLong(SdkHost.app(), IntervalConfig.orgDbExpireKey, 0L);
        PreferenceHelper.putBoolean(SdkHost.app(), "CT_CTA", true);

        SmartSmsEngineManager.getInstance().init(SdkHost.app());

        assertEquals(7200000L, IntervalConfig.cardDbCacheExpireMillis);
        // The zero is not used: the org expiry ends up 28800000 ms, eight hours, while the nonzero
        // card value is taken as saved.
        assertEquals(28800000L, IntervalConfig.orgDbExpireMillis);
        // The saved consent switches ServerApi.enabled on.
        assertTrue(ServerApi.enabled);
    }

    @Test
    public void updateManagerStartedFromAnActivityHoldsTheApplication() throws Exception {
        SdkHost.newProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateManager.init(activity);

        // appContext is private and static, so the test reads it by reflection; it must hold the
        // Application, not the Activity passed in.
        Field held = UpdateManager.class.getDeclaredField("appContext");
        held.setAccessible(true);
        assertSame(SdkHost.app(), held.get(null));
        assertTrue(shadowOf(SdkHost.app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void debugFlagIsKept() {
        ISmartMms engine = SdkHost.start(false);
        // Debugging is off after a normal start until setDebugable turns it on.
        assertFalse(engine.isDebugable());
        engine.setDebugable(true);
        assertTrue(engine.isDebugable());
    }

    @Test
    public void versionAndReleaseDate() {
        // These are fixed constants of CallMeSdk, so changing either one means changing this test
        // with it.
        assertEquals("2.0.1.0", CallMeSdk.getVersion());
        assertEquals("2019-04-29", CallMeSdk.getReleaseDate());
    }
}
