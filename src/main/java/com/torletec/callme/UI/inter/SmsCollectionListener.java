/*
 * Two no-argument outcomes, so listeners learn success or failure but get no data or error detail.
 */
package com.torletec.callme.UI.inter;

/**
 * 短信收集结果的回调接口
 */
public interface SmsCollectionListener {
    void onSuccess();
    void onFiled();
}
