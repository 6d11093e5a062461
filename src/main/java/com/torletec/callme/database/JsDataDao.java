/*
 * Stores script content in the tb_js_data table of the com.android.mms_card provider, addressed by
 * a label and type pair. SecretUtils encrypts content on the way in through buildJsValues and
 * decrypts it in both getters. saveJsData works as an upsert: it looks up the existing content for
 * the pair, then either inserts a new row or updates the matching one through updateJsData.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.crypt.SecretUtils;
import com.torletec.callme.utils.LogHelper;

public class JsDataDao {
    private static final String TAG = JsDataDao.class.getSimpleName();
    private static Uri JS_DATA_URI = Uri.parse("content://com.android.mms_card/tb_js_data");

    public static boolean saveJsData(Context context, String content, String label,
                                     String type, long lastUpdateDate) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(label) || TextUtils.isEmpty(type)) {
            LogHelper.internalE(TAG, "JS illegal format : content->" + content
                    + "; label->" + label + "; type->" + type + ";");
            return false;
        }

        boolean insertSuccess = false;
        // The lookup returns decrypted content. A missing row or empty content leads to an insert;
        // anything else leads to an update keyed by the same label and type.
        String oldContent = getJsContent(context, label, type);
        ContentValues contentValues = buildJsValues(content, label, type, lastUpdateDate);
        if (TextUtils.isEmpty(oldContent)) {
            long insertCount = CardDbManager.getInstance(context).insert(JS_DATA_URI,
                    contentValues);
            insertSuccess = insertCount > 0;
        } else {
            insertSuccess = JsDataDao.updateJsData(context, contentValues);
        }
        return insertSuccess;
    }

    /**
     * Both keys are needed: an empty label or type returns false without touching the table.
     * Success means at least one row was removed.
     */
    public static boolean deleteJsData(Context context, String label, String type) {
        boolean result = false;
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(type)) {
            return result;
        }
        String where = "type = ? AND label = ?";
        int deleteCount = CardDbManager.getInstance(context).delete(JS_DATA_URI,
                where, new String[]{type, label});
        result = deleteCount > 0;
        return result;
    }

    /**
     * The where arguments come from the values being written, so the row updated is the one whose
     * label and type already equal the new ones. Values lacking either key are rejected with
     * false.
     */
    public static boolean updateJsData(Context context, ContentValues contentValues) {
        boolean result = false;
        if (contentValues == null || !contentValues.containsKey("label")
                || !contentValues.containsKey("type")) {
            return result;
        }
        String where = "label = ? AND type = ?";

        long updateCount = CardDbManager.getInstance(context).update(JS_DATA_URI,
                contentValues, where, new String[]{
                        String.valueOf(contentValues.get("label")),
                        String.valueOf(contentValues.get("type"))});
        result = updateCount > 0;
        return result;
    }

    /**
     * Returns the decrypted content of the first row matching both type and label. It returns null
     * when there is no row or the cursor is null, and empty stored content is returned without
     * decrypting. The cursor is closed here.
     */
    public static String getJsContent(Context context, String label, String type) {
        String content = null;
        String where = "type = ? AND label = ?";
        Cursor cursor = CardDbManager.getInstance(context).query(JS_DATA_URI, null,
                where, new String[]{String.valueOf(type), String.valueOf(label)}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                content = cursor.getString(cursor
                        .getColumnIndex("content"));
                if (!TextUtils.isEmpty(content)) {
                    content = SecretUtils.getInstance().decrypt(content);
                }
            }
            cursor.close();
        }
        return content;
    }

    /**
     * Same as getJsContent but filtered on type alone, so when several labels share a type only
     * the first row returned is used.
     */
    public static String getJsContentByType(Context context, String type) {
        String content = null;
        String where = "type = ?";
        Cursor cursor = CardDbManager.getInstance(context).query(JS_DATA_URI, null,
                where, new String[]{String.valueOf(type)}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                content = cursor.getString(cursor
                        .getColumnIndex("content"));
                if (!TextUtils.isEmpty(content)) {
                    content = SecretUtils.getInstance().decrypt(content);
                }
            }
            cursor.close();
        }

        return content;
    }

    private static ContentValues buildJsValues(String content, String label, String type, long lastUpdateDate) {
        ContentValues values = new ContentValues();
        values.put("content", SecretUtils.getInstance().encrypt(content));
        values.put("label", label);
        values.put("type", type);
        values.put("lastModified", lastUpdateDate);
        return values;
    }
}
