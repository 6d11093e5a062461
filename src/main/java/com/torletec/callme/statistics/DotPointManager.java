/*
 * Single entry point for recording analytics events. Each report method asks StatisticInfoBuilder
 * for a JSON payload, logs it, and hands it with an event type constant to StatisticPoster, which
 * encrypts it and stores it for StatisticUploader to send later. Every method catches any
 * exception and only logs it or prints its stack trace, so a failed report never propagates to the
 * caller. Some methods stop when the payload is null or empty, while others post whatever they
 * receive. Only reportMobileInfo keeps state: a last-report timestamp in preferences that limits
 * it to once every seven days.
 */
package com.torletec.callme.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.configure.DebugConfigure;
import com.torletec.callme.net.entity.StatisticType;
import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.PreferenceHelper;

import java.util.List;

/**
 *
 * 打点的入口，上报的内容需要从这里开始
 */

public class DotPointManager {
    /**
     * Private so the only instance comes from getInstance.
     */
    private DotPointManager() {}

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DotPointManager instance;

    public static DotPointManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads racing on first use from each creating an instance.
        if (instance == null) {
            synchronized (DotPointManager.class) {
                if (instance == null) {
                    instance = new DotPointManager();
                }
            }
        }

        return instance;
    }

    /**
     * 短信回复打点
     * @param mContext
     */
    public void reportSmsReply(Context mContext,String smsNumber) {
        try{
            // The builder returns a pair: index 0 is the event type as a decimal string and index
            // 1 the JSON payload. A null array, a short array or a null payload ends the report
            // silently.
            String[] info = StatisticInfoBuilder.buildSmsReplyInfo(mContext,smsNumber);
            if(info == null || info.length < 2 || info[1] == null) {
                return;
            }
            LogHelper.internalD("DotPointManager","\u77ed\u4fe1\u56de\u590d\u6253\u70b9" + info[1]);
            // parseInt turns the type string back into the int that post expects; a non-numeric
            // value would throw and be caught below.
            StatisticPoster.post(mContext,info[1],Integer.parseInt(info[0]));
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /*
     * 拦截打点
     */
    public void reportInterceptBlock(Context mContext, BlockData blockData,int dstType) {
        try{
            // buildBlockInfo returns null for a null blockData, and the empty check below turns
            // that into a silent return.
            String statisticInfo = StatisticInfoBuilder.buildBlockInfo(mContext, blockData,dstType);
            if(TextUtils.isEmpty(statisticInfo)) {
                return;
            }
            LogHelper.internalD("DotPointManager","\u9a9a\u6270\u62e6\u622a\uff08\u5185\u90e8\u70b9\u4f4d\uff09 \u89e3\u6790\u7edf\u8ba1=" + statisticInfo);
            StatisticPoster.post(mContext, statisticInfo, StatisticType.STATISTIC_TYPE_APP_INTERCEPT);

        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 卡片点击
     * @param mContext
     * @param phoneNumber
     * @param smsContent
     * @param isSubMenu
     * @param operatorName
     * @param cardId
     */
    public void reportCardClick(Context mContext,String phoneNumber,String smsContent,int isSubMenu,String operatorName,String cardId) {
        try{
            String statisticInfo = StatisticInfoBuilder.buildOperationInfo(mContext, phoneNumber,smsContent,isSubMenu,operatorName,cardId);
            if(TextUtils.isEmpty(statisticInfo)) {
                return;
            }
            LogHelper.internalD("DotPointManager","\u5361\u7247\u70b9\u51fb \u89e3\u6790\u7edf\u8ba1=" + statisticInfo);
            StatisticPoster.post(mContext, statisticInfo, StatisticType.STATISTIC_TYPE_CARD_MENU_CLICK);

        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 菜单点击
     * @param mContext
     * @param phoneNumber
     * @param operationName
     * @param isBetterNode
     * @param isSubMenu
     */
    public void reportMenuClick(Context mContext,String phoneNumber,int operationType,String operationName,boolean isBetterNode,boolean isSubMenu){
        try{
            String statisticInfo = StatisticInfoBuilder.buildMenuInfo(mContext, phoneNumber, operationType ,operationName,isBetterNode,isSubMenu);
            if(TextUtils.isEmpty(statisticInfo)) {
                return;
            }
            LogHelper.internalD("DotPointManager","\u83dc\u5355\u70b9\u51fb \u89e3\u6790\u7edf\u8ba1=" + statisticInfo);
            StatisticPoster.post(mContext, statisticInfo, StatisticType.STATISTIC_TYPE_ORG_MENU_ONCLICK);

        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 手机信息上报，每七天最多一次
     * @param mContext
     */
    public void reportMobileInfo(Context mContext){
        try{
            // Defaults to 0 when nothing has been stored, so the first call on a device always
            // reports.
            long lastReportTime = PreferenceHelper.getLong(mContext,DebugConfigure.CT_STATISTIC_MOBILE_INFO,0L);
            // 24*60*60*1000*7 is 604,800,000 ms, one week, and it fits in an int. Example: a
            // report six days ago gives about 518,400,000 ms elapsed, which is below the limit, so
            // nothing is sent.
            if((System.currentTimeMillis() - lastReportTime) >= (24 * 60 * 60 * 1000 * 7)) {
                String statisticInfo = StatisticInfoBuilder.buildMobileInfo(mContext);
                StatisticPoster.post(mContext, statisticInfo, StatisticType.STATISTIC_TYPE_HARDWARE_INFO);
                // The timestamp is saved as soon as post returns without throwing; a failure
                // inside the task that post hands off does not undo it, so the week still counts
                // as reported.
                PreferenceHelper.putLong(mContext,DebugConfigure.CT_STATISTIC_MOBILE_INFO,System.currentTimeMillis());
            }
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 卡片展示
     * @param mContext
     * @param phoneNumber
     * @param smsSignature
     * @param showTime
     * @param cardId
     */
    public void reportCardShow(Context mContext,String phoneNumber,String smsSignature,long showTime,String cardId){
        try {
            // There is no empty check here, so whatever buildSmsReceivedInfo returns, including
            // null from toJson, goes straight to post.
            String statisticInfo = StatisticInfoBuilder.buildSmsReceivedInfo(mContext,phoneNumber,smsSignature,showTime,cardId);
            LogHelper.internalD("DotPointManager","\u5361\u7247\u5c55\u793a\u6253\u70b9\uff1a" +statisticInfo);
            StatisticPoster.post(mContext, statisticInfo, StatisticType.STATISTIC_TYPE_CARD_SHOW);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 短信举报
     * @param mContext
     * @param paramList
     * @param phoneNumber
     * @param actionType
     */
    public void reportSmsReport(Context mContext ,List<String > paramList, String phoneNumber, int actionType) {
        try{
            // paramList becomes the payload's message list and actionType its report type.
            String statisticInfo = StatisticInfoBuilder.buildReportInfo(mContext, paramList,phoneNumber,actionType);
            LogHelper.internalD("DotPointManager","\u77ed\u4fe1\u4e3e\u62a5\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_REPORT_MSG);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 情景浮窗展示
     * @param mContext
     * @param cardInfo
     * @param phoneNumber
     * @param showTime
     */
    public void reportScenePopupShow(Context mContext,CardInfo cardInfo,String phoneNumber,long showTime){
        try{
            // The card info and the show time go into the payload as its card and display time.
            String statisticInfo = StatisticInfoBuilder.buildCardShowInfo(mContext, cardInfo,phoneNumber,showTime);
            LogHelper.internalD("DotPointManager","\u60c5\u666f\u6d6e\u7a97\u5c55\u793a\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_FLOAT_WINDOW_DISPLAY);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 浮窗点击
     * @param mContext
     * @param cardInfo
     * @param phoneNumber
     * @param operationName
     * @param clickTime
     */

    public void reportScenePopupClick(Context mContext,CardInfo cardInfo,String phoneNumber,String operationName,long clickTime){
        try{
            // clickTime is supplied by the caller here; it is not read from the clock at build
            // time.
            String statisticInfo = StatisticInfoBuilder.buildCardClickInfo(mContext,cardInfo,phoneNumber,operationName,clickTime);
            LogHelper.internalD("DotPointManager","\u60c5\u666f\u6d6e\u7a97\u70b9\u51fb\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_FLOAT_WINDOW_CLICK);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     *  进入企业会话详情打点
     * @param mContext
     */
    public void reportEnterpriseSessionDetail(Context mContext,String phoneNumber){
        try{
            // The payload carries only the common device fields and the number.
            String statisticInfo = StatisticInfoBuilder.buildSmsNumberInfo(mContext,phoneNumber);
            LogHelper.internalD("DotPointManager","\u8fdb\u5165\u4f01\u4e1a\u4f1a\u8bdd\u8be6\u60c5\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_INTO_ORG_CLICK);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /*
     * 通知栏展示
     */
    public void reportNotificationShow(Context mContext, OrgInfo orgInfo, CardInfo cardInfo, String number,
                                       long dst) {
        try{
            // This payload is built without the common device fields; see
            // buildNotificationShowInfo.
            String statisticInfo = StatisticInfoBuilder.buildNotificationShowInfo(mContext,orgInfo,cardInfo,number,dst);
            LogHelper.internalD("DotPointManager","\u901a\u77e5\u680f\u5c55\u793a\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_NOTIFICATION_DISPLAY);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /*
     * 通知栏点击
     */
    public void reportNotificationClick(Context mContext, OrgInfo orgInfo, CardInfo cardInfo, String phoneNumber,long clickTime) {
        try{
            String statisticInfo = StatisticInfoBuilder.buildNotificationClickInfo(mContext,orgInfo,cardInfo,phoneNumber,clickTime);
            LogHelper.internalD("DotPointManager","\u901a\u77e5\u680f\u70b9\u51fb\u6253\u70b9" + statisticInfo);

            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_NOTIFICATION_CLICK);
        }catch (Exception e){
            LogHelper.internalE("DotPointManager",e.getMessage());
        }
    }

    /**
     * 新消息打点
     * @param mContext
     * @param phoneNumber
     * @param receiveTime
     * @param smsContent
     * @param isCard
     * @param isOrg
     * @param cardId
     */
    public void reportNewMessage(Context mContext, String phoneNumber, long receiveTime, String smsContent, boolean isCard,
                                 boolean isOrg, String cardId) {
        try {
            // From the number and content, the builder also derives the service-number, contact,
            // signature and verification-code flags.
            String statisticInfo = StatisticInfoBuilder.buildNewMessageInfo(mContext, phoneNumber, receiveTime, smsContent, isCard,
                    isOrg, cardId);
            if(TextUtils.isEmpty(statisticInfo)) {
                return;
            }
            LogHelper.internalD("DotPointManager","\u65b0\u6d88\u606f \u89e3\u6790\u7edf\u8ba1=" + statisticInfo);
            StatisticPoster.post(mContext,statisticInfo,StatisticType.STATISTIC_TYPE_NEWMSG);
        } catch (Exception e) {
            // Failures on this path print a stack trace and do not go through LogHelper as in the
            // other methods.
            e.printStackTrace();
        }
    }
}
