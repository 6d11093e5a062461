/*
 * Routes a menu action to its handler by an integer operation type. A static SparseArray, filled
 * once when the class loads, holds one handler instance per registered type. Both entry points
 * look a handler up and pass it the Activity, a string map of operation parameters and the status
 * callback. The link-card path first turns a URL and menu id into such a map with
 * MenuOperationHelper, then always uses the type 2 handler.
 */
package com.torletec.callme.UI;

import android.app.Activity;
import android.util.SparseArray;

import com.torletec.callme.UI.inter.MenuOperationListener;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.business.operation.AppInnerOperation;
import com.torletec.callme.business.operation.AppJumpOperation;
import com.torletec.callme.business.operation.CallPhoneOperation;
import com.torletec.callme.business.operation.CommonOperation;
import com.torletec.callme.business.operation.H5JumpOperation;
import com.torletec.callme.business.operation.MailOperation;
import com.torletec.callme.business.operation.MapPathOperation;
import com.torletec.callme.business.operation.CalendarReminderOperation;
import com.torletec.callme.business.operation.RepaymentOperation;
import com.torletec.callme.business.operation.ScheduleOperation;
import com.torletec.callme.business.operation.SmsSendOperation;
import com.torletec.callme.business.operation.TrafficBuyOperation;
import com.torletec.callme.business.operation.NavigationOperation;

import java.util.Map;

/**
 * Description：菜单操作入口
 */

public class MenuOperation {
    // 基本操作
    public static final int OPERATION_BASIC = 1;
    // h5弹出框
    public static final int OPERATION_INTENT_H5 = 2;
    // app跳转到其他应用
    public static final int OPERATION_INTENT_APP = 3;

    /**
     * Type 4, handled by AppInnerOperation; MenuOperationHelper fills its map with the entry's
     * content as the inner class path name.
     */
    public static final int OPERATION_INTENT_APP_INNER = 4;
    // 发送短信
    public static final int OPERATION_SEND_SMS = 5;
    // 拨打电话
    public static final int OPERATION_CALL = 6;
    // 附近的网点
    public static final int OPERSTION_NEAR = 7;
    // 开始导航
    public static final int OPERATION_WAY = 8;
    // 日历提醒
    public static final int OPERATION_CALANDER_REMIDER = 9;
    //机器人--热瓣上流量
    public static final int OPERATION_DATA_TRAFFIC = 10;
    //机器人--还款
    public static final int OPERATION_REPAYMENT = 11;
    //机器人--充话费-ai
    @SuppressWarnings("unused")
    private static final int OPERATION_RECHARGE = 12;

    /**
     * Type 13, handled by MapPathOperation, whose map carries the entry's content under the
     * find-path key.
     */
    public static final int OPERATION_MAP = 13;

    /**
     * Type 14, handled by ScheduleOperation with the content as the schedule time; type 9 goes to
     * a separate handler, CalendarReminderOperation.
     */
    public static final int OPERATION_SCHEDULE = 14;

    /**
     * Type 15, handled by MailOperation with the content under the mail path key.
     */
    public static final int OPERATION_MAIL = 15;


    // 每一个具体的操作都是一个操作容器，实现相同接口并对应唯一的操作类型
    private static SparseArray<MenuOperationListener> sContainer = new SparseArray<MenuOperationListener>();

    static {
        // 将每个元素放入集合中
        sContainer.append(OPERATION_BASIC, new CommonOperation());
        // Each handler is created once here and reused for every dispatch, so any state a handler
        // keeps is shared across calls and Activities.
        sContainer.append(OPERATION_INTENT_H5, new H5JumpOperation());
        sContainer.append(OPERATION_INTENT_APP, new AppJumpOperation());
        sContainer.append(OPERATION_INTENT_APP_INNER, new AppInnerOperation());
        sContainer.append(OPERATION_SEND_SMS, new SmsSendOperation());
        sContainer.append(OPERATION_CALL, new CallPhoneOperation());
        // Types 7 and 12 have constants but no entry, so dispatching either does nothing. Keys go
        // in ascending order, which lets append add each one at the end of the SparseArray.
        sContainer.append(OPERATION_WAY, new NavigationOperation());
        sContainer.append(OPERATION_CALANDER_REMIDER, new CalendarReminderOperation());
        sContainer.append(OPERATION_DATA_TRAFFIC, new TrafficBuyOperation());
        sContainer.append(OPERATION_REPAYMENT, new RepaymentOperation());
        sContainer.append(OPERATION_MAP, new MapPathOperation());
        sContainer.append(OPERATION_SCHEDULE, new ScheduleOperation());
        sContainer.append(OPERATION_MAIL, new MailOperation());
    }


    /**
     * 分发处理具体的菜单操作类型，说白了就是根据不同的菜单类型匹配不同的操作处理类
     *
     * @param type                     具体操作类型
     * @param processMenuOperationListener 操作状态回调，
     * @param activity                 当前需要操作的Activity
     */
    public static void dispatcherProcessOperation(Activity activity, Map<String, String> map, final int type, final ProcessMenuOperationListener processMenuOperationListener) {
        // 通过操作类型选取出具体的实现
        MenuOperationListener processOperation = sContainer.get(type);
        // A null lookup means the type is unregistered; the call then returns silently and the
        // callback is never told.
        if (null != processOperation)
            processOperation.processOperation(activity, map, processMenuOperationListener);
    }

    /**
     * 通过链接卡的方式点击具体某项
     *
     * @param activity                 当前操作的Activity
     * @param url                      具体链接地址
     * @param menuId                   点击的menuId
     * @param processMenuOperationListener 操作状态回调
     */
    public static void processTextLinkClickOperation(Activity activity, String url, final int menuId, final ProcessMenuOperationListener processMenuOperationListener) {
        // 转换为map
        Map<String, String> processMap = MenuOperationHelper.translateByLinkCard2HashMap(url, menuId);
        // 取出H5操作类
        MenuOperationListener processOperation = sContainer.get(OPERATION_INTENT_H5);
        // Type 2 is registered in the static block, so this finds the H5 handler; the map holds
        // the URL and the menu label as both title and params.
        if (null != processOperation)
            processOperation.processOperation(activity, processMap, processMenuOperationListener);

    }

}
