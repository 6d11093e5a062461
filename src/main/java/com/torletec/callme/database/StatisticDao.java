/*
 * Stores, pages through and deletes statistic records in the tb_statistic table of a content
 * provider, via CardDbManager. Every method is synchronized on the class, so calls from different
 * threads run one at a time. Content is written exactly as passed, while query runs each stored
 * value through SecretUtils decrypt.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.crypt.SecretUtils;
import com.torletec.callme.net.entity.StatisticInfo;

import java.util.ArrayList;
import java.util.List;

public class StatisticDao {

    private static Uri statisticUri = Uri.parse("content://com.android.mms_card/tb_statistic");
    public synchronized static void insert(final Context context, final String content, final int type) {
        // Null or empty content is dropped without writing a row.
        if (TextUtils.isEmpty(content)) return;
        CardDbManager.getInstance(context).insert(statisticUri, toContentValues(content, type));
    }

    public synchronized static List<StatisticInfo> query(final Context context, int pageNum, int pageSize) {

        // pageNum goes straight into offset, so it counts rows, not pages: pageNum 20 with
        // pageSize 10 reads rows 21 to 30 in _id order.
        String sortOrder = "_id asc limit " + pageSize + " offset " + pageNum;

        Cursor cursor = CardDbManager.getInstance(context).query(statisticUri, null, null, null, sortOrder);
        List<StatisticInfo> list = new ArrayList<StatisticInfo>();
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    StatisticInfo statisticInfo = new StatisticInfo();
                    statisticInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    statisticInfo.setContent(SecretUtils.getInstance().decrypt(cursor.getString(cursor.getColumnIndex("content"))));
                    statisticInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    list.add(statisticInfo);
                }
            } finally {
                cursor.close();
            }
        }
        // No rows gives null, not an empty list.
        return list.size() == 0 ? null : list;
    }

    public synchronized static void delete(final Context context, int... ids) {
        StringBuilder tmp = new StringBuilder();
        for (int id : ids) {
            tmp.append("," + id);
        }
        // substring(1) strips the leading comma, so ids 3 and 7 give "3,7" and the where clause
        // _id in (3,7). With no ids, substring(1) throws on the empty string.
        String arrayStr = tmp.toString().substring(1);
        String where = "_id in (" + arrayStr + ")";
        CardDbManager.getInstance(context).delete(statisticUri, where, null);
    }

    private static ContentValues toContentValues(String content, int type) {
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        cv.put("type", type);

        return cv;
    }

}
