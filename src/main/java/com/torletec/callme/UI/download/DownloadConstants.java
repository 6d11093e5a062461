/*
 * Package-private string keys and values for download requests and results, visible only inside
 * the download package.
 */
package com.torletec.callme.UI.download;

/**
 * Description：下载相关的常量
 */

class DownloadConstants {

    static final String DOWNLOAD_TAG_KEY = "TAG";
    static final String DOWNLOAD_TAG_VALUE = "GN_DOWNOK";
    static final String DOWNLOAD_TAG_SMS_VALUE = "GN_SMS_LIST";// 返回短信
    static final String DOWNLOAD_CHL_KEY = "CHL";
    static final String DOWNLOAD_CHL_VALUE = "XXX";
    static final String DOWNLOAD_IMEMI_KEY = "IMEI";
    static final String DOWNLOAD_MODEL_KEY = "MODEL";
    static final String DOWNLOAD_SYSVS_KEY = "SYSVS";// 系统版本
    static final String DOWNLOAD_ANDROID_KEY = "ANDROID";// 安卓版本
    static final String DOWNLOAD_NETTYPE_KEY = "NETTYPE"; //wifi
    static final String DOWNLOAD_PACKAGE_KEY = "PACKAGE";
    /**
     * DOWNLOAD_NAME_KEY and DOWNLOAD_APP_NAME below hold the same string, so maps using both keys
     * share one entry.
     */
    static final String DOWNLOAD_NAME_KEY = "NAME";
    static final String DOWNLOAD_OR_INSTALL_KEY = "DOWNLOAD_OR_INSTALL";
    static final String DOWNLOAD_APP_NAME = "NAME";
    /**
     * The state codes are not in step order: downloading is 0, install is 1 and downloaded is 2.
     */
    static final String DOWNLOAD_OR_INSTALL_DOWNLOADING = "0"; // 下载中
    static final String DOWNLOAD_OR_INSTALL_DOWNLOADED = "2"; // 已下载
    static final String DOWNLOAD_OR_INSTALL_INSTALL = "1"; // 安装
}
