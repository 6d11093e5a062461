/*
 * Drives the engine through SdkHost against GatewayStub and checks the results in three places:
 * return values, the SDK's DAOs and preferences, and the requests GatewayStub appended to its
 * received files. Each test begins with SdkHost.start, and the @After method puts the server back
 * to serving and answering, since several tests stop it or make it refuse. Asynchronous work is
 * waited on with SdkHost.await. Where a test checks that something did not happen, it sleeps a
 * fixed time instead, because there is no event to wait for.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.torletec.callme.UI.inter.IOrgCallback;
import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.database.JsDataDao;
import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.database.StatisticDao;
import com.torletec.callme.engine.DotPointEngine;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.memcache.OrgInfoCache;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.statistics.StatisticUploader;
import com.torletec.callme.stub.GatewayStub;
import com.torletec.callme.update.TimestampUpdater;
import com.torletec.callme.update.UpdateRunner;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Network consent, org lookup, isDataUpdateInNetwork, statistics, reports and the background
 * update against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * This is the same Robolectric application object that SdkHost.app() returns inside the
     * helpers.
     */
    private final Application app = SdkHost.app();

    /**
     * setRefusing comes first so that a server still up stops refusing. start then brings back a
     * server a test stopped, and does nothing if one is already serving.
     */
    @After
    public void serverBackUp() throws Exception {
        GatewayStub.setRefusing(false);
        GatewayStub.start();
    }

    /**
     * Only the number varies; every lookup sends the same body.
     */
    private static RequestParam param(String number) {
        return new RequestParam.ParamBuilder().setNumber(number).setBody("body").build();
    }

    /**
     * received() returns everything GatewayStub has ever appended for an endpoint, across tests
     * and runs. Tests therefore tag their payloads with this nanoTime-based text so they find only
     * their own requests.
     */
    private static String marker() {
        return "m" + System.nanoTime();
    }

    /**
     * A plain substring search over each request's JSON text, so the text may sit anywhere,
     * including inside a string value where Gson has escaped the quotes.
     */
    private static boolean received(String endpoint, String text) {
        try {
            for (JsonObject request : GatewayStub.received(endpoint)) {
                if (request.toString().contains(text)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a connected WiFi or mobile
     * one. The statistics tests use this to hold uploads back or let them through.
     */
    private void useWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void ctaGatesTheNetwork() {
        ISmartMms engine = SdkHost.start(false);
        assertFalse(engine.getCTA(app));
        // Without consent the lookup gives null even for a number the server knows; after
        // setCTA(true) the same call returns the org.
        assertNull(engine.syncGetOrgInfo(app, param("95500"), 5000));

        engine.setCTA(app, true);

        assertTrue(engine.getCTA(app));
        assertEquals("华信银行", engine.syncGetOrgInfo(app, param("95500"), 5000).getName());
    }

    @Test
    public void orgLookupGoesFromMemoryToDatabaseToServer() {
        ISmartMms engine = SdkHost.start(true);
        // A fresh process has this org neither in memory nor in the database.
        assertNull(engine.getOrgInfoFromLocal(app, param("95500")));

        OrgInfo fetched = engine.syncGetOrgInfo(app, param("95500"), 5000);
        assertEquals("华信银行", fetched.getName());
        assertTrue(fetched.isCardCast());
        assertEquals(fetched, engine.getOrgInfoFromLocal(app, param("95500")));

        // With the memory cache emptied, the org has to come from the database, and its menu
        // entries must keep their order.
        OrgInfoCache.getInstance().clearAll();
        OrgInfo stored = engine.getOrgInfoFromLocal(app, param("95500"));
        assertEquals("华信银行", stored.getName());
        assertEquals(Arrays.asList("客服热线", "官方网站"), Arrays.asList(
                stored.getMenuInfoList().get(0).getTitle(), stored.getMenuInfoList().get(1).getTitle()));

        final AtomicReference<OrgInfo> async = new AtomicReference<>();
        engine.asyncGetOrgInfo(app, param("10690000"), new IOrgCallback() {
            @Override
            public void onSuccess(OrgInfo orgInfo) {
                async.set(orgInfo);
            }

            @Override
            public void onFail() {
            }
        });
        // await idles the main looper between checks in case the callback is delivered there.
        // onFail does nothing, so a failure shows up only as the timeout.
        SdkHost.await("async org", () -> async.get() != null);
        assertEquals("云码平台", async.get().getName());
    }

    @Test
    public void orgLookupRefusesOtherNumbers() {
        ISmartMms engine = SdkHost.start(true);
        // Each of these gives null: a personal-style number, an empty number, and a service number
        // missing from the server's data.
        assertNull(engine.syncGetOrgInfo(app, param("13812345678"), 5000));
        assertNull(engine.getOrgInfoFromLocal(app, param("")));
        assertNull(engine.syncGetOrgInfo(app, param("95599"), 5000)); // a service number the server does not know
    }

    @Test
    public void expiredOrgOfAnUpToDateClientIsKeptAndMarkedReceived() throws Exception {
        ISmartMms engine = SdkHost.start(true);
        engine.syncGetOrgInfo(app, param("95500"), 5000);
        long received = OrgInfoDao.getOrgInfoByNumber(app, "95500").getReceiverTime();
        OrgInfoCache.getInstance().clearAll();
        // With a 1 ms expiry and a 5 ms sleep, the stored row is stale by the next lookup.
        // SdkHost.newProcess restores the setting for the next test.
        IntervalConfig.orgDbExpireMillis = 1L;
        Thread.sleep(5L);

        // If the request carries the lastModified kept from the first fetch, GatewayStub answers
        // with only status 3 and no org body. The name asserted then comes from the kept row, and
        // only its receive time moves forward.
        OrgInfo refreshed = engine.syncGetOrgInfo(app, param("95500"), 5000);

        assertEquals("华信银行", refreshed.getName());
        assertTrue(OrgInfoDao.getOrgInfoByNumber(app, "95500").getReceiverTime() > received);
    }

    @Test
    public void orgLookupFailsWhenTheServerRefusesOrIsGone() {
        ISmartMms engine = SdkHost.start(true);
        // While refusing, every request gets HTTP 503. After stop, the connection itself fails.
        // Neither case may leave an org row behind.
        GatewayStub.setRefusing(true);
        assertNull(engine.syncGetOrgInfo(app, param("95500"), 5000));
        GatewayStub.setRefusing(false);
        GatewayStub.stop();
        assertNull(engine.syncGetOrgInfo(app, param("95500"), 5000));
        assertNull(OrgInfoDao.getOrgInfoByNumber(app, "95500"));
    }

    @Test
    public void dataUpdateInNetworkOnceScriptsAreFetched() {
        ISmartMms engine = SdkHost.start(true);
        // Before any script fetch, the engine reports no network data.
        assertFalse(engine.isDataUpdateInNetwork(app));

        ServerApi.fetchJsRules(app, 0L);

        assertTrue(engine.isDataUpdateInNetwork(app));
        assertNotNull(JsDataDao.getJsContent(app, "verifycode", "6"));
        engine.destroy(app);
        assertFalse(engine.isDataUpdateInNetwork(app));
    }

    @Test
    public void statisticsAreQueuedThenSentInBatchesOverWifi() {
        ISmartMms engine = SdkHost.start(true);
        String marker = marker();
        engine.statisticUpload(app, "{\"event\":\"" + marker + "\"}", 7);
        DotPointEngine.getInstance().dotSendSmsStatistic(app, "95500");
        // Two records are expected, one from statisticUpload and one from dotSendSmsStatistic.
        // query gives null rather than an empty list when nothing is queued, so both the null
        // check and the size check are needed.
        SdkHost.await("queued statistics", () -> StatisticDao.query(app, 0, 30) != null
                && StatisticDao.query(app, 0, 30).size() == 2);
        // The statisticUpload record is expected first, with its JSON content stored as given.
        assertEquals(marker, com.google.gson.JsonParser.parseString(
                StatisticDao.query(app, 0, 30).get(0).getContent()).getAsJsonObject().get("event").getAsString());

        useWifi(false);
        assertEquals("mobile", DeviceInfoHelper.getInstance().getNetworkTypeName(app));
        StatisticUploader.scheduleUpload(app);
        assertEquals(2, StatisticDao.query(app, 0, 30).size()); // mobile data: nothing sent

        // With the stored sleep time zeroed and WiFi active, scheduleUpload is expected to send
        // the batch and empty the queue, which query then reports as null.
        PreferenceHelper.putLong(app, "ct_ruler_statistic_sleep_time", 0L);
        useWifi(true);
        StatisticUploader.scheduleUpload(app);
        SdkHost.await("uploaded statistics", () -> StatisticDao.query(app, 0, 30) == null);
        assertTrue(received("dispost", marker));
        // The pattern holds backslash-escaped quotes because each record's content travels as a
        // JSON string inside the batch. The marker record has no type field, so this match has to
        // be the other queued record.
        assertTrue(received("dispost", "\\\"type\\\":6"));
    }

    @Test
    public void statisticsStayQueuedWhileTheServerRefuses() throws Exception {
        ISmartMms engine = SdkHost.start(true);
        useWifi(true);
        GatewayStub.setRefusing(true);
        engine.statisticUpload(app, "{}", 7);
        SdkHost.await("queued statistic", () -> StatisticDao.query(app, 0, 30) != null);

        StatisticUploader.scheduleUpload(app);
        // A fixed wait, since nothing signals a failed upload; the one record must still be queued
        // after it.
        Thread.sleep(500L);

        assertEquals(1, StatisticDao.query(app, 0, 30).size());
    }

    @Test
    public void reportsReachTheServerWithTheirFields() throws Exception {
        ISmartMms engine = SdkHost.start(true);
        String marker = marker();
        engine.reportMsgContent(app, "95500", Arrays.asList(marker, "second"), 2);
        RequestParam param = new RequestParam.ParamBuilder().setNumber("95500").setBody(marker).build();
        // Both calls post in the background; the awaits below poll each endpoint's file until it
        // holds the marker.
        engine.uploadCorrection(app, 2, "wrong card", "13812345678", 1556000000000L, param);

        SdkHost.await("report", () -> received("addInForm", marker));
        SdkHost.await("correction", () -> received("ecorrectiondispost", marker));
        // Only the request carrying this test's marker is checked, because requests from earlier
        // tests and runs share the same file.
        for (JsonObject report : GatewayStub.received("addInForm")) {
            if (report.toString().contains(marker)) {
                assertEquals("95500", report.get("msgNumber").getAsString());
                assertEquals(2, report.get("reason").getAsInt());
                assertEquals("second", report.getAsJsonArray("msgContentList").get(1).getAsString());
            }
        }
        for (JsonObject correction : GatewayStub.received("ecorrectiondispost")) {
            if (correction.toString().contains(marker)) {
                assertEquals(2, correction.get("errorType").getAsInt());
                assertEquals("wrong card", correction.get("remark").getAsString());
                assertEquals("13812345678", correction.get("contact").getAsString());
                assertEquals(1556000000000L, correction.get("submitDate").getAsLong());
                assertEquals("95500", correction.get("msgNumber").getAsString());
                assertEquals("2.0.1.0", correction.get("sdkVersion").getAsString());
            }
        }
    }

    @Test
    public void reportsWaitForConsent() throws Exception {
        ISmartMms engine = SdkHost.start(false);
        String marker = marker();
        engine.reportMsgContent(app, "95500", Arrays.asList(marker), 1);
        // Half a second with no post to addInForm is taken to mean the report was held back for
        // lack of consent.
        Thread.sleep(500L);
        assertFalse(received("addInForm", marker));
    }

    @Test
    public void updateRunWhoseTimeFetchFailsLeavesTheUpdateDue() {
        SdkHost.start(true);
        GatewayStub.setRefusing(true);
        // While the server refuses, the runner's time fetch gets 503, so a new TimestampUpdater
        // must still find the update due.
        UpdateRunner.runUpdate(new TimestampUpdater(app));
        assertTrue(new TimestampUpdater(app).isUpdateDue());
    }

    @Test
    public void broadcastRunsTheBackgroundUpdate() {
        ISmartMms engine = SdkHost.start(true);
        useWifi(true);
        String marker = marker();
        engine.statisticUpload(app, "{\"event\":\"" + marker + "\"}", 7);

        // This broadcast alone is expected to start the background update. The assertions below
        // check what that run leaves: the uploaded statistic, the interval and threshold settings,
        // the stored scripts, the script update time and the network-data flag.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The full run can take longer than await's 20 seconds, so this loop waits up to 90
        // seconds. The always-true await only idles the main looper once per pass.
        long deadline = System.currentTimeMillis() + 90000L;
        while (!received("dispost", marker) && System.currentTimeMillis() < deadline) {
            SdkHost.await("idle", () -> true);
        }
        assertTrue(received("dispost", marker));
        assertEquals(7200000L, IntervalConfig.updateIntervalMillis);
        assertEquals(20, PreferenceHelper.getInt(app, IntervalConfig.statisticThresholdKey, 0));
        assertNotNull(JsDataDao.getJsContentByType(app, "1"));
        assertEquals(1556500000000L, PreferenceHelper.getLong(app, "ct_last_js_update_time", 0L));
        assertTrue(engine.isDataUpdateInNetwork(app));
    }
}
