/*
 * Applies regex rules to SMS text through a lazily created singleton. parseCards and extractMatch
 * both use find, which compiles the pattern, takes its first match and turns null or bad input
 * into null. They also use valueGroup, which picks the group whose text and start position become
 * the result.
 */
package com.torletec.callme.utils;

import com.torletec.callme.business.CardConfigParser;
import com.torletec.callme.net.entity.ParserInfo;
import com.torletec.callme.outerentity.CardShowContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular-expression work for cards and menus. A value is the pattern's first group when it has
 * one, else the whole match. A pattern that does not compile matches nothing.
 */
public class CardParser {
    private static final String TAG = CardParser.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CardParser instance;

    private CardParser() {
    }

    public static CardParser getInstance() {
        if (instance == null) {
            synchronized (CardParser.class) {
                if (instance == null) {
                    instance = new CardParser();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other methods, the whole text must match here, so \d+ accepts "123" but not
     * "123a". Null input or a bad pattern gives false instead of an exception.
     */
    public boolean matchesFully(String regex, String text) {
        if (regex == null || text == null) {
            return false;
        }
        try {
            return Pattern.matches(regex, text);
        } catch (PatternSyntaxException e) {
            LogHelper.internalE(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * The value the pattern finds in the SMS body, or null when it finds none.
     */
    public String extractMatch(String regex, String smsBody) {
        Matcher matcher = find(regex, smsBody);
        return matcher == null ? null : matcher.group(valueGroup(matcher));
    }

    /**
     * One keyword value for every rule that finds something in the SMS body, with the value's
     * position in the body; rules that find nothing are left out.
     */
    public List<CardShowContent> parseCards(String smsBody, List<ParserInfo> parserInfos) {
        List<CardShowContent> contents = new ArrayList<CardShowContent>();
        if (parserInfos == null) {
            return contents;
        }
        for (ParserInfo parserInfo : parserInfos) {
            // Null rules are skipped. Results follow the order of the rule list, not sort, so a
            // rule with sort 2 that is listed first stays first.
            Matcher matcher = parserInfo == null ? null : find(parserInfo.getRegex(), smsBody);
            if (matcher != null) {
                CardShowContent content = CardConfigParser.createShowContent(
                        parserInfo.getKeyName(), matcher.group(valueGroup(matcher)), parserInfo.getSort());
                // Gives the position of the value group, not of the whole match. For 支出([\d.]+)元
                // in "尾号1234支出50.00元", the value starts after two, four and two characters, at
                // index 8.
                content.setSmsIndex(matcher.start(valueGroup(matcher)));
                contents.add(content);
            }
        }
        return contents;
    }

    private Matcher find(String regex, String text) {
        if (regex == null || text == null) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            return matcher.find() ? matcher : null;
        } catch (PatternSyntaxException e) {
            LogHelper.internalE(TAG, e.getMessage());
            return null;
        }
    }

    private int valueGroup(Matcher matcher) {
        // Group 1 is used only if the pattern has a group and that group took part in the match.
        // For (a)?b on "b", group 1 is null, so the whole match "b" is the value.
        return matcher.groupCount() > 0 && matcher.group(1) != null ? 1 : 0;
    }
}
