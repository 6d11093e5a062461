/*
 * Central constants for the SDK: a log tag and algorithm names, request-queue limits, feature
 * switches, the statistics timer period, and the keys under which statistics and settings are
 * stored. Every field is a compile-time constant, so its value is copied into the code that reads
 * it, and changing one means recompiling that code too.
 */
package com.torletec.callme.configure;

/**
 * @Description: Debug Statistic for Look the work
 */
public class DebugConfigure {
    /**
     * BASIC CONFIGURE
     */
    public final static String GLOBAL_TAG = "CALLME_SDK";
    public final static String ENCODING_U8 = "UTF-8";
    public static final String SSL = "SSL";
    public static final String MD5 = "MD5";
    public static final String CT_CTA = "CT_CTA";
    public static final String POST = "POST";

    /**
     * CONFIG_SET
     */
    public static final int ORG_REQUEST_CAPACITY = 20;                      // 请求序列中同时调用机构数
    public static final int ORG_REQUEST_MOST_WAITING_COUNT = 80;            // 最多等待80条请求序列

    /**
     * SWITCH_SET
     */
    public static final boolean IS_ENCRYTP = true;                          // 是否加密文件
    public static final boolean IS_PROVIDER_TEST = false;                   // 是否为短信提供者测试
    public static final boolean IS_SECRET_DB = true;                        // 是否为加密的数据库

    /**
     * STATISTIC_SET
     */
    public static final long TIMER_STATISTIC_LONG = 5 * 60 * 1000L;
    public static final String STATISTIC_BLOCK_DATA = "statistic_block_data";                   // 拦截统计数据
    public static final String STATISTIC_SIM_DATA = "statistic_sim_data";                       // 双卡统计数据
    public static final String STATISTIC_CARD_RECO = "statistic_card_reco";                     // 卡片识别数量
    public static final String STATISTIC_CONTACT_LIST = "statistic_contact_list";               // 通讯录数量
    public static final String CT_STATISTIC_MOBILE_INFO = "ct_statistic_mobile_info";
    public static final String STATISTIC_ORG_RECO = "statistic_org_reco";                       // 机构识别数量
    public static final String STATISTIC_INSTALL_APP = "statistic_install_app";                 // 安装应用统计
    public static final String STATISTIC_INSTALL_ALL_APP = "statistic_install_all_app";         // 所有安装应用统计
    public static final String CT_STATISTIC_POSITION_IP = "ct_statistic_postion_ip";                 // 获取地址和IP

    public static final String JS_INFO = "unioncast_js_info";
    public static final String JS_METHOD = "unioncast_js_method";

    /**
     * SPKEY_FOR_SETTING
     */
    public static final String RESOLVINGPOWER = "resolvingPower";
    public static final String INIT_UPDATE_DATA = "init_update_date";
    public static final String VERIFY_CODE_UPDATE = "verify_code_update";
    public static final String CT_SPKEY_PRESET_DATABASE_COPYED = "ct_preset_database_copyed";
}
