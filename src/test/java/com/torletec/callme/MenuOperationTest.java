/*
 * Runs menu operations and text-link clicks through the engine with a live Activity and a Recorder
 * listener. For each one it checks either the listener calls made or the intent started. An
 * operation is a type number plus a map of MenuOperationProperties keys: some call the listener,
 * some start an activity, some copy to the clipboard, and some do nothing. The started() helper
 * consumes the intents it reads, so each check sees only new ones.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;

import com.torletec.callme.UI.MenuOperation;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.outerentity.MenuInfo;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.outerentity.RequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu operations, text-link clicks and maps, with a host Activity and a listener
 * that records what it is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuOperationTest {

    /**
     * Records each callback as one string with its arguments, so a test can compare the whole
     * sequence of calls, order included, against one list; web calls separate fields with | so
     * empty and null parameters stay visible.
     */
    static class Recorder implements ProcessMenuOperationListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void sendSms(String phone, String smsContent) {
            calls.add("sms " + phone + " " + smsContent);
        }

        @Override
        public void showPopupWindow(String title, String button, String buttonTextColor) {
            calls.add("popup " + title + " " + button + " " + buttonTextColor);
        }

        @Override
        public void callPhone(String phoneNumber) {
            calls.add("call " + phoneNumber);
        }

        @Override
        public void trafficBuy(String trafficPopupJson) {
            calls.add("traffic " + trafficPopupJson);
        }

        @Override
        public void scheduleOpen(long startTime, long endTime) {
            calls.add("schedule " + startTime + " " + endTime);
        }

        @Override
        public void openWebView(String url, String title, String params) {
            calls.add("web " + url + "|" + title + "|" + params);
        }
    }

    /**
     * Local time of the schedule strings used below; GregorianCalendar counts months from 0, so 4
     * is the fifth month.
     */
    private static final long MAY_FIRST_1030 = new GregorianCalendar(2019, 4, 1, 10, 30).getTimeInMillis();

    private final Application app = SdkHost.app();
    private final Recorder listener = new Recorder();
    private Activity activity;
    private ISmartMms engine;

    /**
     * Each test starts the engine and builds an Activity to pass as the host context.
     */
    private void start() {
        engine = SdkHost.start(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Turns alternating keys and values into the operation map, so the count must be even; the
     * listener is always this test's recorder.
     */
    private void run(int type, String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        engine.processMenuOperation(activity, map, type, listener);
    }

    /**
     * Takes the next started intent from the Activity first and then from the application, since
     * an operation may start from either; null means nothing was started.
     */
    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listenerOperations() {
        start();
        run(MenuOperation.OPERATION_INTENT_H5, MenuOperationProperties.OP_H5_URL, "www.example.com",
                MenuOperationProperties.OP_H5_TITLE, "官网");
        run(MenuOperation.OPERATION_SEND_SMS, MenuOperationProperties.OP_SEND_SMS_NUM, "95500",
                MenuOperationProperties.OP_SEND_SMS_CONTENT, "YE");
        run(MenuOperation.OPERATION_CALL, MenuOperationProperties.OP_CALL_NUM, "95500");
        // An empty number makes no call, so only one call entry appears below.
        run(MenuOperation.OPERATION_CALL, MenuOperationProperties.OP_CALL_NUM, "");
        run(MenuOperation.OPERATION_DATA_TRAFFIC, MenuOperationProperties.OP_DATA_TRAFFIC_NUM, "500M");
        // The schedule string becomes a start time and an end one hour (3600000 ms) later.
        run(MenuOperation.OPERATION_SCHEDULE, MenuOperationProperties.OP_SCHEDULE_TIME, "2019-05-01 10:30");
        run(MenuOperation.OPERATION_MAP, MenuOperationProperties.OP_MAP_FIND_PATH, "中关村大街1号");
        // The NEAR type and the unknown type 12 neither call the listener nor start anything.
        run(MenuOperation.OPERSTION_NEAR, MenuOperationProperties.OP_CALL_NUM, "95500");
        run(12, MenuOperationProperties.OP_CALL_NUM, "95500");

        assertEquals(Arrays.asList(
                "web http://www.example.com|官网|null",
                "sms 95500 YE",
                "call 95500",
                "traffic 500M",
                "schedule " + MAY_FIRST_1030 + " " + (MAY_FIRST_1030 + 3600000L),
                "web http://ditu.amap.com/search?query=" + Uri.encode("中关村大街1号") + "|查询地图|"), listener.calls);
        // None of the operations above started an activity; they only used the listener.
        assertNull(started());
    }

    @Test
    public void copyAndIntentOperations() {
        start();
        // The basic operation copies its content to the clipboard.
        run(MenuOperation.OPERATION_BASIC, MenuOperationProperties.OP_BASIC_CONTENT, "482913");
        assertEquals("482913", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        run(MenuOperation.OPERATION_INTENT_APP_INNER, MenuOperationProperties.OP_APP_INNER_CLASS_PATH_NAME,
                Activity.class.getName());
        assertEquals(Activity.class.getName(), started().getComponent().getClassName());
        // A class name that does not exist starts nothing and throws nothing.
        run(MenuOperation.OPERATION_INTENT_APP_INNER, MenuOperationProperties.OP_APP_INNER_CLASS_PATH_NAME, "no.Such");
        assertNull(started());

        // The calendar reminder also accepts a year-month-day written with 年, 月 and 日 and inserts
        // an event that begins at that time; a string that is not a date starts nothing.
        run(MenuOperation.OPERATION_CALANDER_REMIDER, MenuOperationProperties.OP_SCHEDULE_TIME, "2019年5月1日 10:30");
        Intent calendar = started();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals(MAY_FIRST_1030, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0L));
        run(MenuOperation.OPERATION_CALANDER_REMIDER, MenuOperationProperties.OP_SCHEDULE_TIME, "soon");
        assertNull(started());

        // Repayment needs no map entries and opens a fixed activity class.
        run(MenuOperation.OPERATION_REPAYMENT);
        assertEquals("com.unioncast.view.repayment.RepaymentActivity", started().getComponent().getClassName());

        // The mail path is passed unchanged as the data of a view intent.
        run(MenuOperation.OPERATION_MAIL, MenuOperationProperties.OP_MAIL_PATH, "mailto:help@a.example");
        Intent mail = started();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@a.example", mail.getDataString());
    }

    @Test
    public void otherAppIsStartedWhenInstalledElseOffered() {
        start();
        // The package is not installed, so the listener is asked to offer it: package, activity
        // and app name go into showPopupWindow's three slots in that order.
        run(MenuOperation.OPERATION_INTENT_APP, MenuOperationProperties.OP_APP_PKG_NAME, "com.example.bank",
                MenuOperationProperties.OP_APP_PKG_ACT_NAME, "com.example.bank.Main",
                MenuOperationProperties.OP_APP_NAME, "Bank");
        assertEquals(Arrays.asList("popup com.example.bank com.example.bank.Main Bank"), listener.calls);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bank";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.bank";
        launcher.activityInfo.name = "com.example.bank.Main";
        // A launcher entry for the package lets its main activity be resolved.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.bank"), launcher);
        run(MenuOperation.OPERATION_INTENT_APP, MenuOperationProperties.OP_APP_PKG_NAME, "com.example.bank");

        // Once installed, the app is started directly and the listener gets no second popup.
        assertEquals("com.example.bank", started().getComponent().getPackageName());
        assertEquals(1, listener.calls.size());
    }

    @Test
    public void routeFromTheCurrentPosition() {
        start();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is on but has no fix, so the first route request has no starting point.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.3);
        here.setTime(System.currentTimeMillis());

        // No fix yet: the route waits for the first update.
        run(MenuOperation.OPERATION_WAY, MenuOperationProperties.OP_WAY_GD_LATITUDE, "39.98",
                MenuOperationProperties.OP_WAY_GD_LONGITUDE, "116.31");
        assertTrue(listener.calls.isEmpty());
        shadowOf(locationManager).simulateLocation(here);
        // The simulated fix arrives as an update, which completes the waiting route request; await
        // waits for that to happen.
        SdkHost.await("route", () -> listener.calls.size() == 1);

        // With a last known fix the route opens at once.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        run(MenuOperation.OPERATION_WAY, MenuOperationProperties.OP_WAY_GD_LATITUDE, "39.98",
                MenuOperationProperties.OP_WAY_GD_LONGITUDE, "116.31");
        assertEquals(2, listener.calls.size());
        for (String call : listener.calls) {
            // Positions go into the URL longitude first, with brackets and commas percent-encoded,
            // so 116.3,39.9 becomes 116.3%2C39.9.
            assertTrue(call, call.contains("from%5Blnglat%5D=116.3%2C39.9&"));
            assertTrue(call, call.contains("to%5Blnglat%5D=116.31%2C39.98&"));
            assertTrue(call, call.endsWith("|查询地图|"));
        }
    }

    @Test
    public void textLinkClicks() {
        start();
        // Each string carries a prefix naming its kind and the int is the link type; tel: is
        // stripped before callPhone.
        engine.processTextLinkClickOperation(activity, "tel:95500", 6, listener);
        // A full URL keeps its scheme, while exp: and film: links become lookup pages, and the
        // film name loses its 《》 marks.
        engine.processTextLinkClickOperation(activity, "https://a.example/x", 2, listener);
        engine.processTextLinkClickOperation(activity, "exp:SF123456789", 2, listener);
        engine.processTextLinkClickOperation(activity, "film:《星河》", 2, listener);
        // A date link gives the same one-hour schedule as the schedule operation.
        engine.processTextLinkClickOperation(activity, "date:2019-05-01 10:30", 14, listener);
        engine.processTextLinkClickOperation(activity, "address:中关村大街1号", 13, listener);
        // A bare number under type 6, without tel:, makes no call; the list below has only the
        // call from tel:.
        engine.processTextLinkClickOperation(activity, "95500", 6, listener);
        MenuOperation.processTextLinkClickOperation(activity, "www.a.example", 290006, listener);

        assertEquals(Arrays.asList(
                "call 95500",
                "web https://a.example/x|打开网页|null",
                "web https://m.kuaidi100.com/result.jsp?nu=SF123456789|查询单号|null",
                "web http://webpage.example/resources/jsh5.html?movieName=星河|查看影评|查看影评",
                "schedule " + MAY_FIRST_1030 + " " + (MAY_FIRST_1030 + 3600000L),
                "web http://ditu.amap.com/search?query=" + Uri.encode("中关村大街1号") + "|查询地图|",
                "web http://www.a.example|打开网页|打开网页"), listener.calls);

        // Mail links and map addresses start intents instead of calling the listener; the map
        // opens a geo URI at 0,0 with the address as its query.
        engine.processTextLinkClickOperation(activity, "mailto:help@a.example", 15, listener);
        assertEquals("mailto:help@a.example", started().getDataString());
        engine.openTextLinkMap(activity, "中关村大街1号");
        assertEquals("geo:0,0?q=" + Uri.encode("中关村大街1号"), started().getDataString());

        // After destroy a click does nothing, so the count stays at the seven calls checked above.
        engine.destroy(app);
        engine.processTextLinkClickOperation(activity, "tel:95500", 6, listener);
        assertEquals(7, listener.calls.size());
    }

    @Test
    public void menusOfTheServersCardsAndOrgsRunThroughTheOperations() {
        start();
        // The card's menus come first and the org's follow, and each one runs through its own
        // operation map and type.
        RequestParam param = CardJobsTest.param(CardJobsTest.BANK, CardJobsTest.BANK_SMS);
        List<MenuInfo> menus = new ArrayList<>(engine.syncGetCardInfo(app, param, 10000).getOperation());
        menus.addAll(engine.syncGetOrgInfo(app, param, 10000).getMenuInfoList());
        for (MenuInfo menu : menus) {
            engine.processMenuOperation(activity, menu.getOperation(), menu.getType(), listener);
        }
        assertEquals(Arrays.asList("sms 95500 YE", "call 95500", "web http://www.huaxin-bank.example|官方网站|null",
                "call 95500"), listener.calls);
        // One of the menus copies an amount to the clipboard, where it arrives as 1,234.56.
        assertEquals("1,234.56", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }
}
