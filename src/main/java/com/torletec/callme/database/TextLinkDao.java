/*
 * Keeps per-message link lists in the tb_text_link table, keyed by an int hash code, with each
 * list stored as Gson JSON in the link_bean_list column. save looks up the hash code with query
 * and then either inserts through insert or updates the matching rows. The read methods rebuild a
 * TextLinkBaseInfo from those JSON rows. Every method that touches the table is synchronized on
 * the class, and the lock is reentrant, so save calling query and insert on the same thread does
 * not block.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torletec.callme.outerentity.TextLinkBaseInfo;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TextLinkDao {
    private static final String tag = TextLinkDao.class.getSimpleName();
    private static Uri textLinkUri = Uri.parse("content://com.android.mms_card/tb_text_link");

    public synchronized static void save(final Context context, final TextLinkBaseInfo textLinkBaseInfo) {
        if (null == textLinkBaseInfo) return;

        // Any exception from the lookup or the write is logged and swallowed, so callers cannot
        // tell whether the row was saved.
        try {
            if (null == query(context, textLinkBaseInfo.getHashCode())) {
                insert(context, textLinkBaseInfo);
            } else {
                String where = "hash_code = ?";
                String[] args = new String[]{String.valueOf(textLinkBaseInfo.getHashCode())};
                // Updates every row with this hash code, rewriting hash_code, sms_crate_time and
                // the JSON list.
                CardDbManager.getInstance(context).update(textLinkUri, toContentValues(textLinkBaseInfo), where, args);
            }
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }
    }

    public synchronized static TextLinkBaseInfo query(final Context context, final int hashCode) {

        TextLinkBaseInfo textLinkBaseInfo = null;
        String where = "hash_code = ?";
        String[] args = new String[]{String.valueOf(hashCode)};

        // Returns null when no row matches; save uses this to choose between insert and update.
        Cursor cursor = CardDbManager.getInstance(context).query(textLinkUri, null, where, args, null);
        if (null != cursor) {
            // If several rows share the hash code, each pass replaces textLinkBaseInfo, so the
            // last row read wins. A row whose JSON fails to parse still yields an object, just
            // without a list.
            while (cursor.moveToNext()) {
                textLinkBaseInfo = new TextLinkBaseInfo();
                textLinkBaseInfo.setHashCode(hashCode);
                String json = cursor.getString(cursor.getColumnIndex("link_bean_list"));
                List<TextLinkBean> list = null;
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TextLinkBean>>() {
                    }.getType();
                    list = gson.fromJson(json, type);
                } catch (JsonSyntaxException e) {
                    LogHelper.internalE(tag, e.getMessage() + " json is :" + json);
                }

                if (null != list)
                    textLinkBaseInfo.setTextLinkBeenList(list);
            }
            cursor.close();
        }

        return textLinkBaseInfo;
    }

    private synchronized static void insert(final Context context, final TextLinkBaseInfo textLinkBaseInfo) {

        if (null == textLinkBaseInfo) return;

        // Re-checks whether the row exists; when called from save the row is known to be absent,
        // so the else branch inserts.
        if (null != query(context, textLinkBaseInfo.getHashCode()))
            save(context, textLinkBaseInfo);

        else
            CardDbManager.getInstance(context).insert(textLinkUri, toContentValues(textLinkBaseInfo));

    }

    private static ContentValues toContentValues(TextLinkBaseInfo textLinkBaseInfo) {

        ContentValues cv = new ContentValues();

        cv.put("hash_code", textLinkBaseInfo.getHashCode());
        cv.put("sms_crate_time", textLinkBaseInfo.getSmsCrateTime());
        // The whole link list is serialized into one column, and query and queryQuietly parse it
        // back with a TypeToken.
        cv.put("link_bean_list", new Gson().toJson(textLinkBaseInfo.getTextLinkBeenList()));

        return cv;
    }

    public synchronized static void delete(final Context context, Long... ids) {
        StringBuilder tmp = new StringBuilder();
        for (Long id : ids) {
            tmp.append("," + id);
        }
        // ids are matched against hash_code, not a row id. The leading comma is stripped, so 5 and
        // 9 give hash_code in (5,9), and an empty ids array throws.
        String arrayStr = tmp.toString().substring(1);
        String where = "hash_code in (" + arrayStr + ")";
        CardDbManager.getInstance(context).delete(textLinkUri, where, null);
    }

    public synchronized static void deleteAll(Context context) {

        try {
            // A null where clause deletes every row in the table.
            CardDbManager.getInstance(context).delete(textLinkUri, null, null);
        } catch (Exception e) {
            LogHelper.internalE(tag, e.getMessage());
        }
    }

    /**
     * Like query, but any exception during parsing or cursor reads is logged instead of thrown,
     * and the cursor is closed in finally even then.
     */
    public synchronized static TextLinkBaseInfo queryQuietly(final Context context, final int hashCode) {

        TextLinkBaseInfo textLinkBaseInfo = null;
        String where = "hash_code = ?";
        String[] args = new String[]{String.valueOf(hashCode)};

        Cursor cursor = CardDbManager.getInstance(context).query(textLinkUri, null, where, args, null);
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    textLinkBaseInfo = new TextLinkBaseInfo();
                    textLinkBaseInfo.setHashCode(hashCode);
                    String json = cursor.getString(cursor.getColumnIndex("link_bean_list"));
                    List<TextLinkBean> list = null;
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TextLinkBean>>() {
                        }.getType();
                        list = gson.fromJson(json, type);
                    } catch (Exception e) {
                        LogHelper.internalE(tag, e.getMessage());
                    }

                    if (null != list)
                        textLinkBaseInfo.setTextLinkBeenList(list);
                }
            } catch (Exception e) {
                LogHelper.internalD(tag, e.toString());
            } finally {
                cursor.close();
            }
        }

        return textLinkBaseInfo;
    }

}
