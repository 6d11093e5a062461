/*
 * Holds one card rule as parsed from a server reply, with getters and setters for every field
 * except status. toString leaves out logo, operation and receiveTime.
 */
package com.torletec.callme.net.entity;

import java.util.List;

/**
 * A card rule from the server: the extraction rules of a card type and its menus. status is 1 to
 * save the rule, 2 to delete it and 3 to only refresh its time stamps.
 */
public class NetCardInfo {

    private String id;//卡片ID

    private int modelNumber;//卡片类型

    private String title;//卡片标题

    private String logo;//卡片logo

    /**
     * Has no setter, so only the parsed reply sets it; an int field absent from the JSON reads as
     * 0.
     */
    private int status;//1保存 2删除 3更新时间

    /**
     * Each ParserInfo extracts one keyword. Gson leaves the list null when the reply has none.
     */
    private List<ParserInfo> regular;//字段提取规则

    private List<NetMenuInfo> operation;//卡片菜单

    private long receiveTime;//规则的接收时间

    private long lastModifyTime;//规则的修改时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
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

    public int getStatus() {
        return status;
    }

    public List<ParserInfo> getRegular() {
        return regular;
    }

    public void setRegular(List<ParserInfo> regular) {
        this.regular = regular;
    }

    public List<NetMenuInfo> getOperation() {
        return operation;
    }

    public void setOperation(List<NetMenuInfo> operation) {
        this.operation = operation;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Prints regular through ParserInfo.toString, so each rule's regex appears in logs.
     */
    @Override
    public String toString() {
        return "NetCardInfo{" +
                "id='" + id + '\'' +
                ", modelNumber=" + modelNumber +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", regular=" + regular +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }
}
