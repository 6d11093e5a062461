/*
 * Routes block-list operations to one of two stores by an int type code: BLACK_NUMBER goes to
 * BlackNumberDao and SENSITIVE_NUMBER goes to SensitiveWordDao. Each method compares the code with
 * the two BlockDataType values in turn. Any other code falls through to the initial null or false.
 * Only a successful save is reported to DotPointManager.
 */
package com.torletec.callme.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.BlockDataType;
import com.torletec.callme.statistics.DotPointManager;

import java.util.List;

public class BlockDataRouter {

    /**
     * Returns null for an unknown type. For the sensitive type the list is also null when the
     * table is empty or the query fails, so callers must check for null rather than for an empty
     * list.
     */
    public static List<BlockData> getBlockDataList(Context context, int type) {
        List<BlockData> dataList = null;
        if (type == BlockDataType.BLACK_NUMBER.getValue()) {
            dataList = BlackNumberDao.queryAll(context);
        } else if (type == BlockDataType.SENSITIVE_NUMBER.getValue()) {
            dataList = SensitiveWordDao.getSensitiveWordList(context);
        }
        return dataList;
    }

    /**
     * The cursor is not closed here, so the caller owns it and must close it. An unknown type
     * gives null.
     */
    public static Cursor getBlockDataCursor(Context context, int type) {
        Cursor cursor = null;
        if (type == BlockDataType.BLACK_NUMBER.getValue()) {
            cursor = BlackNumberDao.queryCursor(context);
        } else if (type == BlockDataType.SENSITIVE_NUMBER.getValue()) {
            cursor = SensitiveWordDao.getSensitiveWordCursor(context);
        }
        return cursor;
    }

    public static boolean saveBlockData(Context context, BlockData blockData, int type) {
        boolean result = false;
        if (type == BlockDataType.BLACK_NUMBER.getValue()) {
            result = BlackNumberDao.insert(context, blockData);
        } else if (type == BlockDataType.SENSITIVE_NUMBER.getValue()) {
            result = SensitiveWordDao.saveSensitiveWord(context, blockData);
        }
        // 报点
        if (result) {
            DotPointManager.getInstance().reportInterceptBlock(context, blockData, type);
        }
        return result;
    }

    /**
     * Deletion goes by the record's id, not its content, so the BlockData must carry the id it was
     * read with.
     */
    public static boolean deleteBlockData(Context context, BlockData blockData, int type) {
        if (null == blockData) {
            return false;
        }
        boolean result = false;
        if (type == BlockDataType.BLACK_NUMBER.getValue()) {
            result = BlackNumberDao.deleteById(context, blockData.getId());
        } else if (type == BlockDataType.SENSITIVE_NUMBER.getValue()) {
            result = SensitiveWordDao.deleteSensitiveWord(context, blockData.getId());
        }
        return result;
    }

    /**
     * Null or empty input returns false before any query. For the sensitive type, the value must
     * equal a stored word exactly.
     */
    public static boolean isBlockedNumber(Context context, String number, int type) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        boolean result = false;
        if (type == BlockDataType.BLACK_NUMBER.getValue()) {
            result = BlackNumberDao.containsContent(context, number);
        } else if (type == BlockDataType.SENSITIVE_NUMBER.getValue()) {
            result = SensitiveWordDao.containsSensitiveWord(context, number);
        }
        return result;
    }
}
