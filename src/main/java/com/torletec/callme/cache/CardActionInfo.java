/*
 * Adds an Intent and an action string to the title, content and icon inherited from CardBaseInfo;
 * the shown code sets both only through setters.
 */
package com.torletec.callme.cache;

import android.content.Intent;

/**
 * @Description：  卡片跳转信息类
 */
public class CardActionInfo extends CardBaseInfo {
    /**
     * 跳转
     */
    private Intent intent;

    /**
     *  跳转行为
     */
    private String action;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
