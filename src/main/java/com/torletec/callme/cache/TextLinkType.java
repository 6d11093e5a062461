/*
 * Lists the kinds of underlined text link, each with an id and a label. The first eight ids equal
 * MenuAction's, so a link type and its menu action share an id.
 */
package com.torletec.callme.cache;

import android.util.SparseArray;

/**
 * 将下划线和下拉菜单两者常用内容统一起来
 * @Description: 整理下拉菜单
 */
public enum TextLinkType {
    ID_VERIFY_CODE(290001, "验证码"),
    ID_TEL(290002, "电话号码"),
    ID_EXPRESS(290003, "快递单号"),
    ID_ADRESS(290004, "地图地址"),
    ID_MOVIE(290005, "电影票"),
    ID_WEBSITE(290006, "网络链接"),
    ID_MAIL(290007, "邮箱"),
    ID_SCHEDULE(290008, "日期"),
    /**
     * The reply and full-text ids fall outside MenuAction's ids, so they have no matching menu
     * action.
     */
    ID_REPLY(290030, "回复退订"),
    ID_NO_PARSE_TITLE(290100, "全文展示");

    private int id;
    private String label;
    private static SparseArray<String> labelsById;

    TextLinkType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    static {
        labelsById = new SparseArray<>(values().length);
        for (TextLinkType action : values()) {
            labelsById.put(action.id, action.label);
        }
    }

    public int getId() {
        return id;
    }
}
