/*
 * Puts the SDK back to its first-load state before each test, because Robolectric keeps static
 * fields across tests in one JVM. newProcess makes sure GatewayStub is serving and answering, then
 * uses reflection to null the SDK's singletons, clear caches, close the card database handle and
 * restore the IntervalConfig settings. start builds on it: it grants PERMISSIONS, initialises the
 * engine and sets network consent. startWithScripts adds a script fetch. await lets asynchronous
 * SDK work finish by idling the main looper between polls of a condition.
 */
package com.torletec.callme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.torletec.callme.database.CardDbManager;
import com.torletec.callme.engine.SmartSmsEngineManager;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.stub.GatewayStub;
import com.torletec.callme.update.config.IntervalConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the host app for the tests: each test is a new process of the app (the SDK's singletons
 * as at first load), with the stand-in server running.
 */
public final class SdkHost {

    /**
     * start grants all of these at once on the shadow application, before the engine is
     * initialised, so init already runs with them.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Holds the value each public static IntervalConfig field had the first time newProcess ran,
     * keyed by field name. Later calls restore from it, so when a test sets orgDbExpireMillis to 1
     * the next test gets the earlier value back. Being static, it is filled only once per loaded
     * class.
     */
    private static final Map<String, Object> INTERVAL_DEFAULTS = new HashMap<>();

    private SdkHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new process with every permission granted, the engine started and the network consent
     * given or not.
     */
    public static ISmartMms start(boolean cta) {
        // newProcess runs first so that the grants, init and setCTA below act on reset singletons
        // rather than on a previous test's engine.
        newProcess();
        shadowOf(app()).grantPermissions(PERMISSIONS);
        SmartSmsEngineManager.getInstance().init(app());
        ISmartMms engine = SmartSmsEngineManager.getInstance().getDefaultSmartSmsEngine();
        engine.setCTA(app(), cta);
        return engine;
    }

    /**
     * A started engine with the stand-in server's scripts fetched, as the background update fetches
     * them.
     */
    public static ISmartMms startWithScripts() {
        ISmartMms engine = start(true);
        // Runs on the test thread. Tests check the stored scripts right after startWithScripts
        // returns, without awaiting.
        ServerApi.fetchJsRules(app(), 0L);
        return engine;
    }

    /**
     * Resets the SDK's process-wide state, which Robolectric keeps from test to test, and starts the
     * stand-in server.
     */
    public static void newProcess() {
        try {
            GatewayStub.start();
            // A previous test may have left the server refusing. GatewayStub.start would not clear
            // that, because it returns early while its servers are up.
            GatewayStub.setRefusing(false);
            set("engine.SmartSmsEngineManager", "mInstance", null);
            set("engine.SmartSmsEngine", "sInstance", null);
            set("card.SmsCardLoader", "instance", null);
            set("memcache.OrgInfoCache", "instance", null);
            set("memcache.CardInfoCache", "instance", null);
            set("memcache.NetCardListCache", "instance", null);
            set("memcache.TextLinkCache", "instance", null);
            set("script.ScriptRunner", "instance", null);
            // ScriptParser's singleton is kept here; only its cache is cleared.
            ScriptParser.getInstance().clearCache();
            set("update.UpdateManager", "receiver", null);
            set("update.UpdateManager", "timeUpdater", null);
            set("update.UpdateManager", "running", null);
            set("update.UpdateManager", "lastBroadcastTime", 0L);
            set("utils.OsUtil", "sPermissions", new java.util.Hashtable<String, Integer>());
            // The CardDbManager instance itself is kept, but its database handle is closed if open
            // and then nulled, so no connection from the previous test is carried over.
            Field database = CardDbManager.class.getDeclaredField("database");
            database.setAccessible(true);
            android.database.sqlite.SQLiteDatabase open =
                    (android.database.sqlite.SQLiteDatabase) database.get(CardDbManager.getInstance(app()));
            if (open != null && open.isOpen()) {
                open.close();
            }
            database.set(CardDbManager.getInstance(app()), null);
            ServerApi.enabled = false;
            // getFields lists only public fields, and non-static ones are skipped. The first pass
            // records each value before restoring it, so every later call puts back what the field
            // held when newProcess first ran.
            for (Field field : IntervalConfig.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    if (!INTERVAL_DEFAULTS.containsKey(field.getName())) {
                        INTERVAL_DEFAULTS.put(field.getName(), field.get(null));
                    }
                    field.set(null, INTERVAL_DEFAULTS.get(field.getName()));
                }
            }
        } catch (Exception e) {
            // A reflection failure, such as a renamed field, or a keystore error from
            // GatewayStub.start ends the test here as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works only on static fields, since the target object passed to Field.set is null. className
     * is relative to the com.torletec.callme package.
     */
    private static void set(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName("com.torletec.callme." + className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, failing after 20 seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        // The condition is checked before the deadline is, so one that already holds returns at
        // once. await("idle", () -> true) is therefore a way to run the main looper's queued tasks
        // once.
        long deadline = System.currentTimeMillis() + 20000L;
        while (true) {
            // Idling first lets tasks that SDK threads posted to the main looper, such as
            // callbacks, run before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // The 20 ms pause gives background threads time between polls, which allows
                // roughly a thousand checks within the 20 seconds.
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
