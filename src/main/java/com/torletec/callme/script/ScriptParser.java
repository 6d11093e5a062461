package com.torletec.callme.script;

import android.content.Context;
import android.text.TextUtils;

import com.torletec.callme.card.CardHelper;
import com.torletec.callme.database.JsDataDao;
import com.torletec.callme.database.TextLinkDao;
import com.torletec.callme.net.entity.JsNormalDataInfo;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.outerentity.TextLinkBaseInfo;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.utils.LogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Js脚本解析器.
 */
public class ScriptParser {
	private static final String TAG = ScriptParser.class.getSimpleName();

	private static ScriptParser instance;

	// 脚本缓存
	private static HashMap<String, String> scriptCache = new HashMap<String, String>();

	/**
	 * 清除缓存.
	 */
	public void clearCache() {
		if (scriptCache != null) {
			// Clears only script text. ScriptRunner keeps evaluated scopes under the same keys, so
			// both caches must be cleared for changed scripts to run.
			scriptCache.clear();
		}
	}

	public static ScriptParser getInstance() {
		if (instance == null) {
			synchronized (ScriptParser.class) {
				if (instance == null) {
					instance = new ScriptParser();
				}
			}
		}
		return instance;
	}

	/**
	 * 预加载js脚本.
	 * 
	 * @param context
	 *            the context
	 * @param jsTypes
	 *            脚本类型的可变长度数组
	 */
	public void preloadScripts(Context context, String... jsTypes) {

		for (String jsType : jsTypes) {
			String scriptStr = scriptCache.get(jsType);
			// Null or empty cached entries count as misses, so a type with no stored script is
			// read from JsDataDao again on every call. The cache is static and shared.
			if (TextUtils.isEmpty(scriptStr)) {
				scriptStr = JsDataDao.getJsContentByType(context, jsType);
				scriptCache.put(jsType, scriptStr);
			}

			// loadScript ignores empty text, so types without a script are skipped. Types already
			// loaded are not re-evaluated.
			ScriptRunner.getInstance().loadScript(jsType, scriptStr);
		}

	}

	/**
	 * 获取Js脚本.
	 * 
	 * @param context
	 *            the 上下文
	 * @param jsType
	 *            脚本类型
	 * @return the script
	 */
	public String getScript(Context context, String jsType) {

		String scriptStr = scriptCache.get(jsType);
		if (TextUtils.isEmpty(scriptStr)) {
			scriptStr = JsDataDao.getJsContentByType(context, jsType);
			scriptCache.put(jsType, scriptStr);
		}

		return scriptStr;
	}

	public String getScriptForType(Context context, String jsNo, String jsType) {

		// 缓存键: 脚本类型_脚本标签
		String key = jsType + "_" + jsNo;
		// Example: jsType "6", jsNo "12" gives key "6_12". runCardScript builds the same key for
		// the runner.
		String scriptStr = scriptCache.get(key);
		if (TextUtils.isEmpty(scriptStr)) {
			scriptStr = JsDataDao.getJsContent(context, jsNo, jsType);
			scriptCache.put(key, scriptStr);
		}

		return scriptStr;
	}

	/**
	 * 提取短信中的"卡"信息.
	 * 
	 * @param context
	 *            the 上下文
	 * @param address
	 *            the 发送方号码
	 * @param body
	 *            the 短信内容
	 * @param received
	 *            the 短信收到的时间.
	 * @return 卡信息, 无法提取时为null
	 */
	public CardInfo parseCard(Context context, String address, String body,
			long received) {
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(body)) {
			return null;
		}

		JsNormalDataInfo normalJsInfo = fetchJsInfo(context, address, body);

		// Returns null unless extraction reports type "6" and a non-empty jsNO. Only then is a card
		// script run.
		if (normalJsInfo == null
				|| !"6".equals(normalJsInfo.getJsType())
				|| TextUtils.isEmpty(normalJsInfo.getJsNO())) {
			return null;
		}

		LogHelper.internalD(TAG, ">>>>>>>>>>>>短信提取标签为 "
				+ normalJsInfo.toString());

		// received is passed boxed as a Long after address and body.
		Object[] args = { address, body, received };

		return runCardScript(context, address, normalJsInfo.getJsType(),
				normalJsInfo.getJsNO(), args);
	}

	/**
	 * 执行脚本.
	 * 
	 * @param context
	 *            上下文
	 * @param address
	 *            发送者号码
	 * @param jsType
	 *            脚本类型
	 * @param jsNo
	 *            脚本类型标签
	 * @param args
	 *            执行参数
	 * @return the 卡
	 */
	private CardInfo runCardScript(Context context, String address,
			String jsType, String jsNo, Object[] args) {
		String script = getScriptForType(context, jsNo, jsType);
		if (TextUtils.isEmpty(script)) {
			return null;
		}

		// 结果
		String result = null;

		try {
			// Must match the key built in getScriptForType so one card script's text and scope
			// share a name.
			String key = jsType + "_" + jsNo;
			// 调用脚本
			result = ScriptRunner.getInstance().callFunction(key, script, args);
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			CardInfo cardInfo = new Gson().fromJson(result, CardInfo.class);

			// 填充Logo值
			CardHelper.fillLogo(context, cardInfo, address);

			return cardInfo;
		} catch (JsonSyntaxException e) {
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);
			return null;
		}
	}

	/**
	 * 取得短信模板提取信息.
	 * 
	 * @param context
	 *            上下文
	 * @param address
	 *            发送者号码
	 * @param body
	 *            短信内容
	 * @return 提取信息, 失败时为null
	 */
	private JsNormalDataInfo fetchJsInfo(Context context, String address,
			String body) {
		if (TextUtils.isEmpty(body) || TextUtils.isEmpty(address)) {
			return null;
		}

		String[] args = { address, body };

		// Script "5" classifies the message, and its jsType and jsNO select the card script in
		// parseCard.
		String script = getScript(context, "5");

		if (TextUtils.isEmpty(script)) {
			return null;
		}

		// 结果
		String result = null;

		try {
			result = ScriptRunner.getInstance().callFunction("5", script,
					args);
			if (TextUtils.isEmpty(result))
				return null;
			return new Gson()
					.fromJson(result, JsNormalDataInfo.class);
		} catch (JsonSyntaxException e) {
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);

		}

		return null;
	}

	/**
	 * 解析单条短信中的下划线信息.
	 * 
	 * @param context
	 *            the 上下文
	 * @param address
	 *            the 发送者号码
	 * @param body
	 *            the 短信内容
	 * @param received
	 *            the 短信收到的时间
	 * 
	 * @return
	 *         the 文本链接列表
	 */
	public List<TextLinkBean> parseTextLinks(Context context, String address,
			String body, long received) {
		// Unlike the other parsers, address may be empty here, but context must be non-null.
		if (context == null || TextUtils.isEmpty(body)) {
			return null;
		}

		String script = getScript(context, "1");// 下划线规则

		if (TextUtils.isEmpty(script)) {
			return null;
		}
		// 短信解析结果
		String result = null;

		try {
			Object[] args = { address, body, received };

			result = ScriptRunner.getInstance().callFunction("1", script,
					args);
			if (TextUtils.isEmpty(result)) {
				return null;
			}

			// The anonymous TypeToken subclass keeps the List<TextLinkBean> element type for
			// Gson. An empty JSON array gives an empty list, not null.
			return new Gson().fromJson(result,
					new TypeToken<List<TextLinkBean>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);
		}

		return null;
	}

	/**
	 * 处理单个短信.
	 * 
	 * @param scriptName
	 *            脚本缓存键
	 * @param script
	 *            使用的脚本
	 * @param smsEntity
	 *            the 短信实体
	 * @return 下划线信息, 未解析到时为null
	 */
	@Deprecated
	private TextLinkBaseInfo parseSms(String scriptName, String script,
			SmsInfo smsEntity) {
		if (TextUtils.isEmpty(script)) {
			return null;
		}

		// 使用短信提取解析下划线「只用来提取下划线」
		final Object[] args = { smsEntity.getSenderNumber(),
				smsEntity.getBody(), smsEntity.getReceiveTime() };

		// 短信解析结果
		String result = ScriptRunner.getInstance().callFunction(scriptName,
				script, args);

		// 如果有解析结果
		if (!TextUtils.isEmpty(result)) {
			List<TextLinkBean> list = null;

			try {
				list = new Gson().fromJson(result,
						new TypeToken<List<TextLinkBean>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				LogHelper.internalE(TAG, e.getMessage() + " json is :" + result);

			}

			// 解析到下划线，返回结果
			if (null != list && list.size() != 0) {
				TextLinkBaseInfo textLinkInfo = new TextLinkBaseInfo();
				textLinkInfo.setHashCode(hashOf(smsEntity));
				textLinkInfo.setTextLinkBeenList(list);
				textLinkInfo
						.setSmsCrateTime(String.valueOf(smsEntity
								.getReceiveTime()));
				return textLinkInfo;
			}

		}

		return null;
	}

	/**
	 * Text links are stored under the hash of the message's RequestParam, the key that
	 * SmsCardLoader and TextLinkManager use.
	 */
	private static int hashOf(SmsInfo smsEntity) {
		return new RequestParam.ParamBuilder().setNumber(smsEntity.getSenderNumber())
				.setBody(smsEntity.getBody()).build().hashCode();
	}

	/**
	 * 处理所有的短信,解析短信，
	 * 
	 * @param context
	 *            the 上下文
	 * @param smsEntityList
	 *            the 短信实体列表
	 */
	@Deprecated
	public void processSmsList(Context context,
			Collection<SmsInfo> smsEntityList) {
		if (null == smsEntityList || smsEntityList.size() == 0) {
			return;
		}

		String script = getScript(context, "1");// 下划线脚本

		LogHelper.internalD(TAG, "5.获取下划线脚本==");
		// 找不到脚本数据，直接清空
		if (TextUtils.isEmpty(script)) {
			// With no script, every stored text link is deleted, not only those of this batch.
			TextLinkDao.deleteAll(context);

			return;
		}

		LogHelper.internalD(TAG, "6.获取到下划线脚本==" + script);

		for (SmsInfo smsEntity : smsEntityList) {
			try {
				long start = System.currentTimeMillis();
				// Null or disabled messages are neither saved nor deleted, so their earlier links
				// stay.
				if (null == smsEntity || !smsEntity.isPropertyEnable()) {
					continue;
				}

				TextLinkBaseInfo textLinkBaseInfo = parseSms("1", script,
						smsEntity);

				// 解析到下划线则保存，否则删除
				if (textLinkBaseInfo != null) {
					TextLinkDao.save(context, textLinkBaseInfo);

					LogHelper.internalD(TAG, "原文：" + smsEntity.getBody()
							+ "\n 解析：" + new Gson().toJson(textLinkBaseInfo));
				} else {
					// A message with no links loses its stored links, so stale links do not remain.
					TextLinkDao.delete(context, new Long[] { (long) hashOf(smsEntity) });

					LogHelper.internalD(TAG, "原文：" + smsEntity.getBody()
							+ "\n 解析：" + "null~~~~~~");
				}

				LogHelper.internalD(TAG, ">>>>>>>" + smsEntity.getSenderNumber()
						+ ">>>>>>>下划线脚本耗时：" + (System.currentTimeMillis() - start));

			} catch (Exception e) {
				LogHelper.internalE(TAG, e.getMessage());
			}
		}

	}

}
