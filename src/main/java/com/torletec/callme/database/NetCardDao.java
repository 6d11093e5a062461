/*
 * Keeps network-fetched message cards for sender numbers in the tb_card table and mirrors removals
 * into the table behind CardInfoDao.cardUri. syncNetCards applies a server result number by
 * number. A number marked for deletion or sent without cards is reset to one placeholder row. Each
 * other card is deleted, inserted or updated, or has its timestamps refreshed, according to its
 * status code. buildCardValues encrypts title, logo, operation and parser with SecretUtils,
 * cursorToCard decrypts and parses them back, and isCardListExpired checks whether any stored card
 * is older than the configured limit.
 */
package com.torletec.callme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torletec.callme.business.CardConfigParser;
import com.torletec.callme.crypt.SecretUtils;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.net.entity.NetCardInfo;
import com.torletec.callme.net.entity.NetNumberInfo;
import com.torletec.callme.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络短信卡片操作
 * <p/>
 * 插入时判断卡片是否已存在，是->覆盖，否->简单插入
 */
public class NetCardDao {
    private static Uri CARD_URI = Uri.parse("content://com.android.mms_card/tb_card");
    private static final String TAG = NetCardDao.class.getSimpleName();


    /**
     * An empty or null id skips the query and reports no card, so a status 1 card without an id is
     * inserted.
     */
    private static NetCardInfo findCardById(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            return queryCardById(context, id);
        }
        return null;
    }

    /**
     * Returns true once any branch below marks a change. The placeholder and status 2 branches set
     * it without checking row counts, while inserts and updates count only when a row was
     * affected.
     */
    public static boolean syncNetCards(Context context, List<NetNumberInfo> netNumberInfos, String msgNumber) {
        boolean result = false;
        // With no result list, the single msgNumber is reset. Its rows in both tables are deleted,
        // and one placeholder row is inserted from an empty NetCardInfo with a last-update time of
        // 0. A null or empty msgNumber leaves everything untouched and returns false.
        if (netNumberInfos == null || netNumberInfos.size() == 0) {
            if (!TextUtils.isEmpty(msgNumber)) {
                CardDbManager.getInstance(context).delete(CARD_URI, "msgNum = ?",
                        new String[]{msgNumber});
                CardDbManager.getInstance(context).delete(CardInfoDao.cardUri, "msgNum = ?",
                        new String[]{msgNumber});
                CardDbManager.getInstance(context).insert(CARD_URI, buildCardValues(new NetCardInfo(), msgNumber, 0));
                result = true;
            }
        } else {
            for (NetNumberInfo info : netNumberInfos) {
                // A number flagged for deletion is reset the same way as an empty result, whatever
                // cards it carries.
                if (info.isNeedDelete()) {
                    CardDbManager.getInstance(context).delete(CARD_URI, "msgNum = ?",
                            new String[]{info.getMsgNumber()});
                    CardDbManager.getInstance(context).delete(CardInfoDao.cardUri, "msgNum = ?",
                            new String[]{info.getMsgNumber()});
                    CardDbManager.getInstance(context).insert(CARD_URI, buildCardValues(new NetCardInfo(), info.getMsgNumber(), 0));
                    result = true;
                } else {
                    List<NetCardInfo> cards = info.getCardInfoList();
                    if (cards != null && cards.size() > 0) {
                        for (NetCardInfo card : cards) {
                            // Status 2 removes the card by its id from both tables, under whatever
                            // number it was stored. Statuses other than 1, 2 and 3 are ignored.
                            if (card.getStatus() == 2) {
                                CardDbManager.getInstance(context).delete(CARD_URI, "card_id = ?",
                                        new String[]{card.getId()});
                                CardDbManager.getInstance(context).delete(CardInfoDao.cardUri, "card_id = ?",
                                        new String[]{card.getId()});
                                result = true;
                            } else if (card.getStatus() == 1) {
                                // A status 1 card with no regular entries is skipped. Otherwise
                                // the card is inserted when no row has its id and updated by
                                // card_id when one does.
                                if (card.getRegular() != null && card.getRegular().size() > 0) {//必填属性
                                    NetCardInfo oldDbCard = findCardById(context, card.getId());
                                    if (oldDbCard == null) {
                                        long insertCount = CardDbManager.getInstance(context).insert(
                                                CARD_URI,
                                                buildCardValues(card, info.getMsgNumber(), info.getLastModified()));
                                        if (insertCount <= 0) {
                                            LogHelper.internalE(TAG, "Save NetCardInfo failed! " + card.toString());
                                        } else {
                                            result = true;
                                        }
                                    } else {
                                        int updateCount = CardDbManager.getInstance(context).update(
                                                CARD_URI,
                                                buildCardValues(card, info.getMsgNumber(), info.getLastModified()),
                                                "card_id = ?", new String[]{card.getId()});
                                        if (updateCount <= 0) {
                                            LogHelper.internalE(TAG, "Update NetCardInfo failed! " + card.toString());
                                        } else {
                                            result = true;
                                        }
                                    }
                                }
                            } else if (card.getStatus() == 3) {
                                //更新卡片的接收时间和最后更新时间
                                if (updateCardTimestamps(context, card.getId(), info.getLastModified())) {
                                    result = true;
                                }
                            }
                        }
                        //删除该号码下没有card_id的数据
                        deleteCardsWithoutId(context, info.getMsgNumber());
                    } else {//如果卡片信息为空，则插入一条空数据到数据库里
                        // A number with no cards is reset like the empty-result branch: both
                        // tables are cleared for it and one placeholder row is inserted.
                        CardDbManager.getInstance(context).delete(CARD_URI, "msgNum = ?",
                                new String[]{info.getMsgNumber()});
                        CardDbManager.getInstance(context).delete(CardInfoDao.cardUri, "msgNum = ?",
                                new String[]{info.getMsgNumber()});
                        CardDbManager.getInstance(context).insert(CARD_URI, buildCardValues(new NetCardInfo(), info.getMsgNumber(), 0));
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes only the number's rows whose card_id is NULL, so rows with a card id stay in place.
     */
    private static void deleteCardsWithoutId(Context context, String number) {
        CardDbManager.getInstance(context).delete(CARD_URI, "msgNum = ? AND card_id IS NULL",
                new String[]{number});
    }

    /**
     * Sets receive_time to the current clock and lastUpdateDate to the given server time. An empty
     * id returns false, and success means at least one row matched.
     */
    public static boolean updateCardTimestamps(Context context, String cardId, long lastUpdateTime) {
        boolean result = false;
        if (TextUtils.isEmpty(cardId)) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("receive_time", System.currentTimeMillis());
        values.put("lastUpdateDate", lastUpdateTime);
        String where = "card_id = ?";
        int updateCount = CardDbManager.getInstance(context).update(CARD_URI, values, where, new String[]{cardId});
        result = updateCount > 0;
        return result;
    }

    /**
     * Reads every row with the id and keeps the first; cursorToCardList consumes and closes the
     * cursor.
     */
    private static NetCardInfo queryCardById(Context context, String id) {
        Cursor cursor = CardDbManager.getInstance(context).query(CARD_URI, null, "card_id= ?",
                new String[]{id}, null);
        List<NetCardInfo> netCardInfos = cursorToCardList(cursor);
        NetCardInfo netCardInfo = null;
        if (netCardInfos.size() > 0) {
            netCardInfo = netCardInfos.get(0);
        }
        return netCardInfo;
    }

    private static List<NetCardInfo> cursorToCardList(Cursor cursor) {
        List<NetCardInfo> cardInfos = new ArrayList<NetCardInfo>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                cardInfos.add(cursorToCard(cursor));
            }
            cursor.close();
        }
        return cardInfos;
    }

    /**
     * Maps the current row to a NetCardInfo, with the type column becoming the model number.
     * Title, logo, operation and parser are decrypted, then CardConfigParser parses operation and
     * parser back into lists.
     */
    private static NetCardInfo cursorToCard(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        NetCardInfo netCardInfo = new NetCardInfo();
        netCardInfo.setReceiveTime(cursor.getLong(cursor.getColumnIndex("receive_time")));
        netCardInfo.setId(cursor.getString(cursor.getColumnIndex("card_id")));
        netCardInfo.setModelNumber(cursor.getInt(cursor.getColumnIndex("type")));
        String titleSecret = cursor.getString(cursor.getColumnIndex("title"));
        String title = SecretUtils.getInstance().decrypt(titleSecret);
        String logoSecret = cursor.getString(cursor.getColumnIndex("logo"));
        String logo = SecretUtils.getInstance().decrypt(logoSecret);
        String operationSecret = cursor.getString(cursor.getColumnIndex("operation"));
        String operationStr = SecretUtils.getInstance().decrypt(operationSecret);
        String parserStr = cursor.getString(cursor.getColumnIndex("parser"));
        String parser = SecretUtils.getInstance().decrypt(parserStr);
        netCardInfo.setTitle(title);
        netCardInfo.setLogo(logo);
        netCardInfo.setOperation(CardConfigParser.parseNetMenuList(operationStr));
        netCardInfo.setRegular(CardConfigParser.parseParserList(parser));
        netCardInfo.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("lastUpdateDate")));
        return netCardInfo;
    }

    /**
     * Inverse of cursorToCard. lastUpdateDate is written as a decimal string, so 1500 becomes
     * "1500". receive_time is always the current clock, so every insert or update built here
     * refreshes it.
     */
    private static ContentValues buildCardValues(NetCardInfo card, String number, long lastUpdateTime) {
        ContentValues values = new ContentValues();
        values.put("card_id", card.getId());
        values.put("type", card.getModelNumber());
        values.put("lastUpdateDate", lastUpdateTime + "");//更新时间
        values.put("receive_time", System.currentTimeMillis());//卡片数据的更新时间
        values.put("msgNum", number); // 短信号码
        String operation = CardConfigParser.toNetMenuJson(card.getOperation());
        String parser = CardConfigParser.toParserJson(card.getRegular());
        String title = card.getTitle();
        String logo = card.getLogo();
        String operationSecret = SecretUtils.getInstance().encrypt(operation);
        String parserSecret = SecretUtils.getInstance().encrypt(parser);
        String titleSecret = SecretUtils.getInstance().encrypt(title);
        String logoSecret = SecretUtils.getInstance().encrypt(logo);

        values.put("title", titleSecret);
        values.put("logo", logoSecret);
        values.put("operation", operationSecret);
        values.put("parser", parserSecret);
        return values;
    }

    /**
     * Returns every row stored for the number, placeholder rows included. The list is empty when
     * nothing matches or the cursor is null.
     */
    public static List<NetCardInfo> getCardsByMsgNumber(Context context, String msgNumber) {
        List<NetCardInfo> netCardInfos = new ArrayList<NetCardInfo>();
        Cursor cursor = CardDbManager.getInstance(context).query(CARD_URI, null, "msgNum= ?",
                new String[]{msgNumber}, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                netCardInfos.add(cursorToCard(cursor));
            }
            cursor.close();
        }
        return netCardInfos;
    }

    /**
     * A null or empty list counts as expired. Otherwise one card older than the limit is enough:
     * with a 1000 ms limit, a card received 1500 ms ago gives 1500 > 1000 and true, while an age
     * of exactly 1000 does not.
     */
    public static boolean isCardListExpired(List<NetCardInfo> netCardInfos) {
        if (netCardInfos != null && netCardInfos.size() != 0) {
            for (NetCardInfo card : netCardInfos) {
                if ((System.currentTimeMillis() - card.getReceiveTime()) > IntervalConfig.cardDbRegularExpireMillis) {
                    return true;
                }
            }
        } else {//没取到卡片信息，则认为卡片列表过期
            return true;
        }
        return false;
    }
}
