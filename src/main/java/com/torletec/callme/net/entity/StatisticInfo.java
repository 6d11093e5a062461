/*
 * Mutable holder for one statistics row. It only stores what the setters give it and checks
 * nothing, so a fresh instance has id 0, type 0 and null content.
 */
package com.torletec.callme.net.entity;

/**
 * One queued statistics row of tb_statistic: its id, the JSON content and the type code.
 */
public class StatisticInfo {

    private int id;

    private String content;

    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
