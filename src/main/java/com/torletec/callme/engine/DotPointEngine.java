/*
 * Routes statistics events from callers to the shared DotPointManager singleton. Each public dot
 * method forwards its arguments unchanged to one DotPointManager report method, so this class
 * keeps no event state of its own. The only logic is the package-private throttled start, which
 * checks an interval stored in preferences under a fixed key before sending device info.
 */
package com.torletec.callme.engine;

import android.content.Context;

import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.statistics.DotPointManager;
import com.torletec.callme.utils.PreferenceHelper;

import java.util.List;

public class DotPointEngine {

    /**
     * Preference key passed to tryAcquireInterval for the throttled device-info report.
     */
    private static final String CT_DOT_POINT_UPDATE_SLEEP_TIME = "ct_dot_point_update_sleep_time";
    /**
     * Volatile so a thread that sees a non-null reference in the unlocked check also sees the
     * fully built instance.
     */
    private static volatile DotPointEngine mInstance;

    private DotPointEngine() {
    }

    public static DotPointEngine getInstance() {
        // Double-checked locking: the unlocked check skips synchronization after creation, and the
        // second check under the class lock keeps two racing first callers from building two
        // instances.
        if (mInstance == null) {
            synchronized (DotPointEngine.class) {
                if (mInstance == null) {
                    mInstance = new DotPointEngine();
                }
            }
        }
        return mInstance;
    }


    /**
     * 启动模块信息统计
     */
    public void startStatistic(Context context) {
        DotPointManager.getInstance().reportMobileInfo(context);
    }


    /**
     * Throttled variant used inside this package: it reports device info only when
     * PreferenceHelper.tryAcquireInterval returns true for the key and the given interval, and
     * otherwise does nothing.
     */
    void startStatistic(Context context, long sleepTime) {
        boolean acquire = PreferenceHelper.tryAcquireInterval(context, CT_DOT_POINT_UPDATE_SLEEP_TIME, sleepTime);
        if (acquire) {
            startStatistic(context);
        }
    }

    /**
     * 点击卡片统计
     *
     * @param cardType  卡片类型
     * @param cardId    卡片ID
     * @param cursor    当前指针位置
     * @param cardTitle 卡片标题
     *
     */
    public void dotCardClickStatistic(Context context, String cardType, String cardId, int cursor, String cardTitle, String ext) {
        DotPointManager.getInstance().reportCardClick(context, cardType, cardId, cursor, cardTitle, ext);
    }

    /**
     * 点击菜单统计
     *
     * @param menuType       菜单类型
     * @param cursor         当前指针位置
     * @param menuTitle      菜单标题
     * @param isSupport      是否支持标记
     * @param isShouldUpdate 是否需要更新
     */
    public void dotMenuClickStatistic(Context context, String menuType, int cursor, String menuTitle, boolean isSupport, boolean isShouldUpdate) {
        DotPointManager.getInstance().reportMenuClick(context, menuType, cursor, menuTitle, isSupport, isShouldUpdate);
    }

    /**
     * 发送短信统计
     *
     * @param number    短信号码
     */
    public void dotSendSmsStatistic(Context context, String number) {
        DotPointManager.getInstance().reportSmsReply(context, number);
    }

    public void dotSmsCardShowStatistic(Context context, String logId, String cardId, long receiveTime, String smsNumber) {
        DotPointManager.getInstance().reportCardShow(context, logId, cardId, receiveTime, smsNumber);
    }

    public void dotNotificationDisplay(Context context, OrgInfo orgInfo, CardInfo cardInfo, String logId, long receiveTime) {
        DotPointManager.getInstance().reportNotificationShow(context, orgInfo, cardInfo, logId, receiveTime);
    }

    public void dotNotificationClick(Context context, OrgInfo orgInfo, CardInfo cardInfo, String logId, long receiveTime) {
        DotPointManager.getInstance().reportNotificationClick(context, orgInfo, cardInfo, logId, receiveTime);
    }

    /**
     * Passes the whole list of log IDs in one report call, together with the user name and status.
     */
    public void dotReportMsg(Context context, List<String> logId, String username, int status) {
        DotPointManager.getInstance().reportSmsReport(context, logId, username, status);
    }

    public void dotFloatWindowShown(Context context, CardInfo cardInfo, String logId, long receiveTime) {
        DotPointManager.getInstance().reportScenePopupShow(context, cardInfo, logId, receiveTime);
    }

    /**
     * Unlike the shown event, the click report also carries a type string.
     */
    public void dotFloatWindowClick(Context context, CardInfo cardInfo, String logId, String type, long receiveTime) {
        DotPointManager.getInstance().reportScenePopupClick(context, cardInfo, logId, type, receiveTime);
    }

    public void dotOrgConversationClick(Context context, String number) {
        DotPointManager.getInstance().reportEnterpriseSessionDetail(context, number);
    }

}
