/*
 * Converts a non-negative BigInteger to base-62 text by repeated division by 62, collecting
 * remainders least significant first and reversing at the end.
 */
package com.torletec.callme.crypt;

import java.math.BigInteger;

public class Base62Encoder {

    private final static String DIGS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + "abcdefghijklmnopqrstuvwxyz";

    public static final BigInteger RADIX = BigInteger.valueOf(DIGS.length());

    /**
     * 将参数按进制列表进行数字推算，并转换成字符串序列
     */
    public static String toBase62(BigInteger i) {
        assert i.compareTo(BigInteger.ZERO) >= 0 : "toBase62 值必须大于等于0";
        StringBuilder sb = new StringBuilder();

        // For 62 the first pass emits '0' and leaves 1, the second emits '1', and reversal gives
        // "10".
        for (BigInteger it = i; it.compareTo(BigInteger.ZERO) > 0; ) {
            BigInteger[] dr = it.divideAndRemainder(RADIX);

            sb.append(DIGS.charAt(dr[1].intValue()));
            it = dr[0];
        }

        // Zero never enters the loop, so it still yields one digit, "0".
        if (sb.length() == 0) {
            sb.append(DIGS.charAt(0));
        }
        return sb.reverse().toString();
    }

}
