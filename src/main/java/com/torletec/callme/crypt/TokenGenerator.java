/*
 * Returns a uniformly random integer below 10^length as base-62 text; length counts decimal
 * digits, not output characters.
 */
package com.torletec.callme.crypt;

import java.math.BigInteger;
import java.security.SecureRandom;

public class TokenGenerator {
    public static String generateToken(int length) {
        SecureRandom random = new SecureRandom();
        // uniform value in [0, 10^length)
        BigInteger bound = BigInteger.TEN.pow(Math.max(length, 0));
        BigInteger result;
        do {
            // Each draw has bound.bitLength() bits and is kept with a probability above one half.
            result = new BigInteger(bound.bitLength(), random);
        } while (result.compareTo(bound) >= 0);
        return Base62Encoder.toBase62(result);
    }

}
