/*
 * Runs stored JavaScript rule scripts on an SMS sender number and body to decide whether it is a
 * fraud alert, whether to intercept it, and whether it is a safe-pay message. Each method loads
 * the script text for a fixed type key through ScriptParser, runs it through
 * ScriptRunner.callFunction under the same key, and parses the returned JSON into JsNormalDataInfo
 * with Gson. An empty input, missing script, empty result or malformed JSON gives the negative
 * answer, false or null.
 */
package com.torletec.callme.script;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.net.entity.JsNormalDataInfo;
import com.torletec.callme.outerentity.InterceptInfo;
import com.torletec.callme.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 脚本规则校验方法:欺诈，拦截，安全缴费.
 */
public class ScriptChecks {
	private static final String TAG = ScriptChecks.class.getSimpleName();

	/**
	 * 是否是诈骗短信.
	 * 
	 * @param context
	 *            the Context
	 * @param senderNumber
	 *            the 发送方号码,不能为空，为空返回false
	 * @param body
	 *            the 短信内容,不能为空，为空返回false
	 * @return true, if is fraud alert
	 *         sms.
	 */
	public static boolean checkFraudAlert(Context context, String senderNumber,
			String body) {
		if (TextUtils.isEmpty(senderNumber) || TextUtils.isEmpty(body)) {
			return false;
		}

		// The script's execute function takes these arguments by position, so the order sender,
		// then body, must match the script.
		String[] args = { senderNumber, body };

		// The same key "4" is used to fetch the text and to look up the runner's cached scope, so
		// both must stay equal.
		String script = ScriptParser.getInstance().getScript(context, "4");

		if (TextUtils.isEmpty(script)) {
			return false;
		}

		String result = null;

		JsNormalDataInfo dataInfo = null;
		try {

			// If a scope for "4" is already cached, this script text is not evaluated again and
			// the cached functions run instead.
			result = ScriptRunner.getInstance().callFunction("4", script, args);

			if (TextUtils.isEmpty(result)) {
				return false;
			}
			dataInfo = new Gson().fromJson(result, JsNormalDataInfo.class);

		} catch (JsonSyntaxException e) {
			// A parse failure leaves dataInfo null, so the method falls through and returns false.
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);
		}
		return dataInfo != null && dataInfo.isFraudAlert();

	}

	/**
	 * 获取拦截信息.
	 * 
	 * @param context
	 *            the 上线文
	 * @param senderNumber
	 *            the 发送者号码
	 * @param body
	 *            the 短信内容
	 * @param isYellowNum
	 *            the is yellow numm 是否是黄页号码
	 * @return 拦截信息, 不拦截时为null
	 */
	public static InterceptInfo checkIntercept(Context context,
			String senderNumber, String body, boolean isYellowNum) {
		if (TextUtils.isEmpty(body) || TextUtils.isEmpty(senderNumber)) {
			return null;
		}

		// isYellowNum is boxed to a Boolean and passed as the third script argument.
		Object[] args = { senderNumber, body, isYellowNum };

		String script = ScriptParser.getInstance().getScript(context, "2");

		if (TextUtils.isEmpty(script)) {
			return null;
		}

		String result = null;

		JsNormalDataInfo dataInfo = null;
		try {

			result = ScriptRunner.getInstance().callFunction("2", script, args);

			if (TextUtils.isEmpty(result)) {
				return null;
			}
			dataInfo = new Gson().fromJson(result, JsNormalDataInfo.class);

		} catch (JsonSyntaxException e) {
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);
		}
		// An InterceptInfo is built only when the script reports interception, so its intercept
		// flag is always true here.
		if (dataInfo != null && dataInfo.isIntercept()) {
			InterceptInfo interceptInfo = new InterceptInfo();
			interceptInfo.setIntercept(dataInfo.isIntercept());
			interceptInfo.setTypeDesc(dataInfo.getTypeDesc());
			return interceptInfo;
		} else {
			return null;
		}
	}

	/**
	 * 是否是安全缴费类短信.
	 * 
	 * @param context
	 *            the 上下文
	 * @param senderNumber
	 *            the 发送者号码
	 * @param body
	 *            the 短信内容
	 * @return true, if is safe pay
	 */
	public static boolean checkSafePay(Context context, String senderNumber,
			String body) {
		if (TextUtils.isEmpty(body) || TextUtils.isEmpty(senderNumber)) {
			return false;
		}

		String[] args = { senderNumber, body };

		String script = ScriptParser.getInstance().getScript(context, "3");

		if (TextUtils.isEmpty(script)) {
			return false;
		}

		String result = null;

		JsNormalDataInfo dataInfo = null;
		try {

			result = ScriptRunner.getInstance().callFunction("3", script, args);

			if (TextUtils.isEmpty(result)) {
				return false;
			}
			dataInfo = new Gson().fromJson(result, JsNormalDataInfo.class);

		} catch (JsonSyntaxException e) {
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);
		}
		// A null result from Gson or a false isSafePay both yield false.
		return dataInfo != null && dataInfo.isSafePay();
	}
}
