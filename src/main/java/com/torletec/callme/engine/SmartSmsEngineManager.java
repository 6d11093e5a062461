/*
 * Keeps a name-keyed registry of ISmartMms engines with one designated default. Either init
 * overload registers an engine and then initialises every engine registered so far with the same
 * context. Lookups by an unknown name fall back to the entry stored under the default key.
 */
package com.torletec.callme.engine;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.interf.ISmartMms;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理所用的短信辅助引擎类
 */
public class SmartSmsEngineManager {
    private static volatile SmartSmsEngineManager mInstance;
    public static final String ENGINE_KEY_DEFAULT = SmartSmsEngine.class.getSimpleName();// 作为默认的短信管家

    /**
     * Keyed by getSmartSmsName, so registering a second engine with the same name replaces the
     * first; the map is not synchronized.
     */
    private HashMap<String, ISmartMms> mSmartSmsEngineMap = new HashMap<>();

    private ISmartMms mDefaultSmartSmsEngine;// 默认的短信辅助引擎


    public static SmartSmsEngineManager getInstance() {
        if (mInstance == null) {
            synchronized (SmartSmsEngineManager.class) {
                if (mInstance == null) {
                    mInstance = new SmartSmsEngineManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling this again re-runs init on every engine, and SmartSmsEngine.init returns early once
     * enabled.
     */
    public void init(Context context) {
        // 注册本项目的短信引擎
        registerSmartSmsEngine(SmartSmsEngine.getInstance());

        for (Map.Entry<String, ISmartMms> entry : mSmartSmsEngineMap.entrySet()) {
            entry.getValue().init(context);
        }
    }

    /**
     * The passed engine becomes default only if its name equals ENGINE_KEY_DEFAULT; this overload
     * does not register SmartSmsEngine itself.
     */
    public void init(Context context, ISmartMms defaultSmartSmsEngine) {
        // 注册传入的短信引擎
        registerSmartSmsEngine(defaultSmartSmsEngine);

        for (Map.Entry<String, ISmartMms> entry : mSmartSmsEngineMap.entrySet()) {
            entry.getValue().init(context);
        }
    }

    public ISmartMms getDefaultSmartSmsEngine() {
        return mDefaultSmartSmsEngine;
    }

    public void setDefaultSmartSmsEngine(ISmartMms defaultSmartSmsEngine) {
        this.mDefaultSmartSmsEngine = defaultSmartSmsEngine;
    }

    public void registerSmartSmsEngine(ISmartMms smartMmsEngine) {
        // Throws for a null engine or an empty name, so every map key is non-empty.
        if (smartMmsEngine == null || TextUtils.isEmpty(smartMmsEngine.getSmartSmsName())) {
            throw new IllegalArgumentException("smartMmsEngine or engineName is empty");
        }

        mSmartSmsEngineMap.put(smartMmsEngine.getSmartSmsName(), smartMmsEngine);
        if (ENGINE_KEY_DEFAULT.equals(smartMmsEngine.getSmartSmsName())) {
            setDefaultSmartSmsEngine(smartMmsEngine); // 设置默认短信引擎
        }
    }

    public ISmartMms getSmartSmsEngine(String engineName) {
        ISmartMms smartSmsEngine = mSmartSmsEngineMap.get(engineName);
        if (smartSmsEngine == null) {
            // Falls back to the map entry under ENGINE_KEY_DEFAULT rather than
            // mDefaultSmartSmsEngine, and returns null when neither is registered.
            smartSmsEngine = mSmartSmsEngineMap.get(ENGINE_KEY_DEFAULT);
        }
        return smartSmsEngine;
    }

}
