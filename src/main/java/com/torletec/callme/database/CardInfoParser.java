/*
 * Builds a display-ready CardInfo for a recognised message from a cached record's card JSON. Gson
 * parses the JSON, CardHelper fills the logo from the sender number, and the keyword values and
 * operations are sorted. The operations are then cut to the first two. A null request, a missing
 * record, a blank card id or JSON, or malformed JSON ends the method with null.
 */
package com.torletec.callme.database;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.cache.CacheCardInfo;
import com.torletec.callme.card.CardHelper;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;

/**
 * 文件描述： 卡片数据解析类
 */
public class CardInfoParser {
    private static final String TAG = CardInfoParser.class.getSimpleName();

    /**
     * 短信识别卡片
     */
    public static CardInfo parseCardInfo(Context context, RequestParam requestParam) {

        if (null == requestParam) {
            return null;
        }

        CacheCardInfo cacheCardInfo = null;
        if (null == cacheCardInfo || TextUtils.isEmpty(cacheCardInfo.cardId)
                || TextUtils.isEmpty(cacheCardInfo.cardId.trim())
                || TextUtils.isEmpty(cacheCardInfo.cardInfo)) {
            return null;
        }

        CardInfo cardInfo = null;
        try {
            // Malformed JSON throws JsonSyntaxException, which is logged with the raw text and
            // leaves cardInfo null for the check just below.
            cardInfo = new Gson().fromJson(cacheCardInfo.cardInfo, CardInfo.class);
        } catch (JsonSyntaxException e) {
            LogHelper.internalE(TAG, e.getMessage() + " json is :" + cacheCardInfo.cardInfo);
        }

        if (null == cardInfo) {
            return null;
        }

        LogHelper.internalD(TAG, "短信识别卡片>>>>>>>" + cardInfo.toString());

        CardHelper.fillLogo(context, cardInfo, requestParam.getNumber());

        // 排序
        if (null != cardInfo.getKeyWordsValues()) {
            Collections.sort(cardInfo.getKeyWordsValues());
        }

        if (null != cardInfo.getOperation()) {
            Collections.sort(cardInfo.getOperation());
            //只需要前两个
            int operationCount = 2;
            // Caps the cut at the list size so subList never runs past the end. With 5 operations
            // the first 2 are kept; with 1 operation the count stays 1.
            if (cardInfo.getOperation().size() <= operationCount) {
                operationCount = cardInfo.getOperation().size();
            }
            cardInfo.setOperation(cardInfo.getOperation().subList(0, operationCount));
        }

        LogHelper.internalD(TAG, "短信识别卡片  排序后 >>>>>>>" + cardInfo.toString());
        return cardInfo;
    }

}
