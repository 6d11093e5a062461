/*
 * Holds a card's title, content and icon as private fields that the shown code writes only through
 * setters. CardActionInfo extends it with action data.
 */
package com.torletec.callme.cache;

import android.graphics.drawable.Drawable;

/**
 * @Description：  卡片基础信息类
 */
public class CardBaseInfo {
    /**
     *  卡片标题
     */
    private String cardTitle;

    /**
     *  卡片内容
     */
    private String cardContent;

    /**
     *  卡片图标
     */
    private Drawable cardIcon;

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public void setCardIcon(Drawable cardIcon) {
        this.cardIcon = cardIcon;
    }
}
