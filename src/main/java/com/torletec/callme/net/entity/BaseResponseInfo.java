/*
 * Gson fills retcode and msg from the reply JSON by field name; there are no setters.
 */
package com.torletec.callme.net.entity;

/**
 * The head of every server reply: retcode is "200" on success, msg tells why otherwise.
 */
public class BaseResponseInfo {

    private String retcode;

    private String msg;

    public String getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }
}
