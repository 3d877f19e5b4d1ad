/*
 * Checks which strings `ValidationUtils.isMobile` accepts as a mobile number.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrenor.showbizanime.main.login.utils.ValidationUtils;

import org.junit.Test;

public class ValidationUtilsTest {

    /**
     * Eleven digits starting with "13" or "19" pass. Null, empty, three digits, ten or twelve
     * digits, a trailing letter, a "12" start and a leading "2" all fail.
     */
    @Test
    public void mobileNumbers() {
        assertTrue(ValidationUtils.isMobile("13812345678"));
        assertTrue(ValidationUtils.isMobile("19912345678"));
        assertFalse(ValidationUtils.isMobile(null));
        assertFalse(ValidationUtils.isMobile(""));
        assertFalse(ValidationUtils.isMobile("123"));
        assertFalse(ValidationUtils.isMobile("12812345678"));
        assertFalse(ValidationUtils.isMobile("1381234567"));
        assertFalse(ValidationUtils.isMobile("138123456789"));
        assertFalse(ValidationUtils.isMobile("1381234567a"));
        assertFalse(ValidationUtils.isMobile("23812345678"));
    }
}
