/*
 * Checks Indian digit grouping: the last three whole digits, then pairs, with the sign and any
 * decimals kept as given.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberDodgingTest {

    @Test
    public void groupsAmountsTheIndianWay() {
        NumberDodging dodging = new NumberDodging();
        // 1234567 becomes 567, then 34, then 12 joined by commas, giving 12,34,567.
        assertEquals("12,34,567.5", dodging.valueSplit("1234567.5"));
        assertEquals("-1,23,45,678", dodging.valueSplit("-12345678"));
        assertEquals("999.25", dodging.valueSplit("999.25"));
        // A double argument keeps the ".0" that Double.toString gives.
        assertEquals("1,234.0", dodging.valueSplit(1234.0));
        assertEquals("-12,345", dodging.valueSplit1("-12345"));
        assertEquals("1,23,456", dodging.valueSplit1("123456"));
        assertEquals("450", dodging.valueSplit1("450"));
    }
}
