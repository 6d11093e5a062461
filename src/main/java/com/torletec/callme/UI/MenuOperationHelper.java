/*
 * Turns server menu entries (NetMenuInfo) into MenuInfo items whose operation map holds the keys
 * the matching MenuOperation handler reads. The public converter walks the top level: an entry
 * with children becomes a group of title, sort and converted children, and any other entry is
 * converted on its own. When a serverCard is given, the content and the number are rewritten per
 * message, from CardParser matches against the card, the entry's msgContent or the msgBody
 * fallback. It also builds the H5 map used for link-card clicks.
 */
package com.torletec.callme.UI;

import android.text.TextUtils;

import com.torletec.callme.cache.MenuAction;
import com.torletec.callme.net.entity.NetMenuInfo;
import com.torletec.callme.outerentity.MenuInfo;
import com.torletec.callme.outerentity.MenuOperationProperties;
import com.torletec.callme.utils.CardParser;
import com.torletec.callme.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：菜单操作帮助类，统一将[外部实体菜单类型]转化为[菜单操作实体需要类型]
 */

public class MenuOperationHelper {


    /**
     * 将Net层菜单转化为本地菜单
     */
    public static List<MenuInfo> transNetMenuToLocalMenu(List<NetMenuInfo> netMenuList, String msgBody, String
            serverCard) {

        // Null or empty input gives null, not an empty list, so callers must check for null. Only
        // one level of nesting is kept, since the per-item converter never reads getSubMenu.
        if (null == netMenuList || netMenuList.size() == 0) return null;
        // 外部菜单实体
        List<MenuInfo> localMenuList = new ArrayList<MenuInfo>();
        for (NetMenuInfo menuInfoNet : netMenuList) {
            // 获取子菜单
            List<NetMenuInfo> subMenuListNet = menuInfoNet.getSubMenu();
            // 检查需要转换的子菜单
            List<MenuInfo> subMenuList = translateSubMenuListFromMenuInfoNet(msgBody, serverCard, subMenuListNet);
            // 有子菜单时:
            if (null != subMenuList && subMenuList.size() > 0) {
                // A group entry gets only title, sort and children here; no type or operation map
                // is set on it.
                MenuInfo menuInfoLocal = new MenuInfo();
                menuInfoLocal.setSubMenu(subMenuList);
                menuInfoLocal.setTitle(menuInfoNet.getTitle());
                menuInfoLocal.setSort(menuInfoNet.getSequence());
                localMenuList.add(menuInfoLocal);
            } else {// 没有子菜单时
                // An entry whose sub-menu is null or empty is handled as a leaf with its own type
                // and operation map.
                MenuInfo menuInfoLocal = transNetMenuToLocalMenu(menuInfoNet, msgBody, serverCard);
                localMenuList.add(menuInfoLocal);
            }
        }
        // Output order equals input order; sequence is copied into sort but nothing is sorted
        // here.
        return localMenuList;
    }


    /**
     * 将netSubMenuList转化为MenuInfo实体添加操作参数
     */
    private static List<MenuInfo> translateSubMenuListFromMenuInfoNet(String msgBody, String serverCard, List<NetMenuInfo
            > netSubMenuList) {
        //检查子菜单
        if (null == netSubMenuList || netSubMenuList.size() <= 0) {
            // Null instead of an empty list tells the caller to treat the parent as a leaf.
            return null;
        }
        List<MenuInfo> localSubMenu = new ArrayList<MenuInfo>();
        for (NetMenuInfo netMenuInfo : netSubMenuList) {
            // Children are converted with the parent's msgBody and serverCard, so card matching
            // applies to them the same way.
            MenuInfo subMenuInfo = transNetMenuToLocalMenu(netMenuInfo, msgBody, serverCard);
            localSubMenu.add(subMenuInfo);
        }
        return localSubMenu;
    }


    /**
     * 将netMenuList转化为MenuInfo实体添加操作参数
     */
    private static MenuInfo transNetMenuToLocalMenu(NetMenuInfo menuInfoNet, String msgBody, String serverCard) {
        // 顶层菜单
        String menuTitle = menuInfoNet.getTitle();
        // 菜单内容
        String menuContent = menuInfoNet.getContent();
        // 菜单发送的号码
        String menuSendSmsNum = menuInfoNet.getMsgNum();
        // 获取serverCard【当前条目对应的服务名】的各项解析匹配数据
        // Worked out for this message only: the rule, which the caches share between messages, stays unchanged.
        if (!TextUtils.isEmpty(serverCard)) {
            // Both helpers read the raw fields of menuInfoNet, not these locals, so their order
            // does not matter. Without a serverCard the raw content and msgNum are used as they
            // are.
            menuContent = getOperationContent(serverCard, menuInfoNet);
            menuSendSmsNum = getOperationAddress(menuInfoNet, serverCard, msgBody);
        }
        // 转换菜单为MenuInfo
        Map<String, String> operationMap = new HashMap<String, String>();
        // Type codes match the MenuOperation constants. Any type without a case, such as 7, 8, 9
        // or 11, gets an empty operation map. Types 10 and 14 are keyed here although the
        // serverCard handling above only treats 1, 2, 5 and 6 specially.
        switch (menuInfoNet.getType()) {// 有些操作中menuContent其实就是对应的Name
            // 文本基本操作
            case MenuOperation.OPERATION_BASIC:
                operationMap.put(MenuOperationProperties.OP_BASIC_CONTENT, menuContent);
                break;
            // 内嵌跳转
            case MenuOperation.OPERATION_INTENT_H5:
                operationMap.put(MenuOperationProperties.OP_H5_URL, menuContent);// h5的具体URL
                operationMap.put(MenuOperationProperties.OP_H5_TITLE, menuTitle);
                break;
            // 应用跳转
            case MenuOperation.OPERATION_INTENT_APP:
                // Package, Activity and app name come straight from the entry; serverCard never
                // alters them.
                operationMap.put(MenuOperationProperties.OP_APP_PKG_NAME, menuInfoNet.getPackageName());// 包名
                operationMap.put(MenuOperationProperties.OP_APP_PKG_ACT_NAME, menuInfoNet.getPackageActName());// Activity名
                operationMap.put(MenuOperationProperties.OP_APP_NAME, menuInfoNet.getAppName());// 应用名
                break;
            //应用内跳转
            case MenuOperation.OPERATION_INTENT_APP_INNER:
                operationMap.put(MenuOperationProperties.OP_APP_INNER_CLASS_PATH_NAME, menuContent);
                break;
            // 发送短信
            case MenuOperation.OPERATION_SEND_SMS:
                // With a non-empty serverCard, the number is the one getOperationAddress gave.
                operationMap.put(MenuOperationProperties.OP_SEND_SMS_NUM, menuSendSmsNum);
                // With a serverCard and a non-empty msgContent, the content here is that
                // msgContent, whatever isSelectFromSMS says.
                operationMap.put(MenuOperationProperties.OP_SEND_SMS_CONTENT, menuContent);//发送的短信内容
                break;
            // 打电话
            case MenuOperation.OPERATION_CALL:
                // The number comes from msgNum. With a serverCard, type 6 stores the address
                // parsed from the rule's content.
                operationMap.put(MenuOperationProperties.OP_CALL_NUM, menuSendSmsNum);// 电话号码
                break;
            //购买流量
            case MenuOperation.OPERATION_DATA_TRAFFIC:
                // Without a serverCard this is the entry's msgNum; with one it is the msgBody
                // passed in, since type 10 takes the non-SMS branch of getOperationAddress.
                operationMap.put(MenuOperationProperties.OP_DATA_TRAFFIC_NUM, menuSendSmsNum);// 电话号码
                break;
            // 地图SDK路线提示
            case MenuOperation.OPERATION_MAP:
                operationMap.put(MenuOperationProperties.OP_MAP_FIND_PATH, menuContent);
                break;
            // 日历提醒
            case MenuOperation.OPERATION_SCHEDULE:
                operationMap.put(MenuOperationProperties.OP_SCHEDULE_TIME, menuContent);
                break;
            //邮件
            case MenuOperation.OPERATION_MAIL:
                operationMap.put(MenuOperationProperties.OP_MAIL_PATH, menuContent);
                break;
            default:
                break;
        }
        // 转换后菜单实体
        MenuInfo menuInfo = new MenuInfo();
        // The leaf keeps its type so the dispatcher can pick the handler; the operation map is
        // never null, even when no case matched.
        menuInfo.setTitle(menuTitle);
        menuInfo.setType(menuInfoNet.getType());
        menuInfo.setOperation(operationMap);
        menuInfo.setSort(menuInfoNet.getSequence());
        return menuInfo;
    }


    /**
     * 处理具体的操作内容:处理的类型【网址、短信、电话、基本文本】
     * @param serverCard - 服务卡
     * @param menuOperationNet - 菜单操作实体
     * @return 解析处理后的实际操作内容
     */
    private static String getOperationContent(String serverCard, NetMenuInfo menuOperationNet) {
        // Starts from the raw content, which is returned unchanged for any type other than 1, 2, 5
        // and 6.
        String operationContent = menuOperationNet.getContent();
        int menuType = menuOperationNet.getType();
        // 2:网址 5:短信 6:电话 1:基本文本
        if (menuType == MenuOperation.OPERATION_INTENT_H5 || menuType == MenuOperation.OPERATION_SEND_SMS
                || menuType == MenuOperation.OPERATION_CALL || menuType == MenuOperation.OPERATION_BASIC) {
            String selectFromSMS = menuOperationNet.getIsSelectFromSMS();
            String CARD = "1";
            String MSG_CONTENT = "2";
            // A flag of 1 passes the content with the card to CardParser.extractMatch, 2 takes
            // msgContent, and any other value, null included, keeps the content; calling equals on
            // the constants keeps a null flag from throwing.
            if (CARD.equals(selectFromSMS)) operationContent = CardParser.getInstance().extractMatch
                    (operationContent, serverCard);
            else if (MSG_CONTENT.equals(selectFromSMS)) operationContent = menuOperationNet.getMsgContent();
            // 短信内容还有配置，直接拿出来，特殊对待
            if (menuType == MenuOperation.OPERATION_SEND_SMS && !TextUtils.isEmpty(menuOperationNet.getMsgContent()))
                operationContent = menuOperationNet.getMsgContent();
        }
        // For type 5 the msgContent override runs last, so with flag 1 and a non-empty msgContent
        // the card match is discarded and msgContent is returned.
        return operationContent;
    }


    /**
     * 处理操作的地址
     * @param menuOperationNet - 菜单操作实体
     * @param serverCard - 服务卡
     * @param msgBody - 无法解析时采用的原地址
     * @return 解析处理后的实际操作地址
     */
    private static String getOperationAddress(NetMenuInfo menuOperationNet, String serverCard, String
            msgBody) {
        // 需要操作的号码
        String operationAddress;
        // 获取类型
        int type = menuOperationNet.getType();
        // 电话(6)和短信(5)单独处理
        if (type == MenuOperation.OPERATION_SEND_SMS || type == MenuOperation.OPERATION_CALL) {
            // 电话：将内容拿出来解析
            operationAddress = null;
            // A call takes its number from the content and an SMS from msgNum. An empty value
            // means msgBody is used; otherwise the value is trimmed only for the
            // StringUtils.isNumeric test, so a passing value keeps any surrounding spaces, and a
            // failing one goes with the card to CardParser.extractMatch.
            if (type == MenuOperation.OPERATION_CALL) operationAddress = menuOperationNet.getContent();
            // 短信拿出的是num地址
            if (type == MenuOperation.OPERATION_SEND_SMS) operationAddress = menuOperationNet.getMsgNum();
            // 为空时采用原地址
            if (TextUtils.isEmpty(operationAddress))
                operationAddress = msgBody;
            // 为数字时直接使用
            else if (!StringUtils.isNumeric(operationAddress.trim()))
                operationAddress = CardParser.getInstance().extractMatch(operationAddress, serverCard);
        } else operationAddress = msgBody;
        // For every type except 5 and 6, the address is msgBody whenever a serverCard is present.
        return operationAddress;
    }

    // 将具体的链接地址转换为map，将其插入到操作map中
    static Map<String, String> translateByLinkCard2HashMap(String url, int menuId) {
        // Capacity 16 is only an initial size for the three entries.
        Map<String, String> map = new HashMap<String, String>(16);
        // MenuAction.labelOf(menuId) is looked up twice and stored as both the params and the
        // title.
        map.put(MenuOperationProperties.OP_H5_PARAMS, MenuAction.labelOf(menuId));// 点击的菜单id对应的文字
        map.put(MenuOperationProperties.OP_H5_URL, url);
        map.put(MenuOperationProperties.OP_H5_TITLE, MenuAction.labelOf(menuId));
        return map;
    }
}
