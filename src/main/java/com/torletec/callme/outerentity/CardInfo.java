/*
 * Mutable card model handed from the card loaders to the host. The keyword values, menus and text
 * links all come from one SMS, and lastUpdateTime drives the expiry check. Nothing is copied, so
 * the lists given to the setters are the same lists the getters return. isValidCardInfo decides
 * whether there is a card at all, yet an invalid card can still carry text links.
 */
package com.torletec.callme.outerentity;

import android.text.TextUtils;

import com.torletec.callme.update.config.IntervalConfig;

import java.util.List;

/**
 * The card handed to the host. Stored as JSON by the card caches, so the field names are also the
 * JSON names that scripts and the database use.
 */
public class CardInfo {

    private String id;//卡片ID

    private String title;//卡片标题

    private String logo;//卡片logo

    private int modelNumber;//卡片类型

    private long smsReceiveTime;//短信接收时间

    /**
     * Null and empty both make isValidCardInfo false. Each entry is one key and value pair, with
     * the value's position in the SMS.
     */
    private List<CardShowContent> keyWordsValues;//卡片内容

    private List<MenuInfo> operation;//卡片菜单

    private long lastUpdateTime;//最近更新时间

    private List<TextLinkBean> textLinkBeanList;//文本链接

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
    }

    public long getSmsReceiveTime() {
        return smsReceiveTime;
    }

    public void setSmsReceiveTime(long smsReceiveTime) {
        this.smsReceiveTime = smsReceiveTime;
    }

    public List<CardShowContent> getKeyWordsValues() {
        return keyWordsValues;
    }

    public void setKeyWordsValues(List<CardShowContent> keyWordsValues) {
        this.keyWordsValues = keyWordsValues;
    }

    public List<MenuInfo> getOperation() {
        return operation;
    }

    public void setOperation(List<MenuInfo> operation) {
        this.operation = operation;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<TextLinkBean> getTextLinkBeanList() {
        return textLinkBeanList;
    }

    public void setTextLinkBeanList(List<TextLinkBean> textLinkBeanList) {
        this.textLinkBeanList = textLinkBeanList;
    }

    /**
     * Like OrgInfo.isExpired, measured from lastUpdateTime against
     * IntervalConfig.cardDbCacheExpireMillis. A record saved with -1 is expired at once.
     */
    public boolean isExpired() {
        // Plain subtraction on the stored time. With the interval at one day and lastUpdateTime
        // one hour ago, 3,600,000 < 86,400,000, so the card is fresh. A lastUpdateTime never set
        // stays 0, which makes the difference the whole current epoch time, so such a card is
        // expired for any shorter interval.
        return System.currentTimeMillis() - this.lastUpdateTime >= IntervalConfig.cardDbCacheExpireMillis;
    }

    /**
     * A card needs an id and at least one keyword value; a card holding only text links is not valid.
     */
    public boolean isValidCardInfo() {
        // TextUtils.isEmpty treats both null and "" as missing, so a card with id "" and three
        // values is still invalid.
        return !TextUtils.isEmpty(id) && keyWordsValues != null && keyWordsValues.size() > 0;
    }

    @Override
    public String toString() {
        return "CardInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", modelNumber=" + modelNumber +
                ", smsReceiveTime=" + smsReceiveTime +
                ", keyWordsValues=" + keyWordsValues +
                ", operation=" + operation +
                ", lastUpdateTime=" + lastUpdateTime +
                ", textLinkBeanList=" + textLinkBeanList +
                '}';
    }
}
