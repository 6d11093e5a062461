/*
 * Enumerates the dropdown-menu actions, each with a numeric id and a display label, and builds a
 * static id-to-label lookup once when the enum loads.
 */
package com.torletec.callme.cache;

import android.util.SparseArray;

public enum MenuAction {
    ID_VERIFY_CODE(290001, "复制验证码"),
    ID_TEL(290002, "拨打电话"),
    ID_EXPRESS(290003, "查询单号"),
    ID_ADRESS(290004, "查看地图"),
    ID_MOVIE(290005, "查看影评"),
    ID_WEBSITE(290006, "打开网页"),
    ID_MAIL(290007, "发送邮件"),
    ID_SCHEDULE(290008, "添加日程");

    private int id;
    private String label;
    private static SparseArray<String> labelsById;

    MenuAction(int id, String label) {
        this.id = id;
        this.label = label;
    }

    static {
        // The lookup is sized to the number of constants, and the static block runs after every
        // constant has been created, so values() is complete here.
        labelsById = new SparseArray<>(values().length);
        for (MenuAction action : values()) {
            labelsById.put(action.id, action.label);
        }
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns null for an id that no constant uses.
     */
    public static String labelOf(int id) {
        return labelsById.get(id);
    }
}
