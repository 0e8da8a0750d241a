/*
 * Checks PatternUtils' static format validators with accepted and rejected samples. Each test
 * covers one group of predicates and asserts the boolean result, so no state or call order links
 * the tests.
 */
package com.velmelio.WQTaxi.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login format checks and the character classes the city index uses.
 */
public class PatternUtilsTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(PatternUtils.isPhoneNumber("13800138000"));
        assertTrue(PatternUtils.isPhoneNumber("19912345678"));
        // Ten and twelve digits both fail, so the length must be exactly eleven, and the leading 2
        // below fails, so the first digit is fixed.
        assertFalse(PatternUtils.isPhoneNumber("1380013800"));
        assertFalse(PatternUtils.isPhoneNumber("138001380001"));
        assertFalse(PatternUtils.isPhoneNumber("23800138000"));
        assertFalse(PatternUtils.isPhoneNumber("1380013800a"));
        // Separators are not stripped before matching, and null gives false instead of throwing.
        assertFalse(PatternUtils.isPhoneNumber("138 0013 800"));
        assertFalse(PatternUtils.isPhoneNumber(""));
        assertFalse(PatternUtils.isPhoneNumber(null));
    }

    @Test
    public void verifyCodeIsFourToSixDigits() {
        assertTrue(PatternUtils.isVerifyCode("1234"));
        assertTrue(PatternUtils.isVerifyCode("123456"));
        // Three and seven digits mark the failing lengths on either side of the accepted range.
        assertFalse(PatternUtils.isVerifyCode("123"));
        assertFalse(PatternUtils.isVerifyCode("1234567"));
        assertFalse(PatternUtils.isVerifyCode("12a4"));
        assertFalse(PatternUtils.isVerifyCode(null));
    }

    @Test
    public void characterClasses() {
        assertTrue(PatternUtils.isChineseCharacters("北京"));
        // A mixed string, a symbol and the empty string all fail, so every character must be
        // Chinese and at least one is required.
        assertFalse(PatternUtils.isChineseCharacters("北京a"));
        assertFalse(PatternUtils.isChineseCharacters("#"));
        assertFalse(PatternUtils.isChineseCharacters(""));
        assertTrue(PatternUtils.isEnglishtLetter("a"));
        // Both cases pass, and more than one letter is allowed.
        assertTrue(PatternUtils.isEnglishtLetter("Zb"));
        assertFalse(PatternUtils.isEnglishtLetter("a1"));
        assertFalse(PatternUtils.isEnglishtLetter("北"));
    }
}
