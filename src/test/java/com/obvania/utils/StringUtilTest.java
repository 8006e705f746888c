/*
 * Checks getUrlPort: an explicit port wins, http and https give 80 and 443, and a host with no
 * scheme gives -1.
 */
package com.obvania.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringUtilTest {

    @Test
    public void urlPortIsGivenOrTheSchemeDefault() {
        assertEquals(8081, StringUtil.getUrlPort("http://logger.example.com:8081/in"));
        assertEquals(80, StringUtil.getUrlPort("http://logger.example.com"));
        assertEquals(443, StringUtil.getUrlPort("https://logger.example.com/in"));
        assertEquals(-1, StringUtil.getUrlPort("logger.example.com"));
    }
}
