/*
 * Reads and writes rows of the tb_black_number table through CardDbManager, addressed by its
 * content URI. Each row holds a content string and a date, with _id assigned by the database;
 * writes turn a BlockData into content values and reads build a BlockData from each cursor row.
 * When the database has not been opened, the manager's sentinel results make every write here
 * report false and every query return null or false.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

class BlackNumberDao {

    private final static String tag = BlackNumberDao.class.getSimpleName();

    private static Uri blackNumberUri = Uri.parse("content://com.android.mms_card/tb_black_number");

    static boolean insert(Context context, BlockData data) {
        if (null == data) return false;
        ContentValues values = toContentValues(data);
        // Success means a positive row id; the manager gives 0 when the database is not open and
        // SQLite gives -1 on a failed insert.
        return CardDbManager.getInstance(context).insert(blackNumberUri, values) > 0;
    }

    static boolean deleteById(Context context, long id) {
        // Negative ids are rejected without touching the database; a delete that removes no row,
        // or a closed database returning -1, gives false.
        if (id < 0) return false;
        String where = "_id = " + id;
        return CardDbManager.getInstance(context).delete(blackNumberUri, where, null) > 0;
    }

    static List<BlockData> queryAll(Context context) {
        Cursor cursor = null;
        try {
            // Rows come newest first by date.
            cursor = CardDbManager.getInstance(context).query(blackNumberUri, null, null, null, "date DESC");
            if (null == cursor) return null;
            List<BlockData> resultList = new ArrayList<BlockData>();
            while (cursor.moveToNext()) {
                resultList.add(readBlockData(cursor));
            }
            // Callers get null, never an empty list, when there are no rows, the database is not
            // open or the query throws.
            return resultList.isEmpty() ? null : resultList;
        } catch (Exception ex) {
            LogHelper.internalE(tag, "getBlackNumberList ： " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the cursor unclosed, newest first, so the caller owns it and must close it; null
     * when the database is not open or the query throws.
     */
    static Cursor queryCursor(Context context) {
        Cursor cursor = null;
        try {
            cursor = CardDbManager.getInstance(context).query(blackNumberUri, null, null, null, "date DESC");
        } catch (Exception ex) {
            LogHelper.internalE(tag, "getBlackNumberList ： " + ex.getMessage());
        }
        return cursor;
    }

    /**
     * 判断数据库是否包含该内容
     */
    static boolean containsContent(Context context, String content) {
        // True when at least one row has this content. No match or a failure gives false.
        if (TextUtils.isEmpty(content)) return false;
        Cursor cursor = null;
        try {
            String sql = "content = ?";
            cursor = CardDbManager.getInstance(context).query(blackNumberUri, null, sql, new String[]{content}, null);
            if (null == cursor || !cursor.moveToNext()) return false;
            return cursor.getCount() >= 1;
        } catch (Exception ex) {
            LogHelper.internalE(tag, "getBlackNumberList ： " + ex.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Columns are found by name, so any projection containing _id, content and date works; the
     * queries here pass a null projection, which returns all columns.
     */
    private static BlockData readBlockData(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        BlockData blockData = new BlockData();
        blockData.setId(id);
        blockData.setContent(content);
        blockData.setDate(date);
        return blockData;
    }

    /**
     * _id is left out so SQLite assigns it as the INTEGER PRIMARY KEY rowid.
     */
    private static ContentValues toContentValues(BlockData data) {
        ContentValues values = new ContentValues();
        values.put("content", data.getContent());
        values.put("date", data.getDate());

        return values;
    }

}
