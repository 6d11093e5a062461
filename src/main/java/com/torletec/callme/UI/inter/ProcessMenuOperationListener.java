/*
 * Actions a menu handler asks the host to perform: send an SMS, show a popup, place a call, open a
 * time range or a web view.
 */
package com.torletec.callme.UI.inter;

public interface ProcessMenuOperationListener {
    void sendSms(String phone, String smsContent);
    void showPopupWindow(String title, String button, String buttonTextColor);
    void callPhone(String phoneNumber);
    @Deprecated
    void trafficBuy(String trafficPopupJson);
    void scheduleOpen(long startTime, long endTime);
    void openWebView(String webViewPopupJson, String url, String title);
}
