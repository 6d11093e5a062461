/*
 * Enumerates how a message was recognised, each kind with a numeric id and a display label. The
 * ids are not consecutive, and a static block maps id to label once at class load.
 */
package com.torletec.callme.cache;

import android.util.SparseArray;

/**
 * @Description: 识别类型标识
 */
public enum RecognitionType {
    // identify type
    UNKNOWN_TYPE(0, "未识别"),
    REPLY_TYPE(2, "退订回复"),
    TEXTLINK_TYPE(3, "下划线"),
    BANK(11, "银行"),
    SCRIPT_TYPE(99, "脚本识别"),
    NET_TYPE(100, "网络");

    private int id;
    private String label;

    private static SparseArray<String> labelsById;

    RecognitionType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    static {
        labelsById = new SparseArray<>(values().length);
        for (RecognitionType action : values()) {
            labelsById.put(action.id, action.label);
        }
    }


    public int getId() {
        return id;
    }

}
