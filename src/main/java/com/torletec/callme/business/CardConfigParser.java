/*
 * Turns JSON text into menu, parser and network-menu lists with Gson and back, and picks a card
 * for an incoming message from a list of network card rules. matchCards walks the rules in list
 * order and hands each one to buildCard. buildCard runs the rule's regular patterns over the
 * request body through CardParser and, on any hit, fills a CardInfo from the rule plus request
 * fields. Every method is static and builds its own Gson, so calls share no state.
 */
package com.torletec.callme.business;

import android.text.TextUtils;

import com.torletec.callme.UI.MenuOperationHelper;
import com.torletec.callme.net.entity.NetCardInfo;
import com.torletec.callme.net.entity.NetMenuInfo;
import com.torletec.callme.net.entity.ParserInfo;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.CardShowContent;
import com.torletec.callme.outerentity.MenuInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.utils.CardParser;
import com.torletec.callme.utils.LogHelper;
import com.torletec.callme.utils.OrgNameResolver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CardConfigParser {
    private static final String tag = CardConfigParser.class.getSimpleName();

    /**
     * Returns null for null, empty or the literal text "null", and for malformed JSON, which is
     * logged together with the input; "[]" yields an empty list.
     */
    public static List<MenuInfo> parseMenuList(String json) {
        if (TextUtils.isEmpty(json) || "null".equals(json)) return null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds MenuInfo objects rather than maps.
            Type type = new TypeToken<List<MenuInfo>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogHelper.internalE(tag, e.getMessage() + " json is :" + json);
        }
        return null;
    }

    /**
     * A null or empty list gives null rather than "[]", so a round trip through parseMenuList
     * turns an empty list into null.
     */
    public static String toMenuJson(List<MenuInfo> menuInfos) {
        if (null != menuInfos && menuInfos.size() != 0) {
            try {
                Gson gson = new Gson();
                return gson.toJson(menuInfos);
            } catch (Exception e) {
                LogHelper.internalE(tag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Same null and malformed-input rules as parseMenuList, but for ParserInfo elements.
     */
    public static List<ParserInfo> parseParserList(String json) {
        if (TextUtils.isEmpty(json) || "null".equals(json)) return null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ParserInfo>>() {
            }.getType();

            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogHelper. internalE(tag, e.getMessage() + " json is :" + json);
        }
        return null;
    }

    public static String toParserJson(List<ParserInfo> parserInfos) {
        if (null != parserInfos && parserInfos.size() != 0) {
            try {
                Gson gson = new Gson();
                return gson.toJson(parserInfos);
            } catch (Exception e) {
                LogHelper.internalE(tag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    public static List<NetMenuInfo> parseNetMenuList(String json) {
        if (TextUtils.isEmpty(json) || "null".equals(json)) return null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<NetMenuInfo>>() {
            }.getType();

            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogHelper.internalE(tag, e.getMessage() + " json is :" + json);
        }
        return null;
    }

    public static String toNetMenuJson(List<NetMenuInfo> netMenuInfos) {
        if (null != netMenuInfos && netMenuInfos.size() != 0) {
            try {
                Gson gson = new Gson();
                return gson.toJson(netMenuInfos);
            } catch (Exception e) {
                LogHelper.internalE(tag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    //获取卡片信息优先级
    public static CardInfo matchCards(List<NetCardInfo> netCardInfoList, RequestParam requestParam) {
        // List order is the priority: the first rule whose patterns match the body wins and later
        // rules are not tried; the result is null if the list is null, empty or nothing matches.
        if (null == netCardInfoList || netCardInfoList.size() == 0) return null;
        CardInfo result = null;
        for (NetCardInfo netCardInfo : netCardInfoList) {
            if ((result = buildCard(netCardInfo, requestParam)) != null) {
                LogHelper.internalD(tag, "规则表获取卡片成功：" + result.getId());
                return result;
            }
        }
        return null;
    }

    private static CardInfo buildCard(NetCardInfo info, RequestParam requestParam) {

        if (null == info || null == requestParam) return null;

        CardInfo cardInfo = null;

        List keyWordValuesList;

        List netKeyWordValuesList = info.getRegular();

        // A rule without regular patterns never yields a card, whatever its other fields hold.
        if (null == netKeyWordValuesList || netKeyWordValuesList.size() == 0) return null;

        // Only the message body is matched. A null or empty result from CardParser leaves cardInfo
        // null, which tells matchCards to try the next rule.
        keyWordValuesList = CardParser.getInstance().parseCards(requestParam.getBody(), netKeyWordValuesList);

        if (keyWordValuesList != null && keyWordValuesList.size() > 0) {
            cardInfo = new CardInfo();
            cardInfo.setId(info.getId());
            cardInfo.setModelNumber(info.getModelNumber());
            cardInfo.setLogo(info.getLogo());
            cardInfo.setSmsReceiveTime(requestParam.getSmsReceiveTime());
            // The rule title is passed through OrgNameResolver together with the body, so the
            // shown title can depend on the message text.
            cardInfo.setTitle(OrgNameResolver.resolveOrgName(info.getTitle(), requestParam.getBody()));

            cardInfo.setKeyWordsValues(keyWordValuesList);

            // Menu entries from the rule are converted to local menus, using the sender number and
            // body as inputs.
            cardInfo.setOperation(MenuOperationHelper.transNetMenuToLocalMenu(info.getOperation(),
                    requestParam.getNumber(), requestParam.getBody()));
            // Stamped with the time the card is built, not the SMS receive time set above.
            cardInfo.setLastUpdateTime(System.currentTimeMillis());
        }
        return cardInfo;
    }

    /**
     * Plain factory for one key/value row with its sort value; it does no checks on nulls.
     */
    public static CardShowContent createShowContent(String key, String value, int sort) {
        CardShowContent cardShowContent = new CardShowContent();
        cardShowContent.setKey(key);
        cardShowContent.setValue(value);
        cardShowContent.setSort(sort);
        return cardShowContent;
    }
}
