/*
 * Defines the colon-terminated prefixes that tag recognised pieces of SMS text, and passes batches
 * of messages to the shared ScriptParser instance for processing.
 */
package com.torletec.callme.business.textlink;

import android.content.Context;

import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.script.ScriptParser;

import java.util.Collection;

/**
 * @Description:  文本下划线的转换器
 */
public class TextLinkTransForm {
    //  短信内容头部格式
    public static final String PREFIX_URL_HTTP = "http:";           // 网站链接
    public static final String PREFIX_URL_HTTPS = "https:";         // 网站链接
    public static final String PREFIX_URL_EXPRESS = "exp:";         // 快递查询
    public static final String PREFIX_URL_DATE = "date:";           // 日期
    public static final String PREFIX_URL_TEL = "tel:";             // 电话号码
    public static final String PREFIX_URL_FILM = "film:";           // 电影
    public static final String PREFIX_URL_ADDRESS = "address:";     // 地址
    /**
     * MenuDispatcher keeps the whole string for mailto:, http: and https:, and uses only the text
     * after the colon for the others.
     */
    public static final String PREFIX_URL_MAIL = "mailto:";   // 邮箱

    /**
     * Delegates the whole collection in one call, with the context passed straight through;
     * nothing is returned.
     */
    public static void transContent2TextLinkBeanInit(Context context, Collection<SmsInfo> smsInfoCollection) {
        // 将内容放入脚本处理中
        ScriptParser.getInstance().processSmsList(context, smsInfoCollection);
    }
}
