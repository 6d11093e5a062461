/*
 * Pins two text rules under the stored data: how Base64Codec decodes the encrypted columns and how
 * DateUtils.formatDate normalises dates.
 */
package com.torletec.callme;

import static org.junit.Assert.assertEquals;

import com.torletec.callme.crypt.Base64Codec;
import com.torletec.callme.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * The text rules under the stored data: the Base64 of the encrypted columns and the date format.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void base64SkipsBytesThatAreNotBase64() {
        // The é sits between two valid Base64 groups, and the decoder drops its bytes, so the rest
        // decodes as if it were absent.
        byte[] encoded = "5L2g\u00e95aW9".getBytes(StandardCharsets.UTF_8);
        assertEquals("你好", new String(Base64Codec.decode(encoded), StandardCharsets.UTF_8));
    }

    @Test
    public void datesNeedYearMonthAndDay() {
        assertEquals("2019-05-01", DateUtils.formatDate("2019年5月1日"));
        // Year and month alone give an empty result, not a partial date.
        assertEquals("", DateUtils.formatDate("2019-05"));
    }
}
