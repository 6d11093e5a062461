package com.torletec.callme.net.entity;

/**
 * A server reply with only the common head.
 */
public class ResultInfo extends BaseResponseInfo {
}
