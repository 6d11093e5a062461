/*
 * Read-only holder of one script from the server's script reply; ServerApi.fetchJsRules passes all
 * four fields to JsDataDao.saveJsData. toString leaves out the content, so logging an entry does
 * not print the script.
 */
package com.torletec.callme.net.entity;

/**
 * One script from the server. label is the script's jsNo, type its script type ("1" to "6").
 */
public class NetJSInfo {

    private String content;//脚本内容

    private String label;//脚本标签

    private String type;//脚本类型

    private long lastModified;//修改时间

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return "NetJSInfo{" +
                "label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", lastModified=" + lastModified +
                '}';
    }
}
