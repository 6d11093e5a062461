/*
 * Acts as a process-wide singleton SMS-recognition engine behind ISmartMms, where most features do
 * nothing or return null/false until a volatile enable flag turns true. init sets that flag only
 * after these steps: permissions pass, the SMS content observer is registered, scripts are
 * preloaded, stored interval overrides are applied and the card database reports open. Card
 * lookups check an in-memory cache keyed by the request's hashCode, then run SmsCardLoader, either
 * synchronously under a timeout on a shared TaskExecutor or asynchronously through a callback.
 * Organisation lookups read the memory cache and then the local DAO, or load from the network
 * inline or by posting a loader to a dedicated HandlerThread. clear stops that thread and empties
 * the org cache, while destroy disables the engine and unregisters the observer.
 */
package com.torletec.callme.engine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.torletec.callme.UI.MenuOperation;
import com.torletec.callme.UI.inter.ICardCallback;
import com.torletec.callme.UI.inter.IOrgCallback;
import com.torletec.callme.UI.inter.ProcessMenuOperationListener;
import com.torletec.callme.business.menu.MenuDispatcher;
import com.torletec.callme.memcache.CardInfoCache;
import com.torletec.callme.memcache.OrgInfoCache;
import com.torletec.callme.card.SmsCardLoader;
import com.torletec.callme.configure.DebugConfigure;
import com.torletec.callme.database.BlockDataRouter;
import com.torletec.callme.database.CardDbManager;
import com.torletec.callme.database.OrgInfoDao;
import com.torletec.callme.data.observer.SmsObserver;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.org.OrgInfoLoader;
import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.InterceptInfo;
import com.torletec.callme.outerentity.OrgInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.script.ScriptChecks;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.statistics.StatisticPoster;
import com.torletec.callme.update.UpdateManager;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.ContactUtils;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.MapNavigator;
import com.torletec.callme.utils.OsUtil;
import com.torletec.callme.utils.PreferenceHelper;
import com.torletec.callme.utils.TaskExecutor;
import com.torletec.callme.utils.TimeRecorder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SmartSmsEngine implements ISmartMms {

    private static final String TAG = SmartSmsEngine.class.getSimpleName();
    /**
     * Only read by init, where it starts a timing record; setDebugable must therefore be called
     * before init for that record to happen.
     */
    private boolean debugable = false;

    /**
     * Volatile so that feature calls on any thread see the value init last wrote without taking
     * the lock that init holds.
     */
    private volatile boolean isSdkEnable = false; // SDK是否启用

    private static volatile SmartSmsEngine sInstance; // SDK的单例
    /**
     * Shared by syncGetOrgInfo and syncGetCardInfo, which both hand it a Callable through
     * runWithTimeout to bound how long the caller waits.
     */
    private TaskExecutor mSafeExecutor = new TaskExecutor("smart_sms_engine");
    private SmsObserver smsObserver; // 系统短信消息变化监听者

    private static final int DEFAULT_PARSER_TIMEOUT = 5000;
    /**
     * Message code for posting an OrgInfoLoader to the background handler; it is the only code
     * handleMessage acts on.
     */
    private static final int QUERY_FROM_NET = 1000; // 请求信息的标识

    /**
     * Background thread and its handler for asynchronous organisation loads; both are created
     * together by initHandler and torn down together by clear.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private SmartSmsEngine() {
        initHandler();
    }

    /**
     * Rebuilds the thread and handler when either is missing or the thread has died, for example
     * after clear has quit it; synchronized so concurrent callers cannot start two threads.
     */
    private synchronized void initHandler() {
        if (mHandler == null || mHandlerThread == null || !mHandlerThread.isAlive()) {
            mHandlerThread = new HandlerThread("callme_orginfo");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any other message code is ignored; for QUERY_FROM_NET the loader carried in
                    // obj has load() called on the background thread, not on the caller's.
                    switch (msg.what) {
                        case QUERY_FROM_NET:
                            ((OrgInfoLoader) msg.obj).load();
                            break;
                    }
                }
            };
        }
    }

    /**
     * 获取SmartSmsEngine实例
     */
    public static SmartSmsEngine getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the volatile field keeps other threads from seeing a partly built object.
        if (sInstance == null) {
            synchronized (SmartSmsEngine.class) {
                if (sInstance == null) {
                    sInstance = new SmartSmsEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化组件
     */
    @Override
    public synchronized void init(Context context) {
        // Once enabled, repeated calls return at once; an earlier attempt that failed leaves the
        // flag false, so a later call runs the whole sequence again.
        if (isSdkEnable){
            return;
        }

        if (debugable) {
            // Timing is recorded only if setDebugable(true) was called before this point.
            TimeRecorder.recordStartTime("init");
        }
        if (context == null) {
            LogHelper.d("CALLME_SDK", TAG + ",The context field can not be a null value!");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        // All five permissions checked in isPermissionAllow must be granted; if any is missing,
        // init returns before registering or opening anything.
        if (!isPermissionAllow(applicationContext)) {
            LogHelper.d("CALLME_SDK", TAG + ", Check permission false !");
            return;
        }

        // 注册短信消息变化监听者
        smsObserver = new SmsObserver(context, null);
        // The true argument is notifyForDescendants, so changes under any URI below the SMS root
        // also reach the observer.
        context.getApplicationContext().getContentResolver()
                .registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // 打开数据库
        boolean databaseOpened = CardDbManager.getInstance(applicationContext).openDatabase();
        // 预加载内置脚本
        ScriptParser.getInstance().preloadScripts(context, new String[]{"1", "5"});

        // 读取保存的时间间隔配置
        long updateInterval = PreferenceHelper.getLong(applicationContext, IntervalConfig.updateIntervalKey, 0L);
        if (updateInterval > 0) {
            IntervalConfig.updateIntervalMillis = updateInterval;
        }
        long orgUpdateInterval = PreferenceHelper.getLong(applicationContext, IntervalConfig.orgUpdateIntervalKey, 0L);
        if (orgUpdateInterval > 0) {
            IntervalConfig.orgUpdateIntervalMillis = orgUpdateInterval;
        }
        long cardUpdateInterval = PreferenceHelper.getLong(applicationContext, IntervalConfig.cardUpdateIntervalKey, 0L);
        if (cardUpdateInterval > 0) {
            IntervalConfig.cardUpdateIntervalMillis = cardUpdateInterval;
        }
        long jsUpdateInterval = PreferenceHelper.getLong(applicationContext, IntervalConfig.jsUpdateIntervalKey, 0L);
        if (jsUpdateInterval > 0) {
            IntervalConfig.jsUpdateIntervalMillis = jsUpdateInterval;
        }
        long orgDbExpire = PreferenceHelper.getLong(applicationContext, IntervalConfig.orgDbExpireKey, 0L);
        if (orgDbExpire > 0) {
            IntervalConfig.orgDbExpireMillis = orgDbExpire;
        }
        long cardDbCacheExpire = PreferenceHelper.getLong(applicationContext, IntervalConfig.cardDbCacheExpireKey, 0L);
        if (cardDbCacheExpire > 0) {
            IntervalConfig.cardDbCacheExpireMillis = cardDbCacheExpire;
        }
        long cardDbRegularExpire = PreferenceHelper.getLong(applicationContext, IntervalConfig.cardDbRegularExpireKey, 0L);
        if (cardDbRegularExpire > 0) {
            IntervalConfig.cardDbRegularExpireMillis = cardDbRegularExpire;
        }

        // Same rule as the long intervals: a threshold of 0 or less keeps the built-in value.
        int statisticThreshold = PreferenceHelper.getInt(applicationContext, IntervalConfig.statisticThresholdKey, 0);
        if (statisticThreshold > 0) {
            IntervalConfig.statisticThreshold = statisticThreshold;
        }

        // ServerApi.enabled follows the stored CTA flag, which reads as false until setCTA has
        // stored true.
        ServerApi.enabled = getCTA(applicationContext);
        // Runs whether or not the database opened; only the enable flag below depends on that
        // result.
        UpdateManager.init(applicationContext);

        // Set last, so threads that read the volatile flag as true also see the configuration
        // loaded above. A database that did not open leaves the SDK disabled.
        isSdkEnable = databaseOpened;
    }
    /**
     * Reports the same flag as isSdkEnable, so it stays false after a failed init or after
     * destroy.
     */
    @Override
    public boolean isInitFinished() {
        return isSdkEnable;
    }

    /**
     * 判断是否有相关权限
     */
    private boolean isPermissionAllow(Context context) {
        // Passes only if OsUtil reports every listed permission as granted.
        return OsUtil.hasPermissions(context, new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });
    }

    /**
     * 是否打开调试模式
     */
    @Override
    public boolean isDebugable() {
        return debugable;
    }

    /**
     * 设置是否开启调试模式
     */
    @Override
    public void setDebugable(boolean debugAble) {
        this.debugable = debugAble;
    }

    /**
     * 判断SDK是否被启用
     */
    @Override
    public boolean isSdkEnable() {
        return isSdkEnable;
    }

    /**
     * 设置CTA的状态
     */
    @Override
    public void setCTA(Context context, boolean enable) {
        // Stores the flag first and then re-reads it, so ServerApi.enabled always mirrors the
        // persisted value.
        PreferenceHelper.putBoolean(context, DebugConfigure.CT_CTA, enable);
        ServerApi.enabled = getCTA(context);
    }

    /**
     * 返回CTA的状态
     */
    @Override
    public boolean getCTA(Context context) {
        return PreferenceHelper.getBoolean(context, DebugConfigure.CT_CTA, false);
    }

    /**
     * 获取本地机构信息
     */
    @Override
    public OrgInfo getOrgInfoFromLocal(Context context, RequestParam param) {
        OrgInfo orgInfo = null;
        // Each of the three guards logs and returns null; this method only consults the memory
        // cache and then the local DAO.
        if (param == null || TextUtils.isEmpty(param.getNumber())) {
            LogHelper.e("CALLME_SDK", TAG + ",message number should not be null or empty string when getting OrgInfo!");
            return null;
        }
        if (!ContactUtils.isServiceNumber(param.getNumber())) {
            LogHelper.e("CALLME_SDK", TAG + ",message number " + param.getNumber() + "is not a service address when getting Orginfo, make sure it is a service number!");
            return null;
        }
        if (!isSdkEnable) {
            LogHelper.e("CALLME_SDK", TAG + ",SDK is not enabled when get OrgInfo for number " + param.getNumber());
            return null;
        }
        orgInfo = OrgInfoCache.getInstance().get(param.getNumber());
        if (orgInfo != null) {
            return orgInfo;
        } else {
            // A DAO result is returned directly and is not put into OrgInfoCache here.
            return OrgInfoDao.getOrgInfoByNumber(context.getApplicationContext(), param.getNumber());
        }
    }

    /**
     * 同步发送请求, 获取从服务器返回的机构信息
     */
    @Override
    public OrgInfo syncGetOrgInfo(final Context context, final RequestParam param, int timeoutMillis) {
        if (param == null || TextUtils.isEmpty(param.getNumber())) {
            LogHelper.e("CALLME_SDK", TAG + ",message number should not be null or empty string when getting OrgInfo!");
            return null;
        }
        if (!ContactUtils.isServiceNumber(param.getNumber())) {
            LogHelper.e("CALLME_SDK", TAG + ",message number " + param.getNumber() + "is not a service address when getting Orginfo, make sure it is a service number!");
            return null;
        }
        if (!isSdkEnable) {
            LogHelper.e("CALLME_SDK", TAG + ",SDK is not enabled when get OrgInfo for number " + param.getNumber());
            return null;
        }

        // Runs the inline loader on the executor thread, so the caller waits at most about
        // timeoutMillis for runWithTimeout to return.
        Callable<OrgInfo> callable = new Callable<OrgInfo>() {
            @Override
            public OrgInfo call() throws Exception {
                return getOrgInfo(context, param);
            }
        };

        return mSafeExecutor.runWithTimeout(callable, timeoutMillis);
    }

    /**
     * 同步发送请求, 获取从服务器返回的机构信息
     */
    private OrgInfo getOrgInfo(Context context, RequestParam param) {
        // One-element array because the anonymous callback can only capture effectively final
        // locals; the value is read right after load(), so a callback that has not yet fired
        // leaves null.
        final OrgInfo orgInfos[] = new OrgInfo[1];

        new OrgInfoLoader(context, param.getNumber(), new IOrgCallback() {
            @Override
            public void onSuccess(OrgInfo orgInfo) {
                orgInfos[0] = orgInfo;
            }

            @Override
            public void onFail() {
                orgInfos[0] = null;
            }

        }).load();

        return orgInfos[0];
    }

    /**
     * 异步发送请求, 获取从服务器返回的机构信息
     */
    @Override
    public void asyncGetOrgInfo(Context context, RequestParam param, IOrgCallback callback) {
        // param is dereferenced with no null or enable check. A memory-cache hit calls back on the
        // caller's thread; a miss queues a network load on the handler thread.
        OrgInfo orgInfo = OrgInfoCache.getInstance().get(param.getNumber());
        if (orgInfo == null) {
            getOrgInfo(context.getApplicationContext(), param.getNumber(), callback);
        } else {
            LogHelper.internalD(TAG, "orgInfo from memcache.");
            if (callback != null) {
                callback.onSuccess(orgInfo);
            }
        }
    }

    /**
     * 异步方式从服务器加载机构信息
     */
    private void getOrgInfo(Context context, String number, IOrgCallback callback) {
        // Locking this, which clear also locks, keeps the handler from being removed between the
        // validity check and sendMessage.
        synchronized (this) {
            if (!isValidHandler()) {
                LogHelper.internalD(TAG, "Handler is invalid");
                initHandler();
            }
            OrgInfoLoader loader = new OrgInfoLoader(context, number, callback);
            Message message = mHandler.obtainMessage(QUERY_FROM_NET);
            message.obj = loader;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Valid only when the handler and thread both exist and the thread is still running.
     */
    protected synchronized boolean isValidHandler() {
        if (mHandler != null && mHandlerThread != null && mHandlerThread.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * 同步方式获取卡片信息
     */
    @Override
    public CardInfo syncGetCardInfo(final Context context, final RequestParam param, int timeoutMillis) {
        // param must be non-null; both number and body must be non-empty before any cache or
        // loader work.
        if (TextUtils.isEmpty(param.getNumber()) || TextUtils.isEmpty(param.getBody())) {
            LogHelper.d("CALLME_SDK", TAG + ",Make sure the value of msgNumber, or msgContent is not null!");
            return null;
        }
        if (!isSdkEnable) {
            LogHelper.d("CALLME_SDK", TAG + ",SDK has not been initalizevd when getting card! Number : "
                    + param.getNumber() + "; Body : "
                    + param.getBody());
            return null;
        }

        // Cache entries are keyed by the int hashCode widened to Long, so which requests share a
        // cached card depends on RequestParam.hashCode.
        CardInfo info = CardInfoCache.getInstance().get(Long.valueOf(param.hashCode()));
        if (info != null) {
            // card is get from mem cache fit msg params
            LogHelper.internalD(TAG,
                    LogHelper.getCurrentTimeStr() + " 内存缓存获取卡片成功："
                            + info.getId()
                            + "; number:" + param.getNumber()
                            + "; body:" + param.getBody()
            );
            return info;
        }

        Callable<CardInfo> callable = new Callable<CardInfo>() {
            @Override
            public CardInfo call() throws Exception {
                return SmsCardLoader.getInstance(context).getCardInfo(param);
            }
        };
        CardInfo cardInfo = mSafeExecutor.runWithTimeout(callable, timeoutMillis);
        // When no card comes back, an empty CardInfo is returned instead of null and nothing is
        // cached, so a later call tries the loader again.
        if (cardInfo == null) {
            cardInfo = new CardInfo();
        } else {
            CardInfoCache.getInstance().putCard(Long.valueOf(param.hashCode()), cardInfo);
        }

        return cardInfo;
    }

    /**
     * 异步方式获取卡片信息
     */
    @Override
    public void asyncGetCardInfo(Context context, RequestParam param, ICardCallback callback) {
        // Guard failures are reported through callback.onFailure, so a callback is required for
        // these cases.
        if (TextUtils.isEmpty(param.getNumber()) || TextUtils.isEmpty(param.getBody())) {
            callback.onFailure("Make sure the value of msgNumber, or msgContent is not null!");
            return;
        }
        if (!isSdkEnable) {
            callback.onFailure("SDK has not been initalizevd when getting card! Number : "
                    + param.getNumber() + "; Body : "
                    + param.getBody());
            return;
        }

        CardInfo info = CardInfoCache.getInstance().get(Long.valueOf(param.hashCode()));
        // A cached card is delivered only when there is a callback; with a null callback the
        // request falls through to the loader.
        if ((info != null) && (callback != null)) {
            LogHelper.internalD(TAG,
                    LogHelper.getCurrentTimeStr() + " 内存缓存获取卡片成功："
                            + info.getId()
                            + "; number:" + param.getNumber()
                            + "; body:" + param.getBody()
            );
            callback.onSuccess(param, info);
            return;
        }

        SmsCardLoader.getInstance(context).load(param, callback);
    }

    /**
     * 短信拦截检查
     */
    @Override
    public InterceptInfo smartInterceptSms(Context context, RequestParam param) {
        // Returns null while disabled; otherwise the script check decides from the number and
        // body.
        if (!isSdkEnable) {
            return null;
        }

        return ScriptChecks.checkIntercept(context, param.getNumber(), param.getBody(), false);
    }

    @Override
    public List<TextLinkBean> getTextLinkList(Context context, RequestParam param) {
        if (TextUtils.isEmpty(param.getBody())) {
            LogHelper.d("CALLME_SDK", TAG + ",Make sure param of msgContent should not empty!");
            return null;
        }
        if (!isSdkEnable) {
            LogHelper.d("CALLME_SDK", TAG + ",SDK has not been initialized when getting text link of param : " + param);
            return null;
        }

        return SmsCardLoader.getInstance(context).getTextLinks(param);
    }

    @Override
    public boolean isFraudSms(Context context, RequestParam param) {
        // Short-circuit evaluation means the fraud script never runs while the SDK is disabled.
        return isSdkEnable && ScriptChecks.checkFraudAlert(context, param.getNumber(), param.getBody());
    }

    @Override
    public synchronized boolean isServiceAddress(Context context, String number) {
        if (!isSdkEnable) {
            return false;
        }

        // An empty or null number returns false without reaching ContactUtils.
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        return ContactUtils.isServiceNumber(number);
    }

    /**
     * Drops queued loads and stops the background thread; the next asynchronous org lookup
     * rebuilds both through initHandler. The enable flag and the SMS observer are left as they
     * are.
     */
    public void clear() {
        synchronized (this) {
            if (mHandler != null) {
                mHandler.removeMessages(QUERY_FROM_NET);
                mHandler = null;
            }
            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread = null;
            }
        }
        OrgInfoCache.getInstance().clearAll();
    }

    /**
     * 销毁SDK
     */
    @Override
    public void destroy(Context context) {
        // Cleared first so that feature calls short-circuit from here on; a second call finds the
        // observer already null and does nothing further.
        isSdkEnable = false;

        if (smsObserver != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }


    @Override
    public void processMenuOperation(Activity activity, Map<String, String> extraParam, int operationType, ProcessMenuOperationListener listener) {
        if (!isSdkEnable) {
            return;
        }
        MenuOperation.dispatcherProcessOperation(activity, extraParam, operationType, listener);
    }

    @Override
    public void processTextLinkClickOperation(Activity activity, String textLinkText, int textLinkType, ProcessMenuOperationListener listener) {
        if (!isSdkEnable) {
            return;
        }

        MenuDispatcher.dispatch(activity, textLinkText, textLinkType, listener);
    }

    @Override
    public void statisticUpload(Context context, String businessType, int businessCount) {
        if (!isSdkEnable) {
            return;
        }

        StatisticPoster.post(context, businessType, businessCount);
    }

    @Override
    public void openTextLinkMap(Activity activity, String textLinkText) {
        if (!isSdkEnable) {
            return;
        }

        MapNavigator.navigate(activity, textLinkText, null);
    }

    @Override
    public void reportMsgContent(Context context, String number, List<String> msgContentList, int reason) {
        if (!isSdkEnable) {
            return;
        }

        ServerApi.reportMsgContent(context, number, msgContentList, reason);
    }

    @Override
    public void uploadCorrection(Context context, int errorType, String remark, String contact, long submitDate, RequestParam param) {
        if (!isSdkEnable) {
            return;
        }
        // The correction fields are added to the common request map and sent together with the
        // originating request.
        Map<String, Object> params = ServerApi.buildCommonParams(context);
        params.put("errorType", errorType);
        params.put("remark", remark);
        params.put("contact", contact);
        params.put("submitDate", submitDate);
        ServerApi.uploadCardError(context, params, param);
    }

    @Override
    public String getSmartSmsName() {
        // The simple class name equals SmartSmsEngineManager.ENGINE_KEY_DEFAULT, which makes this
        // engine the manager's default when registered.
        return getClass().getSimpleName();
    }


    /******************************** 和 SP 相关 *******************************/
    private static final String CT_MCS_SP_DATA_UPDATE_NOTIFY = "ct_mcs_sp_data_update_notify"; // 是否提示数据更新
    private static final String CT_MCS_SP_SMART_SMS_RECOGNITION_ENABLE = "ct_mcs_sp_smart_sms_recognition_enable"; // 是否开启智能短信识别
    private static final String MCS_SP_DATA_UPDATE_MOBILE_NETWORK_ENABLE = "mcs_sp_data_update_mobile_network_enable"; // 是否在移动网络下更新数据
    private static final String CT_MCS_SP_USER_EXPERIENCE_ENABLE = "ct_mcs_sp_user_experience_enable";

    // 数据更新提示
    @Override
    public void setMcsSpDataUpdateNotify(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, CT_MCS_SP_DATA_UPDATE_NOTIFY, value);
    }

    @Override
    public boolean getMcsSpDataUpdateNotify(Context context) {
        // These preference getters default to true, so the feature counts as enabled until a false
        // value is stored.
        return PreferenceHelper.getBoolean(context, CT_MCS_SP_DATA_UPDATE_NOTIFY, true);
    }

    // 智能短信识别
    @Override
    public void setMcsSpSmartSmsRecognitionEnable(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, CT_MCS_SP_SMART_SMS_RECOGNITION_ENABLE, value);
    }

    @Override
    public boolean getMcsSpSmartSmsRecognitionEnable(Context context) {
        return PreferenceHelper.getBoolean(context, CT_MCS_SP_SMART_SMS_RECOGNITION_ENABLE, true);
    }

    // 自定义是否要使用用户体验使用计划
    public void setMcsSpUserExperienceEnable(Context context, boolean value) {
        PreferenceHelper.putBoolean(context, CT_MCS_SP_USER_EXPERIENCE_ENABLE, value);
    }

    @Override
    public boolean getMcsSpUserExperienceEnable(Context context) {
        return PreferenceHelper.getBoolean(context, CT_MCS_SP_USER_EXPERIENCE_ENABLE, true);
    }

    @Override
    public boolean isDataUpdateInNetwork(Context context) {
        // Short-circuits to false while disabled without querying ServerApi.
        return isSdkEnable && ServerApi.isUpdateDataFresh(context);
    }

    /**********************************************  黑白名单相关 *************************************************/
    public Cursor readBlockDataCursorByType(Context context, int type) {
        // Returns null while disabled, so callers must check for null before using the cursor.
        if (!isSdkEnable) {
            return null;
        }
        return BlockDataRouter.getBlockDataCursor(context, type);
    }

    @Override
    public List<BlockData> readBlockDataListByType(Context context, int type) {
        if (!isSdkEnable) {
            return null;
        }
        return BlockDataRouter.getBlockDataList(context, type);
    }

    @Override
    public Boolean addBlockDataByType(Context context, BlockData blockData, int type) {
        // The boolean expression is autoboxed, so this and the next two methods return false,
        // never null, while disabled.
        return isSdkEnable && BlockDataRouter.saveBlockData(context, blockData, type);
    }

    @Override
    public Boolean removeBlockDataByType(Context context, BlockData blockData, int type) {
        return isSdkEnable && BlockDataRouter.deleteBlockData(context, blockData, type);
    }

    @Override
    public Boolean isBlockDataContainsByType(Context context, String number, int type) {
        return isSdkEnable && BlockDataRouter.isBlockedNumber(context, number, type);
    }

}
