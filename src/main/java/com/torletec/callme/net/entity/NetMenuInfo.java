/*
 * Holder that Gson fills from a server menu, with setters only for content and msgNum. subMenu
 * nests further NetMenuInfo objects of the same shape, so a menu tree can be any depth.
 */
package com.torletec.callme.net.entity;

import java.util.List;

/**
 * A menu as the server sends it, for a card rule or an org. MenuOperationHelper turns it into a
 * MenuInfo with an operation map.
 */
public class NetMenuInfo {

    private String title;//菜单标题

    private String content;//菜单内容，网址、号码或匹配规则

    private String msgNum;//发送短信的号码

    private String msgContent;//发送的短信内容

    private int type;//菜单操作类型，见MenuOperation

    private int sequence;//排序

    /**
     * "1" extracts the content from the SMS with the content as pattern, "2" takes msgContent.
     */
    private String isSelectFromSMS;

    private String packageName;//应用包名

    private String packageActName;//应用Activity名

    private String appName;//应用名

    /**
     * Null when the menu has no sub menus, since Gson leaves absent fields null.
     */
    private List<NetMenuInfo> subMenu;//子菜单

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getType() {
        return type;
    }

    public int getSequence() {
        return sequence;
    }

    public String getIsSelectFromSMS() {
        return isSelectFromSMS;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageActName() {
        return packageActName;
    }

    public String getAppName() {
        return appName;
    }

    public List<NetMenuInfo> getSubMenu() {
        return subMenu;
    }
}
