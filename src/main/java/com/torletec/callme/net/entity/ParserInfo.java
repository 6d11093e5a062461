/*
 * Read-only rule that Gson fills from an entry of a card rule's regular list. Having no setters,
 * it changes only through a new server reply, and toString prints the regex in full.
 */
package com.torletec.callme.net.entity;

/**
 * One extraction rule of a card: the keyword's name, the regular expression that finds its value in
 * the SMS body (its first group when it has one) and the keyword's sort order.
 */
public class ParserInfo {

    private String keyName;//字段名

    private String regex;//提取字段值的正则表达式

    private int sort;//排序

    public String getKeyName() {
        return keyName;
    }

    public String getRegex() {
        return regex;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public String toString() {
        return "ParserInfo{" +
                "keyName='" + keyName + '\'' +
                ", regex='" + regex + '\'' +
                ", sort=" + sort +
                '}';
    }
}
