/*
 * Reads one SMS row from the system content provider and turns it into an SmsInfo. Only the first
 * row of the given URI is examined. An incoming message gives a filled SmsInfo, any other message
 * type gives one whose id is "-1", and no row or a failed query gives null.
 */
package com.torletec.callme.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.utils.LogHelper;

public class SmsInfoReader {
    private static final String TAG = SmsInfoReader.class.getSimpleName();
    private static Uri SMS_URI = Uri.parse("content://sms/");
    private static final String[] SMS_COLUMNS = new String[]{
            "_id",
            "thread_id",
            "address",
            "person",
            "body",
            "date",
            "type",
            "read"
    };

    /**
     * 读取短信内容；非收件短信返回id为-1的SmsInfo
     *
     * @param context
     * @param smsMessageUri 短信uri，如 content://sms/inbox/28095
     */
    public static SmsInfo readSmsInfo(Context context, Uri smsMessageUri) {
        Cursor cursor = null;
        SmsInfo smsInfo = null;
        try {
            // The projection is null, so all columns are fetched, and the fields below are looked
            // up by column name on that row.
            cursor = context.getApplicationContext().getContentResolver().query(smsMessageUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    // Type "1" is the inbox message type in Android's SMS provider. Sent, draft
                    // and other types end here with the "-1" marker.
                    if (!"1".equals(type)) { // 是否收信
                        smsInfo = new SmsInfo(new SmsInfo.Builder().setId("-1"));
                    } else {
                        String number = cursor.getString(cursor.getColumnIndex("address"));
                        String body = cursor
                                .getString(cursor.getColumnIndex("body"));
                        String threadId = cursor
                                .getString(cursor
                                        .getColumnIndex("thread_id"));
                        int id = cursor
                                .getInt(cursor.getColumnIndex("_id"));

                        // A missing or non-numeric date is logged and leaves the receive time at 0
                        // instead of failing the whole read.
                        Long receiveTime = 0L;
                        try {
                            receiveTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
                        } catch (Exception e) {
                            LogHelper.internalE(TAG, e.getMessage());
                        }
                        smsInfo = new SmsInfo(new SmsInfo.Builder()
                                .setId(id + "")
                                .setPhoneNumber(number)
                                .setBody(body)
                                .setThreadId(threadId)
                                .setReceiveTime(receiveTime)
                                .setType(type));
                    }
                    // Stops after the first row, so a URI matching several messages yields only
                    // the first one.
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.internalE(TAG, e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return smsInfo;
    }
}
