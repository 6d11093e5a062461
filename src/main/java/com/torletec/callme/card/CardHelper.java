/*
 * Builds cache records for parsed SMS cards and extracts a verification code from a script-parsed
 * card. Both createRecord overloads fill a missing logo from the organisation table before
 * serializing the card to JSON, so the stored content includes that logo. Every record is keyed by
 * request.hashCode() and carries the request's number and SMS receive time. Records differ only in
 * their time value and source type.
 */
package com.torletec.callme.card;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.cache.CacheCardInfo;
import com.torletec.callme.cache.RecognitionType;
import com.torletec.callme.cache.TextLinkType;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.CardShowContent;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.utils.FlagUtils;
import com.google.gson.Gson;

import java.util.List;

public class CardHelper {
    /**
     * 从规则解析后的cardinfo中获取验证码
     * @param context 上下文
     * @param number 短信号码
     * @param msgBody 短信内容
     * @param smsReceiveTime 短信接收时间
     * @return 不是验证码卡片则返回null
     */
    public static String getVerifyCode(Context context, String number, String msgBody, long smsReceiveTime) {
        // A card counts as a verification code only when its id equals the rid built from the
        // verify-code text link flag. Any other card, or no card at all, yields null.
        CardInfo cardInfo = ScriptParser.getInstance().parseCard(context, number, msgBody, smsReceiveTime);
        String verifyCodeId = FlagUtils.buildRid(null, FlagUtils.getFlag(TextLinkType.ID_VERIFY_CODE.getId()));
        if (null != cardInfo && cardInfo.getId().equals(verifyCodeId)) {
            List<CardShowContent> keyWordList = cardInfo.getKeyWordsValues();
            // A keyword list with fewer than two entries yields null. With two or more entries,
            // the value of entry 0 is returned.
            if (null == keyWordList || keyWordList.size() <= 1) {
                return null;
            }
            return keyWordList.get(0).getValue();
        }
        return null;
    }

    /**
     * 创建数据库数据
     * @param context 上下文
     * @param request 请求参数
     * @param cardInfo 加载回来的卡片信息
     * @param recognitionType 卡片来源
     * @return 要存的缓存数据
     */
    public static CacheCardInfo createRecord(
            Context context,
            RequestParam request,
            CardInfo cardInfo,
            RecognitionType recognitionType
    ) {
        if (null == cardInfo) {
            return null;
        }
        // The logo is filled before toJson so that the JSON content contains it; cardInfo is
        // changed in place. The record's time value is the current time.
        fillLogo(context, cardInfo, request.getNumber());
        String content = new Gson().toJson(cardInfo);

        return new CacheCardInfo(
                request.hashCode(),
                cardInfo.getId(),
                request.getNumber(),
                System.currentTimeMillis(),
                request.getSmsReceiveTime(),
                content,
                recognitionType.getId()
        );
    }

    /**
     * 创建数据库数据
     * @param context 上下文
     * @param request 请求参数
     * @param cardInfo 加载回来的卡片信息
     * @param expiredTime 记录的时间值
     * @return 要存的缓存数据
     */
    public static CacheCardInfo createRecord(
            Context context,
            RequestParam request,
            CardInfo cardInfo,
            long expiredTime
    ) {
        if (null == cardInfo) {
            return null;
        }
        // This overload works like the one above, except that the caller supplies the time value
        // and the source is always NET_TYPE. For example, parseFromNetwork passes -1 when the
        // server call fails.
        fillLogo(context, cardInfo, request.getNumber());
        String content = new Gson().toJson(cardInfo);

        return new CacheCardInfo(
                request.hashCode(),
                cardInfo.getId(),
                request.getNumber(),
                expiredTime,
                request.getSmsReceiveTime(),
                content,
                RecognitionType.NET_TYPE.getId()
        );
    }

    /**
     * 生成空的缓存记录，表示未解析到卡片
     * @param request 请求参数
     * @param expiredTime 记录的时间值
     * @return 缓存的数据
     */
    public static CacheCardInfo createEmptyRecord(RequestParam request, long expiredTime) {
        // An empty id and empty content mark a request that produced no card. The source is
        // SCRIPT_TYPE whichever lookup step failed.
        return new CacheCardInfo(
                request.hashCode(),
                "",
                request.getNumber(),
                expiredTime,
                request.getSmsReceiveTime(),
                "",
                RecognitionType.SCRIPT_TYPE.getId()
        );
    }

    public static void fillLogo(Context context, CardInfo cardInfo, String number) {
        // No lookup happens when the card already has a logo or there is no number. If the lookup
        // finds no logo, the card is left unchanged.
        if (!TextUtils.isEmpty(cardInfo.getLogo()) || TextUtils.isEmpty(number)) {
            return;
        }
        String logo = OrgInfoDao.getOrgLogo(context, number);
        if (!TextUtils.isEmpty(logo)) {
            cardInfo.setLogo(logo);
        }
    }
}
