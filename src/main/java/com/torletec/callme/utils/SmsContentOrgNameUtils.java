/*
 * Extracts a sender signature from SMS text, the name written inside 【】 or [] brackets.
 * getSignature collects every bracketed run through regex, and getSmsSignListByRegex drops
 * candidates by length. When several remain, getSign picks one, and the brackets are stripped from
 * the choice.
 */
package com.torletec.callme.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentOrgNameUtils {
    private final static String TAG = SmsContentOrgNameUtils.class.getSimpleName();

    /**
     * Matches either bracket style around one or more of 、, ., digits, ASCII letters or CJK
     * ideographs from U+4E00 to U+9FA5. A space or other punctuation inside the brackets prevents
     * a match.
     */
    private final static Pattern SIGNATURE_REGEX = Pattern.compile("【[、.\\dA-Za-z\\u4e00-\\u9fa5]+】|\\[[、.\\dA-Za-z\\u4e00-\\u9fa5]+\\]");

    public static String getSignature(String smsContent){
        if(TextUtils.isEmpty(smsContent)){
            return null;
        }

        String signature = null;

        List<String> signList = getSmsSignListByRegex(smsContent);
        // Returns null for empty input or when no candidate survives the length filter.
        if(signList == null || signList.size() == 0){
            return signature;
        }

        if(signList.size() == 1){
            signature = signList.get(0);
        }else{
            //逻辑判断
            signature = getSign(signList, smsContent);
        }

        // Every bracket character is removed, so [Bank] returns Bank.
        return signature
                .replaceAll("【", "")
                .replaceAll("】", "")
                .replaceAll("\\[", "")
                .replaceAll("\\]", "");
    }

    // Picks the candidate nearest to the start or end of the message; on a tie the shorter one.
    private static String getSign(List<String> signList, String smsContent) {
        String sign;

        int head = 10000;
        int tail = 10000;

        String nearestHead = "";
        String nearestTail = "";

        for (String candidate : signList) {
            // Distances use the first occurrence of each candidate: head counts the characters
            // before it, tail counts those after its end. The strict < keeps the earlier list
            // entry when distances are equal.
            int indexOfHead = smsContent.indexOf(candidate);
            int indexOfTail = smsContent.length() - (smsContent.indexOf(candidate) + candidate.length());

            if (indexOfHead < head) {
                head = indexOfHead;
                nearestHead = candidate;
            }

            if (indexOfTail < tail) {
                tail = indexOfTail;
                nearestTail = candidate;
            }
        }

        // Example: in [Bank] code 1234 [Shop], [Bank] has head 0 and [Shop] has tail 0, so they
        // tie. The lengths are equal, the < test fails, and [Shop] is chosen.
        if(tail == head ){
            sign = nearestHead.length() < nearestTail.length() ? nearestHead : nearestTail ;
        }else{
            sign = head < tail ? nearestHead : nearestTail;
        }
        return sign;
    }

    private static List<String> getSmsSignListByRegex(String content) {
        List<String> results = regex(content, SIGNATURE_REGEX);
        for (int i = results.size() -1 ; i >= 0;i -- ) {
            String result = results.get(i);
            // Lengths include the brackets, so a kept candidate, brackets and all, is 2 to 20
            // characters long.
            if(result.length() < 2 || result.length() > 20){
                results.remove(result);
            }
        }
        return results;
    }

    private static List<String> regex(String content, Pattern pattern){
        List<String> results = new ArrayList<>();
        Matcher matcher = pattern.matcher(content);
        while(matcher.find()){
            try{
                // group(0) is the whole match, brackets included, in the order found.
                results.add(matcher.group(0));
            } catch (Exception e) {
                LogHelper.internalE(TAG, e.getMessage());
            }
        }
        return results;
    }
}
