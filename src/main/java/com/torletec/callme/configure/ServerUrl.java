/*
 * Holds the service endpoint addresses, most built by appending a path to one of two base
 * addresses. MenuDispatcher uses the express and film query bases, appending a tracking number or
 * a film name.
 */
package com.torletec.callme.configure;

/**
 * @Description: 业务接口描述信息
 */
public class ServerUrl {

    /**
     * BASE_URL
     */
    public static String BASE_URL = "https://gateway.example:63780/api/v1";
    public static String BASE_URL_V3 = "https://gateway.example:63780/api/v3";
    public static final String POINT_STATISTIC = "http://statistic.example/api/v1";

    /**
     * These endpoints are concatenated once, in declaration order, when the class initialises, so
     * reassigning the non-final base addresses later does not change URLs already built from them.
     */
    public static final String URL_GET_ORG_INFO = BASE_URL_V3 + "/getOrgInfo";
    public static String URL_GET_MSG_CARD = BASE_URL_V3 + "/msgCardData";
    public static final String URL_STATISTIC_BASE = "http://192.168.10.110:10231/";
    public static final String URL_UPLOAD_CARD_ERROR = BASE_URL + "/ecorrectiondispost";
    public static final String URL_STATISTIC_UPLOAD = "https://gateway.example:63784/api/v1/dispost";
    public static final String URL_UPDATE_CONFIGURE = BASE_URL + "/getSysConfigInfo";
    public static String URL_JS_DOWNLOAD = BASE_URL + "/getJsContent";
    public static String URL_REPORT_MSG_CONTENT = BASE_URL + "/addInForm";
    public static String URL_IM_SEND_MESSAGE = BASE_URL + "/phonemsg/send";
    public static String URL_IM_RECEIVE_MESSAGE = BASE_URL + "/phonemsg/load";
    public static String URL_GET_UPDATE_TIME = BASE_URL_V3 + "/updateTimeInterval";

    public static final String URL_JS_UPDATE = "http://scripthost.example:11234/msgsdk/boot.js";

    /**
     * Both bases end at the query parameter's equals sign, so the value can be appended directly.
     */
    public static final String PROCESS_EXPRESS_URL = "https://m.kuaidi100.com/result.jsp?nu=";
    public static final String PROCESS_FILM_URL = "http://webpage.example/resources/jsh5.html?movieName=";

    public static final String AD_HOST = "http://scripthost.example:5000/ads";


}
