package com.kw13.lib.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dose fields' input rule: no leading point or zero, at most two decimals. */
@RunWith(RobolectricTestRunner.class)
public class NumberInputFilterTest {
    private final NumberInputFilter filter = new NumberInputFilter();

    private String type(String field, String typed) {
        CharSequence out = filter.filter(typed, 0, typed.length(), new SpannedString(field), field.length(), field.length());
        return out.toString();
    }

    @Test
    public void acceptsUpToTwoDecimals() {
        assertEquals("4", type("12.3", "4"));
        assertEquals("", type("12.34", "5"));
    }

    @Test
    public void refusesLeadingPointOrZero() {
        assertEquals("", type("", "."));
        assertEquals("", type("", "0"));
        assertEquals("1", type("", "1"));
    }
}
