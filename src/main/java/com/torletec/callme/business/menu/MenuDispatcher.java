/*
 * Turns a tapped dropdown-menu item into a parameter map and hands it to MenuOperation to be
 * carried out. dispatch splits the raw string at its first colon into a prefix and content. It
 * keeps the whole string for web, streaming and mail links, and files the content under the
 * property key that matches the menu operation. For the H5 operation, the prefix chooses between
 * the plain link, an express query URL and a film URL, the last two built by buildUrl. The map is
 * always passed to MenuOperation.dispatcherProcessOperation, even when empty, unless the input has
 * no colon or nothing after it.
 */
package com.torletec.callme.business.menu;

import android.app.Activity;

import com.torletec.callme.UI.MenuOperation;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.cache.MenuAction;
import com.torletec.callme.configure.ServerUrl;
import com.torletec.callme.outerentity.MenuOperationProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 下拉菜单点击事件分发器
 */
public class MenuDispatcher {

    /**
     * @description: 生成URL
     */
    private static String buildUrl(String value, int menuAction) {
        // Any action other than express or movie yields an empty string, so callers get an empty
        // URL rather than null.
        String url = "";
        if (MenuAction.ID_EXPRESS.getId() == menuAction) {
            // The value is appended as is to the express query base, e.g. value "123" gives that
            // base followed by "123".
            url = ServerUrl.PROCESS_EXPRESS_URL + value;
        } else if (MenuAction.ID_MOVIE.getId() == menuAction) {
            url = ServerUrl.PROCESS_FILM_URL + value;
        }
        return url;
    }

    /**
     * @description: 通过标注的类型分发点击事件，种类看MenuAction
     */
    public static void dispatch(Activity mActivity, String data, int menuAction, ProcessMenuOperationListener listener) {
        // 将所有可能数据转换为Map格式
        Map<String, String> params = new HashMap<>();
        // Only the first colon counts, so "tel:10:20" splits into prefix "tel:" and content
        // "10:20".
        int symbol = data.indexOf(":");
        // Input without a colon, or ending at it such as "tel:", returns early, so nothing is
        // dispatched and the listener is never passed on.
        if (symbol == -1 || data.length() <= symbol + 1) {
            return;
        }
        // The prefix keeps its colon so it can be compared directly with strings such as "exp:"
        // and "film:" below.
        String prefix = data.substring(0, symbol + 1);

        // 提取冒号后的内容，网络链接和邮件地址保留完整地址
        String content = null;
        if ("http:".equals(prefix)
                || "https:".equals(prefix)
                || "rtsp:".equals(prefix)
                || "mailto:".equals(prefix)) {
            content = data;
        } else {
            content = data.substring(symbol + 1);
        }

        // Operations not listed below leave params empty, but the map still reaches the final
        // dispatch.
        switch (menuAction) {
            case MenuOperation.OPERATION_SEND_SMS:
                params.put(MenuOperationProperties.OP_SEND_SMS_NUM, content);
                break;
            case MenuOperation.OPERATION_CALL:
                params.put(MenuOperationProperties.OP_CALL_NUM, content);
                break;
            case MenuOperation.OPERATION_BASIC:
                params.put(MenuOperationProperties.OP_BASIC_CONTENT, content);
                break;
            case MenuOperation.OPERATION_MAP:
                params.put(MenuOperationProperties.OP_MAP_FIND_PATH, content);
                break;
            case MenuOperation.OPERATION_MAIL:
                params.put(MenuOperationProperties.OP_MAIL_PATH, content);
                break;
            case MenuOperation.OPERATION_SCHEDULE:
                params.put(MenuOperationProperties.OP_SCHEDULE_TIME, content);
                break;
            case MenuOperation.OPERATION_INTENT_H5:
                // Prefixes other than the web, express and film ones add nothing to params for
                // this operation.
                switch (prefix) {
                    case "https:":
                    case "http:":
                        params.put(MenuOperationProperties.OP_H5_URL, content);
                        // The page title comes from the website action's label, not from the link
                        // itself.
                        params.put(MenuOperationProperties.OP_H5_TITLE, MenuAction.ID_WEBSITE.getLabel());
                        break;
                    case "exp:":
                        params.put(MenuOperationProperties.OP_H5_URL,
                                buildUrl(content, MenuAction.ID_EXPRESS.getId()));
                        params.put(MenuOperationProperties.OP_H5_TITLE,
                                MenuAction.ID_EXPRESS.getLabel());
                        break;
                    case "film:":
                        // Strips the book-title brackets so a title such as 《X》 is sent as X
                        // before it is appended to the URL.
                        content = content.replace("《", "").replace("》", "");
                        params.put(MenuOperationProperties.OP_H5_URL,
                                buildUrl(content, MenuAction.ID_MOVIE.getId()));
                        params.put(MenuOperationProperties.OP_H5_TITLE,
                                MenuAction.ID_MOVIE.getLabel());
                        // The movie label is sent again under OP_H5_PARAMS, in addition to being
                        // the title.
                        params.put(MenuOperationProperties.OP_H5_PARAMS,
                                MenuAction.ID_MOVIE.getLabel());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // 分发处理
        MenuOperation.dispatcherProcessOperation(mActivity, params, menuAction, listener);
    }
}
