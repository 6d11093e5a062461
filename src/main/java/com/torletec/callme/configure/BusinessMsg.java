/*
 * Holds the integer message codes used across the business flow: HTTP-style response codes,
 * template fetch and update codes, error codes and event-response codes.
 */
package com.torletec.callme.configure;

/**
 * @Description: 记录整个业务中用到的MSG_CODE
 */
public class BusinessMsg {

    /**
     * 网络请求返回的基本Code
     */
    public static final int MSG_RESPONSE_CODE_SUCCESS = 200;
    public static final int MSG_RESPONSE_CODE_FAIL = 400;
    public static final int MSG_POLICY_CODE_FAIL = 401;

    // TEMPLATE
    public static final int MSG_GET_TEMPLATE = 100001;
    public static final int MSG_UPDATE_TEMPLATE = 100002;
    public static final int MSG_NORMAL_ERROR = 100000;
    public static final int MSG_DEVICE_ERROR = 100100;

    /**
     * 事件节点响应 CODE
     */
    public static final int MSG_URL_REQUEST_DONE_CODE = 100003;
    public static final int MSG_GN_GETAPP_RECODE = 100004;
    public static final int MSG_GN_GETAPP_COLLECT = 100005;
}
