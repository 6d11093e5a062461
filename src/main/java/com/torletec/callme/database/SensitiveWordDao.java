/*
 * Keeps blocked words in the tb_sensitive_word table, each row holding a content and a date, and
 * serves BlockDataRouter within this package. Rows are listed newest first by date, deleted by
 * their _id, and looked up by exact content.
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

/**
 * 文件描述：敏感词处理
 */
class SensitiveWordDao {
    private static final String TAG = SensitiveWordDao.class.getSimpleName();
    private static Uri SENSITIVE_WORD_URI = Uri.parse("content://com.android.mms_card/tb_sensitive_word");

    /**
     * Inserts without checking for existing content. Success means the insert returned a positive
     * value.
     */
    static boolean saveSensitiveWord(Context context, BlockData data) {
        if (null == data) {
            return false;
        }
        boolean result = false;
        ContentValues contentValues = buildSensitiveValues(data);
        long saveResult = CardDbManager.getInstance(context).insert(
                SensitiveWordDao.SENSITIVE_WORD_URI,
                contentValues);
        result = saveResult > 0;
        return result;
    }

    /**
     * 删除敏感词
     *
     * @param context 上下文
     * @param id      敏感词id
     * @return 返回成功与否
     */
    static boolean deleteSensitiveWord(Context context, long id) {
        boolean result = false;
        // Negative ids are rejected. The id is a long placed straight into the clause with no
        // arguments, so id 42 gives _id = 42.
        if (id < 0) {
            return result;
        }
        String where = "_id"
                + " = "
                + id;
        long delCount = CardDbManager.getInstance(context).delete(SENSITIVE_WORD_URI,
                where, null);
        result = delCount > 0;
        return result;
    }

    /**
     * 读取敏感词
     *
     * @param context 上下文
     * @return 返回敏感词数据类
     */
    static List<BlockData> getSensitiveWordList(Context context) {
        Cursor cursor = null;
        try {
            String sortOrder = "date" + " DESC";
            cursor = CardDbManager.getInstance(context).query(SENSITIVE_WORD_URI,
                    null, null, null, sortOrder);
            // A null cursor and an empty table both return null, never an empty list. Any
            // exception while reading is logged and also gives null, and the cursor is closed in
            // every case.
            if (null == cursor) {
                return null;
            }
            List<BlockData> dataList = new ArrayList<BlockData>();
            while (cursor.moveToNext()) {
                BlockData data = cursorToBlockData(cursor);
                dataList.add(data);
            }

            return dataList.isEmpty() ? null : dataList;
        } catch (Exception e) {
            LogHelper.internalE(TAG, "getSensitiveWordList ： " + e.getMessage());
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike getSensitiveWordList, this hands the cursor to the caller unread and unclosed,
     * ordered by date descending. It is null when the query fails or throws.
     */
    static Cursor getSensitiveWordCursor(Context context) {
        Cursor cursor = null;
        try {
            String sortOrder = "date" + " DESC";
            cursor = CardDbManager.getInstance(context).query(
                    SensitiveWordDao.SENSITIVE_WORD_URI, null, null, null,
                    sortOrder);

        } catch (Exception e) {
            LogHelper.internalE(SensitiveWordDao.TAG, "getSensitiveWordList ： "
                    + e.getMessage());
        }
        return cursor;
    }

    /**
     * 判断敏感词表中是否已经存在同样的敏感词
     */
    static boolean containsSensitiveWord(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Cursor cursor = null;
        try {
            String where = "content = ?";
            cursor = CardDbManager.getInstance(context).query(SENSITIVE_WORD_URI,
                    null, where, new String[]{content}, null);
            if (null == cursor) {
                return false;
            }

            if (!cursor.moveToNext()) {
                return false;
            }

            return cursor.getCount() >= 1;
        } catch (Exception e) {
            LogHelper.internalE(TAG, "isSensitiveWordContains ： " + e.getMessage());
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }

        }
    }

    /**
     * Reads _id, content and date from the current row, so the cursor must already be positioned
     * on a row.
     */
    private static BlockData cursorToBlockData(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        BlockData data = new BlockData();
        data.setId(id);
        data.setContent(content);
        data.setDate(date);
        return data;
    }

    private static ContentValues buildSensitiveValues(BlockData data) {
        ContentValues values = new ContentValues();
        values.put("content", data.getContent());
        values.put("date", data.getDate());
        return values;
    }
}
