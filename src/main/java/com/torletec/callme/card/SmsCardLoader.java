/*
 * Resolves SMS cards one request at a time, keyed by request.hashCode(). load answers from the
 * memory cache, or pushes a ParseRequest onto a last-in-first-out stack. startParse posts a
 * ParseTask to a background HandlerThread, which runs getCardInfo: stored record, script rules,
 * stored net rules, the server, then text links. The task then hands its result to UiHandler on
 * the main looper. UiHandler caches the result (null included), calls the callback, clears the
 * parsing and currentParseId fields, and pulls the next request. The parsing flag makes load only
 * queue while a task is in flight.
 */
package com.torletec.callme.card;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torletec.callme.UI.inter.ICardCallback;
import com.torletec.callme.cache.CacheCardInfo;
import com.torletec.callme.configure.ServerConfigure;
import com.torletec.callme.memcache.CardInfoCache;
import com.torletec.callme.memcache.NetCardListCache;
import com.torletec.callme.cache.RecognitionType;
import com.torletec.callme.memcache.TextLinkCache;
import com.torletec.callme.database.CardInfoDao;
import com.torletec.callme.database.NetCardDao;
import com.torletec.callme.database.TextLinkDao;
import com.torletec.callme.business.CardConfigParser;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.net.ServerApi;
import com.torletec.callme.net.entity.CardResponseInfo;
import com.torletec.callme.net.entity.NetCardInfo;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.TextLinkBaseInfo;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.utils.LogHelper;

import java.util.List;
import java.util.Stack;

/**
 * 单例
 * 在后台线程逐条解析短信卡片
 */
public class SmsCardLoader {
    private static final String TAG = SmsCardLoader.class.getSimpleName();
    private static SmsCardLoader instance;
    private HandlerThread parseThread;
    private Handler parseHandler;
    private UiHandler uiHandler;
    /**
     * Pending requests, last in first out. Suppose load(A) starts A, then load(B) and load(C)
     * arrive: the stack is [B, C], so C is parsed before B. load works on it while synchronized on
     * the stack itself.
     */
    private Stack<ParseRequest> parseStack = new Stack<>();
    /**
     * Set true in startParse; set false when UiHandler finishes a result or the parse thread
     * crashes. While it is true, load only queues requests.
     */
    private volatile boolean parsing = false;
    private CardInfoCache cardCache = CardInfoCache.getInstance();
    private Context context;
    /**
     * Id of the request being parsed, or -1 when none; load ignores a new request with this id.
     */
    private long currentParseId = -1;
    private boolean paused = false;
    private boolean started = false;

    /**
     * Double-checked creation of the single instance. It keeps the application context, falling
     * back to the given context when getApplicationContext returns null.
     */
    public static SmsCardLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SmsCardLoader.class) {
                if (instance == null) {
                    Context application = context.getApplicationContext();
                    if (application == null) {
                        application = context;
                    }
                    instance = new SmsCardLoader(application);
                }
            }
        }
        return instance;
    }

    private SmsCardLoader(Context context) {
        // Callbacks run on the main looper through uiHandler, while parsing runs on its own
        // HandlerThread. That thread is started before getLooper is called.
        uiHandler = new UiHandler(context.getMainLooper());
        this.context = context;
        parseThread = new HandlerThread("sms_parse_loader");
        parseThread.setUncaughtExceptionHandler(new CrashHandler());
        parseThread.start();
        parseHandler = new ParseHandler(parseThread.getLooper());
    }

    public void load(RequestParam request, ICardCallback callback) {
        // A null request or empty body returns without any callback.
        if (request == null || TextUtils.isEmpty(request.getBody())) {
            return;
        }
        // The memory cache key is the int hash widened to long, e.g. -5 becomes -5L. A hit is
        // answered at once on the caller's thread.
        CardInfo cardInfo = cardCache.get((long) request.hashCode());
        if (cardInfo != null) {
            LogHelper.internalD(TAG, LogHelper.getCurrentTimeStr() + " 内存缓存获取卡片成功：" + cardInfo.getId() + "; number:" + request.getNumber() + "; body:" + request.getBody());
            if (callback != null) {
                callback.onSuccess(request, cardInfo);
            }
            return;
        }
        // containsId being true while get returned null means a null result was cached by
        // UiHandler. No callback is made in that case.
        if (cardCache.containsId((long)request.hashCode())) {
            //已解析过，且为空
            return;
        }
        // A request already being parsed is not queued again, and this call's callback is not
        // recorded.
        if (currentParseId == request.hashCode()) {
            return;
        }
        final ParseRequest parseRequest = new ParseRequest();
        parseRequest.id = (long)request.hashCode();
        parseRequest.callback = callback;
        parseRequest.smsReceiveTime = request.getSmsReceiveTime();
        parseRequest.param = request;
        synchronized (parseStack) {
            // ParseRequest equality is by id only. An older queued request for the same SMS is
            // therefore moved to the top, with its callback replaced by this one.
            if (parseStack.contains(parseRequest)) {
                parseStack.remove(parseRequest);
            }
            parseStack.push(parseRequest);
            // The chain starts only when idle; otherwise UiHandler calls parseNext after the
            // current result.
            if (!parsing) {
                parseNext();
            }
        }
    }

    private void parseNext() {
        // Called from load under the stack lock and from UiHandler after each result. An empty
        // stack ends the chain until the next load.
        if (!parseStack.empty()) {
            ParseRequest parseRequest = parseStack.pop();
            // Ids that were cached while waiting in the stack are not parsed again: load answers
            // them from the cache, and the next request is taken.
            if (!cardCache.containsId(parseRequest.id)) {
                startParse(parseRequest);
            } else {
                load(parseRequest.param, parseRequest.callback);
                parseNext();
            }
        } else {
            LogHelper.internalD(TAG, "all sms parsing completed");
        }
    }

    public void startParse(ParseRequest request){
        //把解析任务投递到解析线程
        if (request == null) {
            return;
        }
        // Restarts the parse thread if an uncaught exception killed it, so the message below
        // reaches a live looper.
        ensureThreadAlive();
        LogHelper.internalD(TAG, "start parse : " + request.id);
        // Parsing from the post until the UI handler has handled the result.
        parsing = true;
        currentParseId = request.id;
        ParseTask parseTask = new ParseTask(request);
        // Code 2 is the only message ParseHandler acts on.
        Message msg = parseHandler.obtainMessage(2);
        msg.obj = parseTask;
        parseHandler.sendMessage(msg);
        if (!started) {
            started = true;
        }
    }

    private void ensureThreadAlive() {
        // A dead thread is replaced along with its handler, so later posts go to the new looper.
        if(!parseThread.isAlive()){
            parseThread = new HandlerThread("sms_parse_loader");
            parseThread.setUncaughtExceptionHandler(new CrashHandler());
            parseThread.start();
            parseHandler = new ParseHandler(parseThread.getLooper());
            LogHelper.internalD(TAG, "******** Thread is restarted ********");
        }
    }

    /**
     * equals and hashCode use only id, which Stack.contains and remove depend on. Using
     * id.intValue() gives equal ids equal hash codes.
     */
    public static class ParseRequest{
        public Long id;
        public ICardCallback callback;
        public long smsReceiveTime;
        public RequestParam param;

        @Override
        public boolean equals(Object o) {
            if (o instanceof ParseRequest) {
                ParseRequest pr = (ParseRequest)o;
                return id.equals(pr.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return id.intValue();
        }
    }

    private class ParseHandler extends Handler {
        public ParseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    ParseTask task = (ParseTask) msg.obj;
                    task.run();
                    break;
                }
            }
        }
    }

    /**
     * 卡片解析任务，包括短信内容解析和查询数据库获取卡片信息
     */
    private class ParseTask implements Runnable {
        private ParseRequest request;
        /**
         * Written on the parse thread in run, and read by UiHandler on the main thread after
         * notifyUi sends the message.
         */
        private CardInfo cardInfo;

        public ParseTask(ParseRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // When paused or interrupted, run returns without notifying the UI, so parsing stays
            // true and no callback is made. Thread.interrupted also clears the interrupt flag.
            if (paused) {
                return;
            }
            if (Thread.interrupted()) {
                return;
            }

            // The memory cache is checked again because it may have been filled after this request
            // was queued. Otherwise the full lookup chain runs on this thread.
            cardInfo = cardCache.get(request.id);
            if (cardInfo == null) {
                cardInfo = getCardInfo(request.param);
            }

            // Called even when cardInfo is null, so the UI side can cache the empty result and
            // move on.
            notifyUi();
        }

        private void notifyUi() {
            Message msg = new Message();
            // Code 1 with the task itself as obj, which UiHandler reads back for the request and
            // result.
            msg.what = 1;
            msg.obj = this;
            uiHandler.sendMessage(msg);
        }
    }

    private class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    LogHelper.internalD(TAG, "****** UiHandler handleMessage start ******");
                    if (paused) {
                        return;
                    }

                    ParseTask task = (ParseTask) msg.obj;
                    if (task == null) {
                        LogHelper.internalD(TAG, "UiHandler handleMessage fetcher is null");
                        return;
                    }

                    // A null card is cached too, so containsId becomes true and later load calls
                    // for this id return without parsing.
                    cardCache.putCard(task.request.id, task.cardInfo);
                    if (task.cardInfo != null) {
                        if (task.request.callback != null) {
                            task.request.callback.onSuccess(task.request.param, task.cardInfo);
                        }else {
                            LogHelper.internalD(TAG, "UiHandler handleMessage callback is null!");
                        }
                    } else {
                        LogHelper.internalD(TAG, "cardInfo is null");
                        if (task.request.callback != null) {
                            // The failure message is the only detail passed to the callback.
                            task.request.callback.onFailure("cardInfo is null");
                        }
                    }
                    // These are reset before parseNext so the next request can be posted.
                    currentParseId = -1;//置空
                    parsing = false;
                    LogHelper.internalD(TAG, "****** UiHandler handleMessage end ****** id:" + task.request.id);
                    parseNext();
                    break;
                }
            }
        }
    }

    private class CrashHandler implements Thread.UncaughtExceptionHandler{
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Runs on the dying parse thread. Clearing the flags lets the next load call start
            // parsing again, and startParse then restarts the thread. The crashed task's callback
            // is never invoked, and queued requests wait for that next load.
            LogHelper.e("CALLME_SDK", TAG + "," + e.getMessage());
            parsing = false;//设置解析为false,下次在开启解析线程，继续解析
            currentParseId = -1;
            LogHelper.internalD(TAG, "The thread was crashed. we will restart right away!");
        }
    }

    /**
     * 获取字段规则解析出来的卡片信息
     * @param request sms请求参数
     * @return CardInfo
     */
    private CardInfo parseByJsRule(RequestParam request){
        LogHelper.internalD(TAG, "### get cardInfo by js rule parse");
        CardInfo cardInfo = ScriptParser.getInstance().parseCard(
                context, request.getNumber(), request.getBody(), request.getSmsReceiveTime());
        // Only a non-null script result is saved, as a SCRIPT_TYPE record stamped with the current
        // time.
        if (cardInfo != null) {
            CacheCardInfo recordInfo = CardHelper.createRecord(
                    context, request, cardInfo, RecognitionType.SCRIPT_TYPE);
            CardInfoDao.saveCard(context, recordInfo);
        }
        LogHelper.internalD(TAG, "parse cardInfo from js cardInfo:" + cardInfo);
        return cardInfo;
    }

    /**
     * 从本地数据库获取匹配解析
     * @param request
     * @return CardInfo
     */
    private CardInfo parseFromDb(RequestParam request){
        LogHelper.internalD(TAG, "### get cardInfo from db, but the data expired or is null");
        // Rules for this number come from the memory list cache, then the database. The memory
        // cache is filled only with a non-empty list.
        List<NetCardInfo> netCards = NetCardListCache.getInstance().get(request.getNumber());
        if (netCards == null || netCards.size() == 0) {
            netCards = NetCardDao.getCardsByMsgNumber(context, request.getNumber());
            if (netCards.size() > 0) {
                NetCardListCache.getInstance().put(request.getNumber(), netCards);
            }
        }
        CardInfo cardInfo = CardConfigParser.matchCards(netCards, request);
        CacheCardInfo cacheInfo;
        // A matched card is saved as a NET_TYPE record and no match as an empty record, both
        // stamped with the current time.
        if (cardInfo != null) {
            LogHelper.internalD(TAG, "### get tmp cardInfo by local rule parse");
            cacheInfo = CardHelper.createRecord(
                    context, request, cardInfo, RecognitionType.NET_TYPE);
        } else {
            cacheInfo = CardHelper.createEmptyRecord(request, System.currentTimeMillis());
        }
        CardInfoDao.saveCard(context, cacheInfo);
        // When the stored rules are expired, the server is asked with the first rule's last modify
        // time, or 0 when no rules are stored. The server result replaces the local match.
        if (NetCardDao.isCardListExpired(netCards)) {
            //不一定更新数据库
            long lastModifyTime = 0;
            if (netCards.size() > 0) {
                lastModifyTime = netCards.get(0).getLastModifyTime();
            }
            cardInfo = parseFromNetwork(request, cardInfo, lastModifyTime);
        }
        return cardInfo;
    }

    /**
     * 网络请求获取对应的规则进行匹配
     * @param request
     * @return CardInfo
     */
    private CardInfo parseFromNetwork(RequestParam request, CardInfo cardInfo, long lastModifyTime) {
        LogHelper.internalD(TAG, "### get parse rule from network");
        CardResponseInfo response = ServerApi.fetchCardInfo(
                context, request.getNumber(), lastModifyTime);
        CacheCardInfo cacheInfo;
        // On success, the server data is synced into the database and read back. The memory list
        // cache is then refreshed, or the number is removed from it when no rules remain.
        if (response != null && ServerConfigure.NETCODE_SUCESS.equals(response.getRetcode())) {
            NetCardDao.syncNetCards(context, response.getData(), request.getNumber());
            List<NetCardInfo> netCards = NetCardDao.getCardsByMsgNumber(context, request.getNumber());
            if (netCards != null && netCards.size() > 0) {
                NetCardListCache.getInstance().put(request.getNumber(), netCards);
                cardInfo = CardConfigParser.matchCards(netCards, request);
            } else {
                NetCardListCache.getInstance().remove(request.getNumber());
                cardInfo = null;
                LogHelper.internalD(TAG, "### ger parse rule is null by network");
            }
            // The card from the server-synced rules is saved stamped with the current time, or an
            // empty record is saved when nothing matched.
            if (cardInfo == null) {
                cacheInfo = CardHelper.createEmptyRecord(request, System.currentTimeMillis());
            } else {
                cacheInfo = CardHelper.createRecord(context, request, cardInfo, RecognitionType.NET_TYPE);
            }
        } else {
            // On no response or a failure code, the local match is kept only if it is valid and is
            // saved with time -1. Otherwise an empty record with -1 is saved.
            if (cardInfo != null && cardInfo.isValidCardInfo()) {
                cacheInfo = CardHelper.createRecord(context, request, cardInfo, -1);
            } else {
                cacheInfo = CardHelper.createEmptyRecord(request, -1);
            }
        }
        CardInfoDao.saveCard(context, cacheInfo);
        LogHelper.internalD(TAG, LogHelper.getCurrentTimeStr() + " 网络获取卡片完成：cardInfo：" + cardInfo + "; body:" + request.getBody());
        return cardInfo;
    }

    private CardInfo parseFromTextLinks(RequestParam request) {
        List<TextLinkBean> textLinks = getTextLinks(request);
        // A null or empty link list yields null.
        if (textLinks != null && textLinks.size() > 0) {
            LogHelper.internalD(TAG, "parse cardInfo from js underline success");
            // The returned card holds only the text links, which are also cached in memory under
            // the request hash.
            CardInfo cardInfo = new CardInfo();
            cardInfo.setTextLinkBeanList(textLinks);
            TextLinkCache.getInstance().put(request.hashCode(), textLinks);
            return cardInfo;
        }
        return null;
    }

    /**
     * 获取短信的文本链接列表，依次查内存缓存、数据库和脚本解析
     * @param request
     * @return List<TextLinkBean>
     */
    public List<TextLinkBean> getTextLinks(RequestParam request) {
        LogHelper.internalD(TAG, "### sms get textLinkList start...");
        // Lookup order is memory cache, then the database, then the script parser.
        List<TextLinkBean> data = TextLinkCache.getInstance().get(request.hashCode());

        if (data == null) {
            TextLinkBaseInfo textLinkInfo  = TextLinkDao.queryQuietly(context, request.hashCode());
            if (textLinkInfo != null) {
                data = textLinkInfo.getTextLinkBeenList();
            }
            if (data == null) {
                data = ScriptParser.getInstance().parseTextLinks(
                        context, request.getNumber(), request.getBody(), request.getSmsReceiveTime());
                // A script result is saved to the database when non-null, even if empty. The
                // memory cache is filled only by parseFromTextLinks.
                if (data != null) {
                    TextLinkBaseInfo info = new TextLinkBaseInfo();
                    info.setHashCode(request.hashCode());
                    info.setTextLinkBeenList(data);
                    TextLinkDao.save(context, info);
                }
            }
        }
        LogHelper.internalD(TAG, "### sms get textLinkList end...");
        return data;
    }

    /**
     * 依次从数据库、脚本规则、本地规则、网络和文本链接获取卡片信息
     * @param request 请求参数
     * @return 卡片信息
     */
    public CardInfo getCardInfo(RequestParam request) {
        //从数据库取数据
        CardInfo cardInfo = CardInfoDao.getCardInfo(context, request.hashCode());

        // A stored record is used when present and not expired. Otherwise the script rules run,
        // then the stored net rules if the script found nothing. Text links replace the card only
        // when links are found, so an invalid card can still be returned. For example: script
        // null, no rule match, no links gives null, which UiHandler caches before calling
        // onFailure.
        if (cardInfo == null || cardInfo.isExpired()) {
            //获取js解析后的卡片信息
            cardInfo = parseByJsRule(request);
            //处理js解析的卡片信息为空的情况，从本地数据库获取匹配解析
            if (cardInfo == null) {
                cardInfo = parseFromDb(request);
            }
            //卡片为空或无效时，尝试文本链接
            if (cardInfo == null || !cardInfo.isValidCardInfo()) {
                CardInfo result = parseFromTextLinks(request);
                if (result != null) {
                    cardInfo = result;
                }
            }
        } else {
            LogHelper.internalD(TAG, "### get cardInfo from db. cardInfo ->" + (cardInfo != null));
        }
        return cardInfo;
    }
}
