/*
 * Registers SmsProvider under the authority sms, so the SMS observer that init registers reads the
 * test's rows. The test then fires change notifications for three messages and checks which
 * statistics the SDK queues. Only type 1 statistics are counted, so other records in the queue do
 * not disturb the count.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.database.StatisticDao;
import com.torletec.callme.net.entity.StatisticInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS observer that init registers, with the test playing Android's SMS provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsObserverTest {

    /**
     * Android's SMS provider: content://sms/inbox/{id} gives that message.
     */
    public static class SmsProvider extends ContentProvider {
        /**
         * Each row holds its values in the cursor's column order, with the _id first for lookup.
         */
        private final List<Object[]> rows = new ArrayList<>();

        void add(long id, String address, String body, String type) {
            // Every row gets thread_id 1, no person, the same date and read 0. The type is passed
            // as text, such as "1" or "2".
            rows.add(new Object[]{id, 1, address, null, body, 1556700000000L, type, 0});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "thread_id", "address", "person", "body",
                    "date", "type", "read"});
            for (Object[] row : rows) {
                // The boxed Long is unboxed before comparing, so this compares values, not
                // references.
                if (((Long) row[0]) == ContentUris.parseId(uri)) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<StatisticInfo> newMessageStatistics(Application app) {
        List<StatisticInfo> found = new ArrayList<>();
        // Reads up to 100 queued records; query can return null when none are queued, hence the
        // check.
        List<StatisticInfo> all = StatisticDao.query(app, 0, 100);
        if (all != null) {
            for (StatisticInfo statistic : all) {
                if (statistic.getType() == 1) {
                    found.add(statistic);
                }
            }
        }
        return found;
    }

    @Test
    public void newInboxMessageFromAServiceNumberIsLookedUpAndCounted() throws Exception {
        SdkHost.startWithScripts();
        Application app = SdkHost.app();
        SmsProvider provider = Robolectric.setupContentProvider(SmsProvider.class, "sms");
        // Three messages: a personal number's inbox message (5), a service number's sent message
        // (6) and the same service number's inbox message (7). Only 7 is expected to produce a
        // statistic.
        provider.add(5, "13812345678", "晚上一起吃饭", "1");
        provider.add(6, "95500", CardJobsTest.BANK_SMS, "2");
        provider.add(7, "95500", CardJobsTest.BANK_SMS, "1");

        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/5"), null);
        app.getContentResolver().notifyChange(Uri.parse("content://sms/sent/6"), null);
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/7"), null);

        // Waits for the first statistic, then sleeps and idles once more, so that any statistic
        // the other two notifications would cause has time to appear before the count is checked.
        SdkHost.await("new-message statistic", () -> !newMessageStatistics(app).isEmpty());
        Thread.sleep(300L);
        SdkHost.await("idle", () -> true);
        List<StatisticInfo> statistics = newMessageStatistics(app);
        assertEquals(1, statistics.size());
        JsonObject content = JsonParser.parseString(statistics.get(0).getContent()).getAsJsonObject();
        assertEquals("95500", content.get("smsNumber").getAsString());
        assertEquals(1, content.get("isOrgRecognition").getAsInt());
        assertEquals(1, content.get("isCardRecognition").getAsInt());
        assertEquals("CARD_BANK_95500", content.get("cardId").getAsString());
        // The observer's lookup is also expected to have stored the org in the database.
        assertEquals("华信银行", OrgInfoDao.getOrgInfoByNumber(app, "95500").getName());
    }
}
