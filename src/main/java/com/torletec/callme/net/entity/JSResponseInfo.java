/*
 * Response envelope holding a status code, a message, a last-modified stamp and a list of
 * NetJSInfo items; it declares only getters and a toString that prints all four fields.
 */
package com.torletec.callme.net.entity;

import java.util.List;

public class JSResponseInfo {

    /**
     * 数据状态
     */
    private String retcode;

    private String msg;

    /**
     * Boxed Long, so a response without the stamp leaves it null, and unboxing getLastModified
     * into a long then throws NullPointerException.
     */
    private Long lastModified;

    private List<NetJSInfo> data;

    public String getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public List<NetJSInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "JSResponseInfo{" +
                "retcode='" + retcode + '\'' +
                ", msg='" + msg + '\'' +
                ", lastModified=" + lastModified +
                ", data=" + data +
                '}';
    }
}
