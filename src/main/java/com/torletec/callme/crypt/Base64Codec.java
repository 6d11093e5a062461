/*
 * Converts byte arrays to and from standard Base64 (A–Z, a–z, 0–9, '+', '/', '=' padding) using
 * two lookup tables filled once in the static initializer. encode turns each 3 input bytes into 4
 * characters and pads the last group, always without line breaks. decode first drops every byte
 * that is neither an alphabet character nor '=', then rebuilds 3 bytes from each group of 4.
 * decryptString chains two decodes and removes a 40-character prefix between them.
 */
package com.torletec.callme.crypt;

import com.torletec.callme.utils.LogHelper;

import java.io.UnsupportedEncodingException;

/***************************************************************************************
 * 编码译码
 ***************************************************************************************/
public class Base64Codec {
    private static final String TAG = Base64Codec.class.getSimpleName();

    static final byte[] CRLF = "\r\n".getBytes();

    /**
     * Maps an ASCII code to its 6-bit value; -1 marks anything outside the alphabet, '=' included.
     */
    private static byte[] DECODE_TABLE = new byte[255];

    private static byte[] ENCODE_TABLE = new byte[64];

    static {
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        int i = 0;
        int j;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) ('A' + i);
        }

        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (byte) ('a' + j);
        }

        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (byte) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Negative bytes, such as non-ASCII UTF-8 bytes, are rejected before they are used as a table
     * index.
     */
    private static boolean isBase64Char(byte b1) {
        if (b1 == '=')
            return true;
        if (b1 < 0 || DECODE_TABLE[b1] == -1)
            return false;
        return true;
    }

    public static byte[] encode(byte[] bytes) {
        return encodeWithBreaks(bytes, false);
    }

    private static byte[] decodeBytes(byte[] bytes) {
        return decode(bytes);
    }

    private static byte[] encodeWithBreaks(byte[] bytes, boolean withBreaks) {
        // Compute length
        int inLength = bytes.length * 8;
        // Each full 24-bit group gives 4 characters, and any remainder rounds up to one more
        // padded group: 5 bytes are 40 bits, so one full group plus 16 extra bits gives 8
        // characters.
        int extraBits = inLength % 24;
        int unpaddedLength = inLength / 24;

        int base64Length;
        if (extraBits != 0) {
            base64Length = (unpaddedLength + 1) * 4;
        } else {
            base64Length = unpaddedLength * 4;
        }

        int breakCount = 0;
        if (withBreaks) {
            // One CRLF is reserved for each started 76-character line, and the array grows by that
            // many CRLF bytes.
            breakCount = (CRLF.length == 0) ? 0 : (int) Math.ceil((float) base64Length / (float) 76);

            base64Length += breakCount * CRLF.length;
        }

        byte[] outBytes = new byte[base64Length];
        int outPos = 0;
        int inPtr = 0;
        byte tmp1;
        byte byte1 = 0;
        byte byte2 = 0;
        byte byte3 = 0;
        byte lowBits = 0;
        int maxPos = 76;
        int numBreaks = 0;

        for (int i = 0; i < unpaddedLength; i++) {
            inPtr = i * 3;
            byte1 = bytes[inPtr];
            byte2 = bytes[inPtr + 1];
            byte3 = bytes[inPtr + 2];
            tmp1 = (byte) (byte2 & 0xf);
            lowBits = (byte) (byte1 & 3);

            // Shifting a negative byte copies its sign bit, and the XOR clears those copied bits
            // to give the unsigned result: for 0xFF, -1 >> 2 XOR 0xC0 cast to byte is 63.
            int idx1 = ((byte1 & ~0x7f) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1) >> 2 ^ 0xc0);
            int idx2 = ((byte2 & ~0x7f) == 0) ? (byte) (byte2 >> 4) : (byte) ((byte2) >> 4 ^ 0xf0);
            int idx3 = ((byte3 & ~0x7f) == 0) ? (byte) (byte3 >> 6) : (byte) ((byte3) >> 6 ^ 0xfc);

            // For "ABC" (0x41 0x42 0x43): 0x41 >> 2 is 16 'Q', 4 | 1 << 4 is 20 'U', 2 << 2 | 1 is
            // 9 'J' and 0x43 & 0x3F is 3 'D', giving "QUJD".
            outBytes[outPos] = ENCODE_TABLE[idx1];
            outBytes[outPos + 1] = ENCODE_TABLE[idx2 | lowBits << 4];
            outBytes[outPos + 2] = ENCODE_TABLE[tmp1 << 2 | idx3];
            outBytes[outPos + 3] = ENCODE_TABLE[byte3 & 0x3f];
            outPos += 4;

            // Add CRLF if we have requested breaks
            if (withBreaks && outPos == maxPos) {
                System.arraycopy(CRLF, 0, outBytes, outPos, CRLF.length);
                numBreaks++;
                // The next break falls after another 76 characters, counted past the CRLF bytes
                // already written.
                maxPos = 76 * (numBreaks + 1) + numBreaks * CRLF.length;
                outPos += CRLF.length;
            }
        }

        inPtr = (unpaddedLength) * 3;

        // One leftover byte gives two characters, with its low 2 bits moved to the top of the
        // second, followed by two '=' pads.
        if (extraBits == 8) {
            byte1 = bytes[inPtr];
            lowBits = (byte) (byte1 & 3);
            int idx1 = ((byte1 & ~0x7f) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1) >> 2 ^ 0xc0);

            outBytes[outPos] = ENCODE_TABLE[idx1];
            outBytes[outPos + 1] = ENCODE_TABLE[lowBits << 4];
            outBytes[outPos + 2] = '=';
            outBytes[outPos + 3] = '=';
        } else if (extraBits == 16) {
            // Two leftover bytes give three characters, with the low nibble of the second byte
            // filling the third, followed by one '='.
            byte1 = bytes[inPtr];
            byte2 = bytes[inPtr + 1];
            tmp1 = (byte) (byte2 & 0xf);
            lowBits = (byte) (byte1 & 3);

            int idx1 = ((byte1 & ~0x7f) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1) >> 2 ^ 0xc0);
            int idx2 = ((byte2 & ~0x7f) == 0) ? (byte) (byte2 >> 4) : (byte) ((byte2) >> 4 ^ 0xf0);

            outBytes[outPos] = ENCODE_TABLE[idx1];
            outBytes[outPos + 1] = ENCODE_TABLE[idx2 | lowBits << 4];
            outBytes[outPos + 2] = ENCODE_TABLE[tmp1 << 2];
            outBytes[outPos + 3] = '=';
        }
        // When the last line is shorter than 76 characters the loop wrote no break for it, so the
        // reserved final CRLF goes at the very end.
        if (withBreaks && numBreaks < breakCount) {
            System.arraycopy(CRLF, 0, outBytes, base64Length - CRLF.length, CRLF.length);
        }

        return outBytes;
    }

    /**
     * Decodes Base64 data into octects
     *
     * @param base64Data Byte array containing Base64 data
     * @return Array containing decoded data.
     */
    public static byte[] decode(byte[] base64Data) {
        // discard all non-Base64 characters
        base64Data = stripNonBase64(base64Data);

        // handle the edge case, so we don't have to worry about it later
        if (base64Data.length == 0) {
            return new byte[0];
        }

        int numberQuadruple = base64Data.length / 4;
        int encodedIndex = 0;
        int dataIndex = 0;
        byte b3, pad_2, pad_3, b1, b2;
        byte d1, d2, d3, d4;
        int lastData = base64Data.length;
        // skip the '=' at end
        while (base64Data[lastData - 1] == '=') {
            // Input made only of '=' decodes to an empty array.
            if (--lastData == 0) {
                return new byte[0];
            }
        }

        // lastData counts the characters without trailing '=', and each group of 4 loses one
        // character's worth of length, so "QUJDRA==" gives 6 - 2 = 4 bytes.
        byte[] decodedData = new byte[lastData - numberQuadruple];
        for (int i = 0; i < numberQuadruple; i++) {
            dataIndex = i * 4;
            pad_2 = base64Data[dataIndex + 2];
            pad_3 = base64Data[dataIndex + 3];
            d1 = DECODE_TABLE[base64Data[dataIndex]];
            d2 = DECODE_TABLE[base64Data[dataIndex + 1]];

            // Padding is checked only in the third and fourth positions; "QQ==" yields (16 << 2) |
            // (16 >> 4) = 65, a single 'A'.
            if (pad_2 == '=' || pad_3 == '=') {
                if (pad_2 == '=') {
                    b1 = (byte) ((d1 << 2) | (d2 >> 4));
                    decodedData[encodedIndex] = b1;
                } else if (pad_3 == '=') {
                    d3 = DECODE_TABLE[pad_2];
                    b1 = (byte) ((d1 << 2) | (d2 >> 4));
                    b2 = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
                    decodedData[encodedIndex] = b1;
                    decodedData[encodedIndex + 1] = b2;
                }
            } else {
                // For "QUJD" the values 16, 20, 9 and 3 give 65, then (4 << 4) | 2 = 66, then the
                // low byte of (9 << 6) | 3 = 67, which is "ABC".
                d2 = DECODE_TABLE[base64Data[dataIndex + 1]];
                d3 = DECODE_TABLE[pad_2];
                d4 = DECODE_TABLE[pad_3];
                b1 = (byte) ((d1 << 2) | (d2 >> 4));
                b2 = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
                b3 = (byte) ((d3 << 6) | d4);
                decodedData[encodedIndex] = b1;
                decodedData[encodedIndex + 1] = b2;
                decodedData[encodedIndex + 2] = b3;
            }

            encodedIndex += 3;
        }

        return decodedData;
    }

    /**
     * Copies the accepted bytes in order into a scratch array as long as the input, then trims it
     * to the number kept.
     */
    private static byte[] stripNonBase64(byte[] data) {
        byte[] groomedData = new byte[data.length];
        int bytesCopied = 0;

        for (int i = 0; i < data.length; i++) {
            if (isBase64Char(data[i])) {
                groomedData[bytesCopied++] = data[i];
            }
        }

        byte[] packedData = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);

        return packedData;
    }

    public static String decryptString(String cryptoStr) {
        // Input shorter than 40 characters returns "" without decoding; an array index failure
        // during decoding is logged and also yields "".
        if (cryptoStr.length() < 40) {
            return "";
        }
        byte[] bytes = new byte[0];
        try {
            bytes = decodeBytes(cryptoStr.getBytes("UTF-8"));
            String recordString = new String(bytes);
            // drop the 40-character prefix, then decode the rest again
            recordString = recordString.substring(40, recordString.length());
            bytes = decodeBytes(recordString.getBytes("UTF-8"));
            return new String(bytes);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogHelper.internalE(TAG, e.getMessage() + "cryptoStr : " + cryptoStr);
        } catch (UnsupportedEncodingException e) {
            LogHelper.internalE(TAG, e.getMessage());
        }
        return "";
    }

}
