/*
 * Maps text link type ids to single-bit flags and packs chosen flags into an RID string, which is
 * RID followed by the decimal OR of the bits. getFlag gives each id its bit, or -1 for an unknown
 * id. buildRid ORs any non-negative values into the number parsed from an existing RID.
 */
package com.torletec.callme.utils;

import android.util.SparseArray;

import com.torletec.callme.cache.TextLinkType;

public class FlagUtils {

    /**
     * This is 512, the bit just above the nine mapped flags 1 through 256.
     */
    private final static int MAX_FLAG = (int) Math.pow(2, 9);

    private static SparseArray<Integer> idToFlags = new SparseArray<>();

    static {
        idToFlags.put(TextLinkType.ID_VERIFY_CODE.getId(), 1);
        idToFlags.put(TextLinkType.ID_TEL.getId(), (int)Math.pow(2,1));
        idToFlags.put(TextLinkType.ID_EXPRESS.getId(), (int)Math.pow(2,2));
        idToFlags.put(TextLinkType.ID_ADRESS.getId(), (int)Math.pow(2,3));
        idToFlags.put(TextLinkType.ID_MOVIE.getId(), (int)Math.pow(2,4));
        idToFlags.put(TextLinkType.ID_WEBSITE.getId(), (int)Math.pow(2,5));
        idToFlags.put(TextLinkType.ID_MAIL.getId(), (int)Math.pow(2,6));
        idToFlags.put(TextLinkType.ID_SCHEDULE.getId(), (int)Math.pow(2,7));
        idToFlags.put(TextLinkType.ID_REPLY.getId(), (int)Math.pow(2,8));
    }


    public static int getFlag(int id) {
        // The bounds are inclusive, so any id from 100101 to 101603 gets 512.
        if(isInRange(id, 100101, 101603)){
            return MAX_FLAG;
        }
        int index = idToFlags.indexOfKey(id);
        return index < 0 ? -1 : idToFlags.get(id);
    }

    public static String buildRid(String rid, int ... intents) {
        // A null rid starts from 0. A rid not starting with RID, or with a tail that is not an
        // integer, gives null. Example: RID5 with intents 2 and 8 yields 5|2|8 = 15, so RID15.
        int last = 0;
        if (null != rid) {
            if(rid.startsWith("RID")) {
                String lastRID = rid.substring("RID".length());
                try {
                    last = Integer.parseInt(lastRID);
                } catch (Exception ignored) {
                    return null;
                }
            }else{
                return null;
            }
        }

        last = combineFlags(last, intents);
        return "RID" + last;
    }

    private static int combineFlags(int flags, int ... intents) {
        for (int flag : intents) {
            // Negative values, such as the -1 getFlag returns for an unknown id, are skipped.
            if (flag >= 0) {
                flags |= flag;
            }
        }
        return flags;
    }

    private static boolean isInRange(int x, int min, int max) {
        // With min <= max this holds only when min <= x <= max. Below min the left side is min but
        // the right is x; above max the left is x but the right is max.
        return Math.max(min, x) == Math.min(x, max);
    }
}
