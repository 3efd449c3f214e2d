/*
 * Fixes how getBytesString picks a unit: the value is shown in the first unit, starting at KB,
 * where it is below 512, with two decimals or none. For example, 100 bytes is 0.0977 KB, printed
 * "0.10 KB" or "0 KB", and 600 KB is printed "0.59 MB". From 512 TB up the result is the infinity
 * sign.
 */
package com.alvibex.speakcorrectly.amazonaws.mobile.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringFormatUtilsTest {
    @Test
    public void picksTheUnitBelow512WithOrWithoutDecimals() {
        assertEquals("0.10 KB", StringFormatUtils.getBytesString(100, true));
        assertEquals("0 KB", StringFormatUtils.getBytesString(100, false));
        assertEquals("511 KB", StringFormatUtils.getBytesString(511 * 1024, false));
        assertEquals("0.59 MB", StringFormatUtils.getBytesString(600 * 1024, true));
        assertEquals("3 GB", StringFormatUtils.getBytesString(3L << 30, false));
        assertEquals("511.00 TB", StringFormatUtils.getBytesString(511L << 40, true));
    }

    @Test
    public void givesTheInfinitySignFrom512Terabytes() {
        assertEquals("\u221e", StringFormatUtils.getBytesString(512L << 40, true));
    }
}
