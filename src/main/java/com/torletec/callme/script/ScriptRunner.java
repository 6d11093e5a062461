/*
 * Evaluates JavaScript source with Mozilla Rhino and calls its global function "execute", keeping
 * one evaluated scope per type key so each script is evaluated once. loadScript evaluates ahead of
 * time, and callFunction evaluates on first use if no scope exists, then calls execute and turns
 * its result into a string. Each call enters and exits a Rhino Context on the calling thread. Once
 * a key has a scope, later script text for that key is ignored until clearScopes runs.
 */
package com.torletec.callme.script;

import android.text.TextUtils;

import com.torletec.callme.utils.LogHelper;

import java.util.HashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 脚本执行器.
 */
public class ScriptRunner {
	private static final String TAG = ScriptRunner.class.getSimpleName();
	private static ScriptRunner instance;
	/**
	 * Also passed as the source name to evaluateString, which only affects error messages.
	 */
	private String functionName = "execute";

	private HashMap<String, Scriptable> scopes = new HashMap<String, Scriptable>();

	public void clearScopes() {
		if (scopes != null) {
			scopes.clear();
		}
	}

	public static ScriptRunner getInstance() {
		if (instance == null) {
			synchronized (ScriptRunner.class) {
				if (instance == null) {
					instance = new ScriptRunner();
				}
			}
		}
		return instance;
	}

	public void loadScript(String type, String script) {
		if (TextUtils.isEmpty(script)) {
			return;
		}

		// try to retrieve the context stored with the thread

		Context cx = Context.enter();

		// Level -1 makes Rhino interpret scripts instead of generating JVM bytecode, which Android
		// cannot load.
		cx.setOptimizationLevel(-1);

		ScriptableObject scope;

		try {
			if (scopes == null) {
				scopes = new HashMap<String, Scriptable>();
			}
			Scriptable cachedScope = scopes.get(type);

			if (cachedScope == null) {
				scope = cx.initStandardObjects();

				cx.evaluateString(scope, script, functionName, 1, null);

				scopes.put(type, scope);
			}
		} catch (Exception e) {
			LogHelper.internalE(TAG, e.getMessage());
		} finally {
			// Every Context.enter must be paired with an exit, even after an exception.
			Context.exit();
		}
	}

	public String callFunction(String type, String script, Object[] args) {
		if (TextUtils.isEmpty(script)) {
			return null;
		}
		// try to retrieve the context stored with the thread

		Context cx = Context.enter();

		cx.setOptimizationLevel(-1);

		Scriptable scope;

		Object result;

		try {
			Scriptable cachedScope = scopes.get(type);

			if (cachedScope == null) {
				scope = cx.initStandardObjects();

				// If evaluation throws, nothing is cached, so the next call evaluates the script
				// again.
				cx.evaluateString(scope, script, functionName, 1, null);
				if (scopes == null) {
					scopes = new HashMap<String, Scriptable>();
				}
				scopes.put(type, scope);
			} else {
				scope = cachedScope;
			}

			Object fObj = scope.get(functionName, scope);

			// A script that never defines execute yields a non-Function value here, so the call
			// returns null.
			if (fObj instanceof Function) {
				Function f = (Function) fObj;

				result = f.call(cx, scope, scope, args);
			} else {
				return null;
			}

			// A JavaScript object would become a generic string, so callers need scripts that
			// return JSON text.
			return Context.toString(result);
		} catch (Exception e) {
			LogHelper.internalE(TAG, e.getMessage());
			return null;
		} finally {
			Context.exit();
		}

	}

}
