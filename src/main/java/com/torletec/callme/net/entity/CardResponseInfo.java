/*
 * Extends BaseResponseInfo with a list of NetNumberInfo entries, which getData and toString read;
 * the class declares no setter for that list.
 */
package com.torletec.callme.net.entity;

import java.util.List;

public class CardResponseInfo extends BaseResponseInfo {

    private List<NetNumberInfo> data;

    public List<NetNumberInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CardResponseInfo{" +
                "data=" + data +
                '}';
    }
}
