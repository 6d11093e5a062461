/*
 * Turns each kind of analytics event into a JSON string for DotPointManager. Most builders start
 * with fillCommonInfo, which stamps the channel, device identifiers, manufacturer, model, ROM,
 * Android and SDK versions and the current phone time onto a CommonStatisticInfo, then set
 * event-specific fields and serialize through toJson. The two notification builders skip
 * fillCommonInfo and set only the channleId field, and buildMobileInfo serializes a MobileInfos
 * instead. Yes/no facts are written as the numbers 1 and 2, and which number means yes differs
 * from field to field.
 */
package com.torletec.callme.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.business.DeviceInfoHelper;
import com.torletec.callme.card.CardHelper;
import com.torletec.callme.configure.DebugConfigure;
import com.torletec.callme.engine.CallMeSdk;
import com.torletec.callme.engine.SmartSmsEngine;
import com.torletec.callme.net.entity.BaseStatisticInfo;
import com.torletec.callme.net.entity.CommonStatisticInfo;
import com.torletec.callme.net.entity.MobileInfos;
import com.torletec.callme.net.entity.RecoginitionOrgInfo;
import com.torletec.callme.net.entity.StatisticType;
import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.utils.AppUtils;
import com.torletec.callme.utils.ContactUtils;
import com.torletec.callme.utils.DeviceUtil;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.OsUtil;
import com.torletec.callme.utils.PreferenceHelper;
import com.torletec.callme.utils.SmsContentOrgNameUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装统计内容
 */

class StatisticInfoBuilder {

    /**
     * Tag used when toJson logs a serialization failure.
     */
    private static final String logTag = StatisticInfoBuilder.class.getSimpleName();

    /**
     * 构造卡片点击内容
     * @param mContext
     * @param smsAddress
     * @param smsContent
     * @param type
     * @param labelName
     * @param url
     * @return
     */
    static String buildOperationInfo(Context mContext, String smsAddress, String smsContent, int type,
                                     String labelName, String url) {
        // Parameter names differ from DotPointManager's: type receives isSubMenu, labelName the
        // operator name and url the card id, and they land in operationType, operationName and
        // cardId.
        CommonStatisticInfo cs = fillCommonInfo(mContext,new CommonStatisticInfo());
        cs.smsNumber = smsAddress;
        // Only the signature extracted from the message text goes into the payload; smsContent
        // itself is not stored.
        cs.smsSign = SmsContentOrgNameUtils.getSignature(smsContent);// 签名
        // The click time is read from the clock when the payload is built, not passed in as in
        // buildCardClickInfo.
        cs.clickTime = System.currentTimeMillis();
        cs.operationType = type;
        cs.operationName = labelName;
        cs.cardId = url;
        return toJson(cs);
    }

    /**
     * 进入企业会话详情
     * @param mContext
     * @param smsAddress
     * @return
     */
    static String buildSmsNumberInfo(Context mContext, String smsAddress) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.smsNumber = smsAddress;
        return toJson(bs);
    }

    /**
     * 构造菜单点击内容
     * @param mContext
     * @param smsAddress
     * @param actionType
     * @param typeName
     * @param isBetterNode
     * @param isSubNode
     * @return
     */
    static String buildMenuInfo(Context mContext, String smsAddress, int actionType, String typeName,
                                boolean isBetterNode, boolean isSubNode) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.clickTime = System.currentTimeMillis();
        bs.smsNumber = smsAddress;
        bs.operationName = typeName;
        bs.operationType = actionType;
        // A sub-menu click gives isSubMenu 2 and a top-level click gives 1, while isBetterNode
        // uses the opposite sense, 1 for true and 2 for false.
        bs.isSubMenu = isSubNode ?  2 : 1;
        bs.isBetterNode = isBetterNode ? 1 : 2;
        return toJson(bs);
    }

    /**
     * 构造举报信息
     * @param mContext
     * @param paramList
     * @param smsAddress
     * @param actionType
     * @return
     */
    static String buildReportInfo(Context mContext, List<String> paramList, String smsAddress, int actionType) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.setMsgList(paramList);
        bs.setSmsNumber(smsAddress);
        bs.setReportType(actionType);
        return toJson(bs);
    }

    /**
     * 情景浮窗展示
     * @param mContext
     * @param cardInfo
     * @param smsAddress
     * @param showTime
     * @return
     */
    static String buildCardShowInfo(Context mContext, CardInfo cardInfo, String smsAddress, long showTime) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.setSmsNumber(smsAddress);
        bs.setCardInfo(cardInfo);
        bs.setDisplayTime(showTime);
        return toJson(bs);
    }

    /**
     * 情景浮窗点击
     * @param mContext
     * @param cardInfo
     * @param smsAddress
     * @param labelName
     * @param clickTime
     * @return
     */
    static String buildCardClickInfo(Context mContext, CardInfo cardInfo, String smsAddress, String labelName, long clickTime) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.setCardInfo(cardInfo);
        bs.setSmsNumber(smsAddress);
        bs.setOperationName(labelName);
        bs.setClickTime(clickTime);
        return toJson(bs);
    }

    /**
     * 通知栏展示
     * @param mContext
     * @param orgInfo
     * @param cardInfo
     * @param smsAddress
     * @param showTime
     * @return
     */
    static String buildNotificationShowInfo(Context mContext, OrgInfo orgInfo, CardInfo cardInfo, String smsAddress, long showTime) {
        // Without fillCommonInfo this payload has no device identifiers or mobileTime, only the
        // channel id in channleId plus the event fields.
        CommonStatisticInfo bs = new CommonStatisticInfo();
        if(orgInfo != null) {
            RecoginitionOrgInfo orgStatisticInfo = new RecoginitionOrgInfo();
            // smsType is 2 when the engine treats the number as a service address and 1 otherwise;
            // isHaveLogo is 1 when the org has a non-empty logo and 2 otherwise.
            orgStatisticInfo.setSmsType(SmartSmsEngine.getInstance().isServiceAddress(mContext, smsAddress) ? 2 : 1);
            orgStatisticInfo.setEnterpriseName(orgInfo.getName());
            orgStatisticInfo.setSmsNumber(smsAddress);
            orgStatisticInfo.setIsHaveLogo(TextUtils.isEmpty(orgInfo.getLogo()) ? 2 : 1);
            bs.setOrgInfo(orgStatisticInfo);
        }
        // A null card leaves cardInfo unset, and Gson's default settings leave null fields out of
        // the JSON.
        if(cardInfo != null ) {
            bs.setCardInfo(cardInfo);
        }
        bs.channleId = AppUtils.getChannelId(mContext);
        bs.setSmsNumber(smsAddress);
        bs.setDisplayTime(showTime);

        return toJson(bs);
    }

    /**
     * 通知栏点击
     * @param mContext
     * @param orgInfo
     * @param cardInfo
     * @param smsAddress
     * @param clickTime
     * @return
     */
    static String buildNotificationClickInfo(Context mContext, OrgInfo orgInfo, CardInfo cardInfo, String smsAddress, long clickTime) {
        // Built the same way as buildNotificationShowInfo, except that the time goes into
        // clickTime instead of displayTime.
        CommonStatisticInfo bs = new CommonStatisticInfo();
        if(orgInfo != null) {
            RecoginitionOrgInfo orgStatisticInfo = new RecoginitionOrgInfo();
            orgStatisticInfo.setSmsType(SmartSmsEngine.getInstance().isServiceAddress(mContext, smsAddress) ? 2 : 1);
            orgStatisticInfo.setEnterpriseName(orgInfo.getName());
            orgStatisticInfo.setSmsNumber(smsAddress);
            orgStatisticInfo.setIsHaveLogo(TextUtils.isEmpty(orgInfo.getLogo()) ? 2 : 1);
            bs.setOrgInfo(orgStatisticInfo);
        }
        if(cardInfo != null ) {
            bs.setCardInfo(cardInfo);
        }
        bs.channleId = AppUtils.getChannelId(mContext);
        bs.setSmsNumber(smsAddress);
        bs.setClickTime(clickTime);

        return toJson(bs);
    }

    /**
     * 短信回复
     * @param mContext
     * @return
     */
    static String[] buildSmsReplyInfo(Context mContext,String smsAddress) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.smsNumber = smsAddress;
        bs.setCurrentTime(System.currentTimeMillis());
        // isOrg is fixed at false, so isOrgRecognition is always 2 in reply payloads.
        boolean isOrg = false;
        String[] result = new String[2];

        // The event type is returned beside the payload so that DotPointManager posts under
        // STATISTIC_TYPE_SEND_SMS.
        result[0] = String.valueOf(StatisticType.STATISTIC_TYPE_SEND_SMS);
        bs.isOrgRecognition = isOrg ? 1 : 2;

        result[1] = toJson(bs);
        return result;
    }

    /**
     * 构造骚扰拦截内容
     * @param mContext
     * @param blockData
     * @return
     */
    static String buildBlockInfo(Context mContext, BlockData blockData,int dstType) {
        // A null blockData yields null, which DotPointManager treats as nothing to report.
        if(null == blockData) {
            return null;
        }
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());

        // The single blocked item is wrapped in a one-element list because blockDataList is a
        // list.
        List<BlockData> blockDataList = new ArrayList<BlockData>();
        blockDataList.add(blockData);
        bs.blockDataList = blockDataList;
        bs.blockDataType = dstType;
        return toJson(bs);
    }

    /**
     * 设备信息
     * @param mContext
     * @return
     */
    static String buildMobileInfo(Context mContext) {
        // Device details come from the MobileInfos constructor; the resolution stored under
        // RESOLVINGPOWER is added, defaulting to an empty string when it was never stored.
        MobileInfos mobileInfos = new MobileInfos(mContext);
        String resolvingPower = PreferenceHelper.getString(mContext,DebugConfigure.RESOLVINGPOWER,"");
        mobileInfos.setResolvingPower(resolvingPower);
        return toJson(mobileInfos);
    }

    /**
     * 卡片展示
     * @param mContext
     * @param phoneNumber
     * @param smsSignature
     * @param showTime
     * @param labelName
     * @return
     */
    static String buildSmsReceivedInfo(Context mContext, String phoneNumber, String smsSignature, long showTime,
                                       String labelName) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.smsNumber = phoneNumber;
        bs.smsSign = smsSignature;
        // The card-show time is stored as receivedTime, and the card id passed in as labelName
        // goes to cardId.
        bs.receivedTime = showTime;
        bs.cardId = labelName;
        return toJson(bs);
    }

    /**
     * 填充通用信息
     * @param mContext
     * @param bs
     * @param <T>
     * @return
     */
    @SuppressLint("MissingPermission")
    private static <T extends BaseStatisticInfo> T fillCommonInfo(Context mContext,T bs) {
        // Fills and returns the same object it receives, so callers can wrap a new instance in the
        // call; the generic bound keeps the concrete subtype. The lint suppression only silences
        // the permission warning on the device id read.
        bs.channelId = AppUtils.getChannelId(mContext);
        bs.imei = DeviceUtil.getDeviceId(mContext);
        bs.androidId = DeviceInfoHelper.getInstance().getAndroidId(mContext);
        bs.phoneManufacturers = DeviceInfoHelper.getInstance().getManufacturer();
        bs.phoneModel = OsUtil.getSysModel();
        bs.romVersion = DeviceInfoHelper.getInstance().getBuildId();
        bs.androidVersion = DeviceInfoHelper.getInstance().getSdkVersion();
        bs.sdkVersion = CallMeSdk.getVersion();
        // mobileTime is the phone clock at build time, which can differ from the event's own time
        // fields.
        bs.mobileTime = System.currentTimeMillis();
        return bs;
    }

    /**
     * Encodes a received message: smsType 2 for a service number and 1 otherwise, contactType 1
     * when the number is in contacts, card and org flags 1 when recognised, and smsContentType 1
     * when CardHelper finds a verification code in the content, each 2 otherwise.
     */
    static String buildNewMessageInfo(Context mContext, String phoneNumber, long receiveTime, String smsContent,
                                              boolean isCard, boolean isOrg, String url) {
        CommonStatisticInfo bs = fillCommonInfo(mContext, new CommonStatisticInfo());
        bs.smsType = ContactUtils.isServiceNumber(phoneNumber) ? 2 : 1;
        bs.smsNumber = phoneNumber;
        bs.receivedTime = receiveTime;
        bs.contactType = ContactUtils.hasContact(mContext, phoneNumber) ? 1 : 2;
        bs.smsSign = SmsContentOrgNameUtils.getSignature(smsContent);// 签名
        bs.isCardRecognition = isCard ? 1 : 2;// 是否识别卡片
        bs.isOrgRecognition = isOrg ? 1 : 2;// 是否识别厂家
        String code = CardHelper.getVerifyCode(mContext, phoneNumber, smsContent,receiveTime);
        bs.smsContentType = TextUtils.isEmpty(code) ? 2 : 1;// 是否识别验证码
        bs.cardId = url;

        return toJson(bs);
    }

    /**
     * Creates a new Gson for each call; any exception is logged and turned into null, so callers
     * must handle a null payload.
     */
    private static <T> String toJson(T bs) {
        try {
            return new Gson().toJson(bs);
        }catch (Exception e){
            LogHelper.internalE(logTag,e.getMessage());
            return null;
        }
    }

}
