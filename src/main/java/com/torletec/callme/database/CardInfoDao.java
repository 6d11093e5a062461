/*
 * Stores card info in the ct_card table keyed by a hash code and reads it back as a CardInfo.
 * saveCard writes a CacheCardInfo whose cardInfo field holds JSON, replacing any row with the same
 * hash. getCardInfo reads the first matching row, parses the JSON with Gson, fills a missing logo
 * through CardHelper, sorts keyword values and operations, and keeps at most two operations.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.cache.CacheCardInfo;
import com.torletec.callme.card.CardHelper;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;

public class CardInfoDao {

    private final static String tag = CardInfoDao.class.getSimpleName();

    public static Uri cardUri = Uri.parse("content://com.android.mms_card/ct_card");


    /**
     * Returns null when the database is not open, no row has this hash code, or the stored JSON is
     * malformed.
     */
    public static CardInfo getCardInfo(Context context, int hashCode) {

        Cursor cursor = CardDbManager.getInstance(context).query(cardUri, null, "hash_code = ?",
                new String[]{String.valueOf(hashCode)},
                null);
        CardInfo cardInfo = null;
        CacheCardInfo record = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                record = new CacheCardInfo();
                record.cardId = cursor.getString(cursor.getColumnIndex("card_id"));
                record.msgNum = cursor.getString(cursor.getColumnIndex("msgNum"));
                record.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                record.receivedTime = cursor.getLong(cursor.getColumnIndex("recevicedTime"));
                record.cardInfo = cursor.getString(cursor.getColumnIndex("cardInfo"));
                record.recognitionType = cursor.getInt(cursor.getColumnIndex("recognitionType"));
            }
            cursor.close();
        }
        if (record != null) {
            try {
                // Gson gives null for null or empty JSON, which becomes an empty CardInfo so the
                // timestamp and logo can still be set.
                cardInfo = new Gson().fromJson(record.cardInfo, CardInfo.class);
                if (cardInfo == null) {
                    cardInfo = new CardInfo();
                }
                // The row's lastUpdateTime column overrides any value parsed from the JSON.
                cardInfo.setLastUpdateTime(record.lastUpdateTime);
            } catch (JsonSyntaxException e) {
                LogHelper.internalE(tag, e.getMessage() + " json is :" + record.cardInfo);
            }
        }
        // cardInfo is non-null only after a row was read, so record is set whenever this block runs.
        if (cardInfo != null) {
            if (TextUtils.isEmpty(cardInfo.getLogo())) {
                CardHelper.fillLogo(context, cardInfo, record.msgNum);
            }
            if (cardInfo.getKeyWordsValues() != null) {
                // Sorting uses the elements' natural order.
                Collections.sort(cardInfo.getKeyWordsValues());
            }
            if (cardInfo.getOperation() != null) {
                Collections.sort(cardInfo.getOperation());
                // keep at most two operations
                int opSize = cardInfo.getOperation().size() > 2 ? 2 : cardInfo.getOperation().size();
                // subList is a view of the sorted list; e.g. four sorted operations leave the
                // first two, while a single operation stays as it is.
                cardInfo.setOperation(cardInfo.getOperation().subList(0, opSize));
            }
        }

        return cardInfo;
    }

    /**
     * True when the replace returns a positive row id; false when the database is not open or
     * SQLite fails.
     */
    public static boolean saveCard(Context context, CacheCardInfo cardCache) {
        return CardDbManager.getInstance(context).replace(cardUri, toContentValues(cardCache)) > 0;
    }

    /**
     * hash_code is the primary key, so it decides which row the replace overwrites.
     */
    private static ContentValues toContentValues(CacheCardInfo cardCache) {
        ContentValues values = new ContentValues();
        values.put("hash_code", cardCache.cardHashCode);
        values.put("card_id", cardCache.cardId);
        values.put("msgNum", cardCache.msgNum);
        values.put("lastUpdateTime", cardCache.lastUpdateTime);
        values.put("recevicedTime", cardCache.receivedTime);
        values.put("cardInfo", cardCache.cardInfo);
        values.put("recognitionType", cardCache.recognitionType);

        return values;
    }


}
