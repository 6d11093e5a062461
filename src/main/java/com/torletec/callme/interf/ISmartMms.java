package com.torletec.callme.interf;

import android.app.Activity;
import android.content.Context;

import com.torletec.callme.UI.inter.ICardCallback;
import com.torletec.callme.UI.inter.IOrgCallback;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.InterceptInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.TextLinkBean;

import java.util.List;
import java.util.Map;

/**
 * Entry point of the SMS SDK. init is asynchronous, so check isInitFinished before relying on
 * results from the query methods.
 */
public interface ISmartMms {
    /**
     * async init
     */
    void init(Context context);

    /**
     * init state
     */
    boolean isInitFinished();

    /**
     * judge sdk is enable or not
     *
     * @return boolean
     */
    boolean isSdkEnable();

    /**
     * set cta value
     *
     * @param context context
     * @param b       boolean
     */
    void setCTA(Context context, boolean b);

    /**
     * get cta value
     *
     * @param context
     * @return boolean
     */
    boolean getCTA(Context context);

    /**
     * Getter paired with setDebugable for one debug flag.
     */
    boolean isDebugable();

    void setDebugable(boolean debugable);

    /**
     * sync get a sms body and number, return org info
     *
     * @param context  context
     * @param request  request entity
     */
    OrgInfo getOrgInfoFromLocal(Context context, RequestParam request);

    /**
     * sync get a sms body and number, return org info
     *
     * @param context  context
     * @param request  request entity
     * @param flushTag refresh flag, 0 -refresh network when localdata does't exist  !0 -refresh localdata and force return org info
     */
    OrgInfo syncGetOrgInfo(Context context, RequestParam request, int flushTag);

    /**
     * async get a sms body and number, return org info by IOrgCallback interface
     *
     * @param context  context
     * @param request  request entity
     * @param callback result callback
     */
    void asyncGetOrgInfo(Context context, RequestParam request, IOrgCallback callback);

    /**
     * sync get org ,card ,supermarket info
     *
     * @param context  context
     * @param request  request entity
     * @param flushTag refresh flag, 0 -refresh network when localdata does't exist  !0 -refresh localdata and force return CardInfo
     */
    CardInfo syncGetCardInfo(Context context, RequestParam request, int flushTag);

    /**
     * async get org ,card ,supermarket info
     *
     * @param context  context
     * @param request  request entity
     * @param callback result callback
     */
    void asyncGetCardInfo(Context context, RequestParam request, ICardCallback callback);

    /**
     * called before saving short message to database to dealwith smart intercept sms
     *
     * @param context        context
     * @param request        request entity
     */
    InterceptInfo smartInterceptSms(Context context, RequestParam request);

    /**
     * Takes the same RequestParam as the org and card queries and returns the text links for that
     * message.
     */
    List<TextLinkBean> getTextLinkList(Context context, RequestParam request);

    /**
     * called before saving short message to database to dealwith smart marker sms
     *
     * @param context  context
     * @param request  request entity
     */
    boolean isFraudSms(Context context, RequestParam request);

    /**
     * sync judge meesage sender is service number
     *
     * @param context context
     * @param number  sender number
     */
    boolean isServiceAddress(Context context, String number);

    /**
     * Process long Press menu Operation
     *
     * @param activity  activity
     * @param dataMap   data map
     * @param type      context_menu_type_rule_engine = 1;
     *                  context_menu_type_call_sdk = 2;
     *                  context_menu_type_scheme = 3;
     *                  context_menu_type_line_broadcast = 4;
     * @param mListener listener for special dealwith
     *                  must implements ProcessMenuOperationListener.onMenuDealwith(int type) and ProcessMenuOperationListener.onMenuOperationComplete()
     */
    void processMenuOperation(Activity activity, Map<String, String> dataMap, int type, ProcessMenuOperationListener mListener);

    /**
     * Process textlink click operation
     *
     * @param activity  activity
     * @param content   selected content
     * @param flags     1 -phone_number_normal   2 -phone_number_400_service   4 -phone_number_shortcode
     * @param mListener listener for deallwith, must implements ProcessMenuOperationListener.onMenuDealwith(int type)
     */
    void processTextLinkClickOperation(Activity activity, String content, int flags, ProcessMenuOperationListener mListener);

    /**
     * count statistics
     *
     * @param context context
     * @param name    statistics name
     */
    void statisticUpload(Context context, String name, int count);

    /**
     * open map to navigation
     *
     * @param activity activity
     * @param linkBean linkbean contain navigation info
     */
    void openTextLinkMap(Activity activity, String linkBean);

    /**
     * @param threadId threadId
     */
    void reportMsgContent(Context context, String content, List<String> sender, int threadId);

    /**
     * upload sms correction info to server
     *
     * @param context context
     * @param type    1-normal,2-fraud
     * @param sender  sender
     * @param body    body
     * @param date    date
     * @param request request for dbkey
     */
    void uploadCorrection(Context context, int type, String sender, String body, long date, RequestParam request);

    /**
     * get smart sms name
     */
    String getSmartSmsName();

    /**
     * set userExpereince data update notification
     *
     * @param context
     * @param flag
     */
    void setMcsSpDataUpdateNotify(Context context, boolean flag);

    /**
     * query McsSpDataUpdateNotify data show
     *
     * @param context
     * @return true -data updated show notification
     * false -not show notification
     */
    boolean getMcsSpDataUpdateNotify(Context context);

    /**
     * set userExpereince smart sms service | content cls | content analysis
     *
     * @param context
     * @param enable true -enabled  false -disabled
     */
    void setMcsSpSmartSmsRecognitionEnable(Context context, boolean enable);

    /**
     * query McsSpSmartSmsRecognitionEnable data show
     *
     * @param context context
     * @return true -enabled  false -disabled
     */
    boolean getMcsSpSmartSmsRecognitionEnable(Context context);

    boolean getMcsSpUserExperienceEnable(Context context);

    boolean isDataUpdateInNetwork(Context context);
    /**
     * type selects a block list. Pass the same type value to read, add, remove and contains so
     * they work on one list.
     */
    List<BlockData> readBlockDataListByType(Context context, int type);
    /**
     * Returns a Boolean wrapper, so unboxing a null result to boolean would throw. Check it before
     * use.
     */
    Boolean addBlockDataByType(Context context, BlockData data, int type);
    Boolean removeBlockDataByType(Context context, BlockData data, int type);
    /**
     * Looks up by phone string, while add and remove take a BlockData.
     */
    Boolean isBlockDataContainsByType(Context context, String phone, int type);

    /**
     * destroy smartsms engine logic
     *
     * @param context
     */
    void destroy(Context context);

}
