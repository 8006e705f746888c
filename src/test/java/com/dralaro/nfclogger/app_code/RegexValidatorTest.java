package com.dralaro.nfclogger.app_code;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegexValidatorTest {

    @Test
    public void urlNeedsHttpSchemeAndHost() {
        assertTrue(RegexValidator.isUrl("http://logger.example.com"));
        assertTrue(RegexValidator.isUrl("HTTPS://192.168.1.20:8443/upload?id=1"));
        assertFalse(RegexValidator.isUrl("ftp://logger.example.com"));
        assertFalse(RegexValidator.isUrl("logger.example.com"));
        assertFalse(RegexValidator.isUrl("http://"));
    }

    @Test
    public void hostIsAnIpv4AddressOrADomain() {
        assertTrue(RegexValidator.isIpOrDomain("255.255.255.0"));
        assertTrue(RegexValidator.isIpOrDomain("logger-1.example.com"));
        assertFalse(RegexValidator.isIpOrDomain("256.1.1.1"));
        assertFalse(RegexValidator.isIpOrDomain("-bad.example.com"));
        assertFalse(RegexValidator.isIpOrDomain("localhost"));
    }

    @Test
    public void portIsFrom1To65535() {
        assertTrue(RegexValidator.isPort(1));
        assertTrue(RegexValidator.isPort(65535));
        assertFalse(RegexValidator.isPort(0));
        assertFalse(RegexValidator.isPort(65536));
    }
}
