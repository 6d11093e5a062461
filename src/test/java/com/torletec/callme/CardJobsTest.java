/*
 * Robolectric tests that feed the fixed messages below to an engine started through SdkHost. They
 * cover cards built from server rules and from the card script, the memory and database card
 * caches, text links, ad interception and fraud checks, safe-pay and verification-code detection,
 * service numbers, parcelling, and CardParser on its own. GatewayStub can be set to refuse
 * requests, and IntervalConfig fields are lowered to force expiry.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torletec.callme.UI.TextLinkManager;
import com.torletec.callme.UI.inter.ICardCallback;
import com.torletec.callme.UI.verifycode.VerifyCodeOperation;
import com.torletec.callme.business.textlink.TextLinkTransForm;
import com.torletec.callme.card.SmsCardLoader;
import com.torletec.callme.database.JsDataDao;
import com.torletec.callme.database.NetCardDao;
import com.torletec.callme.engine.GNSmartEngine;
import com.torletec.callme.interf.ISmartMms;
import com.torletec.callme.memcache.CardInfoCache;
import com.torletec.callme.net.entity.NetCardInfo;
import com.torletec.callme.net.entity.NetNumberInfo;
import com.torletec.callme.net.entity.ParserInfo;
import com.torletec.callme.outerentity.CardInfo;
import com.torletec.callme.outerentity.CardShowContent;
import com.torletec.callme.outerentity.InterceptInfo;
import com.torletec.callme.outerentity.RequestParam;
import com.torletec.callme.outerentity.SmsInfo;
import com.torletec.callme.outerentity.TextLinkBean;
import com.torletec.callme.script.ScriptParser;
import com.torletec.callme.script.ScriptRunner;
import com.torletec.callme.stub.GatewayStub;
import com.torletec.callme.update.config.IntervalConfig;
import com.torletec.callme.utils.CardParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Cards, text links, interception and fraud, safe pay and verification codes, service
 * numbers; with the stand-in server's scripts and card rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Service number whose rules give card CARD_BANK_95500. BANK_SMS carries the account tail
     * 1234, the amount 500.00 and the balance 1,234.56, which that card expects in that order.
     */
    static final String BANK = "95500";
    static final String BANK_SMS = "【华信银行】您尾号1234的账户于05月01日支出人民币500.00元，余额1,234.56元。客服95500";
    /**
     * Sender for the code messages. CODE_SMS holds the code 482913 and a five-minute validity;
     * PAY_SMS holds the payment code 730164.
     */
    static final String CODE_NUMBER = "1069012345";
    static final String CODE_SMS = "【云码】您的验证码是482913，5分钟内有效。";
    static final String PAY_SMS = "【云码】您正在支付订单，付款验证码为730164，请勿泄露。";
    /**
     * Holds a web link, a phone number, a mail address and a date: the four text links the link
     * tests expect.
     */
    static final String LINK_SMS = "【云码】活动详情见 https://a.example/x?id=7 ，咨询4001234567，或写信至 help@a.example，"
            + "开奖时间2019年5月1日 10:30";
    /**
     * AD_SMS should be intercepted as an ad, FRAUD_SMS flagged as fraud, and PLAIN_SMS should
     * match nothing.
     */
    static final String AD_SMS = "【云码】会员日全场特价，红包等你领！回TD退订";
    static final String FRAUD_SMS = "您的账户涉嫌洗钱已被冻结，请立即转账至安全账户解冻。";
    static final String PLAIN_SMS = "明天下午三点开会，别迟到。";

    private final Application app = SdkHost.app();

    /**
     * setRefusing is called on the class, so it is reset after every test to keep one test's
     * refusal from reaching the next.
     */
    @After
    public void serverBackUp() {
        GatewayStub.setRefusing(false);
    }

    /**
     * Every request uses the same receive time, so results depend only on the number and the body.
     */
    static RequestParam param(String number, String body) {
        return new RequestParam.ParamBuilder().setNumber(number).setBody(body).setSmsReceiveTime(1556700000000L).build();
    }

    private static List<String> values(CardInfo card) {
        List<String> values = new ArrayList<>();
        for (CardShowContent content : card.getKeyWordsValues()) {
            values.add(content.getValue());
        }
        return values;
    }

    @Test
    public void cardFromTheServersRulesWithMenusThenFromTheCaches() {
        ISmartMms engine = SdkHost.startWithScripts();
        RequestParam param = param(BANK, BANK_SMS);

        // The first call builds the card from the rules for BANK, and all three values and three
        // menus must be present.
        CardInfo card = engine.syncGetCardInfo(app, param, 10000);

        assertEquals("CARD_BANK_95500", card.getId());
        assertTrue(card.isValidCardInfo());
        assertEquals(Arrays.asList("1234", "500.00", "1,234.56"), values(card));
        assertEquals(3, card.getOperation().size());
        // Each menu's operation map holds what that menu needs: a reply text, the number to call,
        // and the balance taken from this message.
        assertEquals("YE", card.getOperation().get(0).getOperation().get("OP_SEND_SMS_CONTENT"));
        assertEquals(BANK, card.getOperation().get(1).getOperation().get("OP_CALL_NUM"));
        assertEquals("1,234.56", card.getOperation().get(2).getOperation().get("OP_BASIC_CONTENT"));
        // The same request again returns the very same object from memory.
        assertSame(card, engine.syncGetCardInfo(app, param, 10000));

        // The database answers once the memory cache is gone: menus sorted, two kept.
        CardInfoCache.getInstance().evictAll();
        CardInfo stored = SmsCardLoader.getInstance(app).getCardInfo(param);
        assertEquals("CARD_BANK_95500", stored.getId());
        assertEquals(2, stored.getOperation().size());
        assertEquals("拨打客服", stored.getOperation().get(0).getTitle());

        // The number's next message gets its own value in its menus from the same cached rules.
        CardInfo next = engine.syncGetCardInfo(app, param(BANK, BANK_SMS.replace("1,234.56", "734.56")), 10000);
        assertEquals("734.56", next.getOperation().get(2).getOperation().get("OP_BASIC_CONTENT"));
    }

    @Test
    public void cardFromTheCardScriptAsynchronously() {
        ISmartMms engine = SdkHost.startWithScripts();
        final AtomicReference<CardInfo> result = new AtomicReference<>();
        // The result is polled with SdkHost.await, not read at once. A failure simply leaves it
        // null until the wait ends.
        engine.asyncGetCardInfo(app, param(CODE_NUMBER, CODE_SMS), new ICardCallback() {
            @Override
            public void onSuccess(RequestParam requestParam, CardInfo cardInfo) {
                result.set(cardInfo);
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });

        SdkHost.await("card", () -> result.get() != null);
        assertEquals("RID1", result.get().getId());
        // The card script gives the code, the sender name and the validity, in that order, under
        // id RID1.
        assertEquals(Arrays.asList("482913", "云码", "5分钟"), values(result.get()));
    }

    @Test
    public void cardRequestsWithoutNumberOrBodyFail() {
        ISmartMms engine = SdkHost.startWithScripts();
        // An empty body gives null from the synchronous call.
        assertNull(engine.syncGetCardInfo(app, param(BANK, ""), 10000));
        final AtomicReference<String> failure = new AtomicReference<>();
        engine.asyncGetCardInfo(app, param("", BANK_SMS), new ICardCallback() {
            @Override
            public void onSuccess(RequestParam requestParam, CardInfo cardInfo) {
            }

            @Override
            public void onFailure(String errMsg) {
                failure.set(errMsg);
            }
        });
        // This is checked without waiting, so a missing number must reach onFailure before
        // asyncGetCardInfo returns.
        assertEquals("Make sure the value of msgNumber, or msgContent is not null!", failure.get());
    }

    @Test
    public void messageWithoutCardGetsItsTextLinksOnly() {
        ISmartMms engine = SdkHost.startWithScripts();
        CardInfo card = engine.syncGetCardInfo(app, param("10690000", LINK_SMS), 10000);
        // No card rule fits this sender, yet a CardInfo still comes back: invalid, but carrying
        // the four text links.
        assertFalse(card.isValidCardInfo());
        assertEquals(4, card.getTextLinkBeanList().size());
    }

    @Test
    public void withoutScriptsOrRulesThereIsNoCard() {
        // This engine returns neither a card id nor text links, and the verification-code lookup
        // finds nothing, although the same message yields 482913 with scripts.
        ISmartMms engine = SdkHost.start(true);
        CardInfo card = engine.syncGetCardInfo(app, param(CODE_NUMBER, CODE_SMS), 10000);
        assertNull(card.getId());
        assertNull(card.getTextLinkBeanList());
        assertNull(VerifyCodeOperation.getVerifyCode(app, new SmsInfo.Builder().setId("1")
                .setPhoneNumber(CODE_NUMBER).setBody(CODE_SMS).build()));
    }

    @Test
    public void expiredCardOfRulesTheServerDeletedIsGone() {
        ISmartMms engine = SdkHost.startWithScripts();
        RequestParam param = param("95511", "【华信银行】尾号5678账户余额88.00元。");
        // The Java literal holds four backslashes before d, the JSON text two and the regex one,
        // so the rule is 余额([\d.]+)元 and captures the balance digits and dots.
        List<NetNumberInfo> local = new Gson().fromJson("[{\"msgNumber\":\"95511\",\"lastModified\":1,"
                + "\"cardInfoList\":[{\"id\":\"OLD\",\"status\":1,\"regular\":[{\"keyName\":\"余额\","
                + "\"regex\":\"余额([\\\\d.]+)元\",\"sort\":1}]}]}]", new TypeToken<List<NetNumberInfo>>() {
        }.getType());
        // Stores one local rule set for 95511 with a single card OLD, which the first lookup
        // finds.
        NetCardDao.syncNetCards(app, local, "95511");
        assertEquals("OLD", SmsCardLoader.getInstance(app).getCardInfo(param).getId());

        // A one-millisecond card expiry makes the stored card expired under isExpired, and the
        // rule expiry is set to -1 too, so the next lookup cannot rely on either.
        IntervalConfig.cardDbCacheExpireMillis = 1L;
        IntervalConfig.cardDbRegularExpireMillis = -1L;
        CardInfo card = SmsCardLoader.getInstance(app).getCardInfo(param);

        // Either no card or an invalid one is accepted. What must hold is that the number's stored
        // row no longer has a card id.
        assertTrue(card == null || !card.isValidCardInfo());
        assertNull(NetCardDao.getCardsByMsgNumber(app, "95511").get(0).getId());
    }

    @Test
    public void serverEntriesOfOtherNumbersAreStoredUnderTheirOwnNumber() {
        SdkHost.start(false);
        // The first sync passes no entries for 95522.
        NetCardDao.syncNetCards(app, null, "95522");
        List<NetNumberInfo> reply = new Gson().fromJson("[{\"msgNumber\":\"95522\",\"lastModified\":1,"
                + "\"cardInfoList\":[{\"id\":\"NEW\",\"status\":1,\"regular\":[{\"keyName\":\"余额\","
                + "\"regex\":\"余额([\\\\d.]+)元\",\"sort\":1}]}]},{\"msgNumber\":\"95533\",\"msgNumberState\":2}]",
                new TypeToken<List<NetNumberInfo>>() {
                }.getType());

        // The reply is synced for 95511 but names only 95522 and 95533.
        assertTrue(NetCardDao.syncNetCards(app, reply, "95511"));

        List<NetCardInfo> cards = NetCardDao.getCardsByMsgNumber(app, "95522");
        assertEquals(1, cards.size());
        assertEquals("NEW", cards.get(0).getId());
        // 95533 has a state and no card list, so its row holds no card id. 95511 is absent from
        // the reply and gets no rows at all.
        assertNull(NetCardDao.getCardsByMsgNumber(app, "95533").get(0).getId());
        assertTrue(NetCardDao.getCardsByMsgNumber(app, "95511").isEmpty());
    }

    @Test
    public void cardContentsAndRequestsComeBackFromAParcel() {
        CardShowContent content = new CardShowContent();
        content.setKey("余额");
        content.setValue("1,234.56");
        content.setSort(3);
        CardShowContent sameElsewhere = new CardShowContent();
        sameElsewhere.setKey("余额");
        sameElsewhere.setValue("1,234.56");
        sameElsewhere.setSort(1);
        // The two contents differ only in sort yet collapse to one set entry, so equality and hash
        // ignore sort.
        assertEquals(1, new HashSet<>(Arrays.asList(content, sameElsewhere)).size());

        RequestParam param = param(BANK, BANK_SMS);
        Bundle bundle = new Bundle();
        bundle.putParcelable("content", content);
        bundle.putParcelable("param", param);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so reading must start again from 0.
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        assertEquals(content, read.getParcelable("content"));
        // RequestParam is compared by hash code only, so its hashCode must come out equal after
        // the round trip.
        assertEquals(param.hashCode(), read.<RequestParam>getParcelable("param").hashCode());
    }

    @Test
    public void localCardIsKeptWhenTheServerRefuses() {
        ISmartMms engine = SdkHost.startWithScripts();
        RequestParam param = param(BANK, BANK_SMS);
        // Fills the caches with the card while the server still answers.
        assertEquals("CARD_BANK_95500", engine.syncGetCardInfo(app, param, 10000).getId());
        IntervalConfig.cardDbCacheExpireMillis = 1L;
        IntervalConfig.cardDbRegularExpireMillis = -1L;
        // With the card and rules now expired and requests refused, the loader must still answer
        // with the local card.
        GatewayStub.setRefusing(true);

        assertEquals("CARD_BANK_95500", SmsCardLoader.getInstance(app).getCardInfo(param).getId());
    }

    @Test
    public void textLinksFromTheScriptThenFromTheDatabase() {
        ISmartMms engine = SdkHost.startWithScripts();
        RequestParam param = param("10690000", LINK_SMS);

        List<TextLinkBean> links = engine.getTextLinkList(app, param);

        List<String> texts = new ArrayList<>();
        for (TextLinkBean link : links) {
            texts.add(link.getLinkText());
            // Indices point into the message text. The link text may add a prefix such as tel:,
            // mailto: or date:, so it only has to end with the shown part.
            String shown = LINK_SMS.substring(link.getStartIndex(), link.getEndIndex());
            assertTrue(link.getLinkText().endsWith(shown));
        }
        assertEquals(Arrays.asList("https://a.example/x?id=7", "tel:4001234567", "mailto:help@a.example",
                "date:2019年5月1日 10:30"), texts);
        // Action types of the web link, phone, mail and date links, in that order.
        assertEquals(Arrays.asList(2, 6, 15, 14), Arrays.asList(links.get(0).getActionType(),
                links.get(1).getActionType(), links.get(2).getActionType(), links.get(3).getActionType()));
        // TextLinkManager must return as many links for the same message as the first call did.
        assertEquals(texts.size(), TextLinkManager.getTextLinkList(app, param).size());
    }

    @Test
    public void textLinksOfAMessageListAreStoredForTheirMessages() {
        SdkHost.startWithScripts();
        SmsInfo withLinks = new SmsInfo.Builder().setId("1").setPhoneNumber("10690000").setBody(LINK_SMS).build();
        SmsInfo without = new SmsInfo.Builder().setId("2").setPhoneNumber("10690000").setBody(PLAIN_SMS).build();

        // Both messages are handled in one call; only the first has links.
        TextLinkTransForm.transContent2TextLinkBeanInit(app, Arrays.asList(withLinks, without));

        assertEquals("https://a.example/x?id=7",
                TextLinkManager.getTextLinkList(app, param("10690000", LINK_SMS)).get(0).getLinkText());
        // The plain message has nothing stored, so its lookup is null rather than an empty list.
        assertNull(TextLinkManager.getTextLinkList(app, param("10690000", PLAIN_SMS)));
    }

    @Test
    public void adsAreInterceptedAndFraudFlagged() {
        ISmartMms engine = SdkHost.startWithScripts();
        InterceptInfo ad = engine.smartInterceptSms(app, param("10690000", AD_SMS));
        // The ad comes back with intercept set and the type text 广告, while a plain message gives
        // null.
        assertTrue(ad.isIntercept());
        assertEquals("广告", ad.getTypeDesc());
        assertNull(engine.smartInterceptSms(app, param("10690000", PLAIN_SMS)));
        // The GNSmartEngine variant takes the number and body directly, plus a flag, and must
        // agree about the ad.
        assertTrue(GNSmartEngine.getInstance().smartInterceptSms(app, "10690000", AD_SMS, true).isIntercept());

        assertTrue(engine.isFraudSms(app, param("13812345678", FRAUD_SMS)));
        assertFalse(engine.isFraudSms(app, param("13812345678", PLAIN_SMS)));
    }

    @Test
    public void scriptsThatFailOrAnswerNonsenseFlagNothing() {
        ISmartMms engine = SdkHost.startWithScripts();
        // These scripts, saved with version 2, replace the working ones: the fraud script returns
        // broken JSON, the intercept script throws, and the classify script returns plain text.
        JsDataDao.saveJsData(app, "function execute(n, b) { return '{not json'; }", "fraud", "4", 2L);
        JsDataDao.saveJsData(app, "function execute(n, b, y) { throw 'broken'; }", "intercept", "2", 2L);
        JsDataDao.saveJsData(app, "function execute(a, b) { return 'nonsense'; }", "classify", "5", 2L);
        // Both caches are cleared so the next calls load the new scripts instead of reusing
        // earlier ones.
        ScriptParser.getInstance().clearCache();
        ScriptRunner.getInstance().clearScopes();

        // No failure may surface as an exception; each becomes a negative answer.
        assertFalse(engine.isFraudSms(app, param("13812345678", FRAUD_SMS)));
        assertNull(engine.smartInterceptSms(app, param("10690000", AD_SMS)));
        assertNull(GNSmartEngine.getInstance().getSafePayCard(app, new SmsInfo.Builder().setId("1")
                .setPhoneNumber(CODE_NUMBER).setBody(CODE_SMS).build()));
    }

    @Test
    public void safePayAndVerificationCodes() {
        SdkHost.startWithScripts();
        GNSmartEngine gn = GNSmartEngine.getInstance();
        assertTrue(gn.isSafePaySms(app, CODE_NUMBER, PAY_SMS));
        assertFalse(gn.isSafePaySms(app, CODE_NUMBER, CODE_SMS));
        assertFalse(gn.isSafePaySms(app, "", PAY_SMS));

        SmsInfo pay = new SmsInfo.Builder().setId("3").setPhoneNumber(CODE_NUMBER).setBody(PAY_SMS).build();
        assertEquals("730164", gn.getSafePayCard(app, pay).getKeyWordsValues().get(0).getValue());
        assertNull(gn.getSafePayCard(app, new SmsInfo.Builder().setId("4").setPhoneNumber(BANK).setBody(BANK_SMS).build()));
        // A message without an id gets no safe-pay card, even though its body qualifies.
        assertNull(gn.getSafePayCard(app, new SmsInfo.Builder().setPhoneNumber(CODE_NUMBER).setBody(PAY_SMS).build()));

        // The verification code 482913 is found in CODE_SMS; the bank message has none.
        assertEquals("482913", VerifyCodeOperation.getVerifyCode(app, new SmsInfo.Builder().setId("5")
                .setPhoneNumber(CODE_NUMBER).setBody(CODE_SMS).build()));
        assertNull(VerifyCodeOperation.getVerifyCode(app, new SmsInfo.Builder().setId("6")
                .setPhoneNumber(BANK).setBody(BANK_SMS).build()));
    }

    @Test
    public void serviceNumbers() {
        ISmartMms engine = SdkHost.start(false);
        for (String number : new String[]{"95500", "10086", "1069012345", "4001234567", "12315"}) {
            assertTrue(number, engine.isServiceAddress(app, number));
        }
        // Mobile numbers, short prefixes, the empty string and a number with a letter must not
        // count as service numbers.
        for (String number : new String[]{"13812345678", "4001", "955", "", "95500a"}) {
            assertFalse(number, engine.isServiceAddress(app, number));
        }
    }

    @Test
    public void cardParserRules() {
        CardParser parser = CardParser.getInstance();
        // Four rules: one with a group, one without, one that finds nothing in the text, and one
        // whose regex ([ does not compile.
        List<ParserInfo> rules = new Gson().fromJson("[{\"keyName\":\"金额\",\"regex\":\"支出([\\\\d.]+)元\",\"sort\":2},"
                + "{\"keyName\":\"整段\",\"regex\":\"尾号\\\\d{4}\",\"sort\":1},"
                + "{\"keyName\":\"无\",\"regex\":\"利息(\\\\d+)\",\"sort\":3},"
                + "{\"keyName\":\"坏\",\"regex\":\"([\",\"sort\":4}]", new TypeToken<List<ParserInfo>>() {
        }.getType());

        List<CardShowContent> contents = parser.parseCards("尾号1234支出50.00元", rules);

        // Only the first two rules yield values; the rule that finds nothing and the one that does
        // not compile are dropped without error.
        assertEquals(2, contents.size());
        assertEquals("50.00", contents.get(0).getValue());
        // 50.00 starts at index 8, after 尾号, four digits and 支出; the whole-match rule starts at 0.
        assertEquals(8, contents.get(0).getSmsIndex());
        assertEquals(0, contents.get(1).getSmsIndex());
        assertEquals("尾号1234", contents.get(1).getValue());
        assertEquals(1, contents.get(1).getSort());
        assertEquals("1234", parser.extractMatch("尾号(\\d{4})", "尾号1234"));
        assertNull(parser.extractMatch("尾号(\\d{4})", "无号"));
        // A pattern that does not compile gives null, not an exception.
        assertNull(parser.extractMatch("(", "无号"));
        assertTrue(parser.matchesFully("\\d+", "123"));
        assertFalse(parser.matchesFully("\\d+", "123a"));
    }
}
