package com.velmelio.WQTaxi.utils;

import java.util.regex.Pattern;

/**
 * Input format rules.
 */
public class PatternUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** An SMS verify code: 4 to 6 digits. */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    /**
     * Covers only the basic ideograph block. Extension characters, full-width punctuation and
     * spaces fail.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern ENGLISH = Pattern.compile("^[a-zA-Z]+$");

    public static boolean isPhoneNumber(String text) {
        return matches(PHONE, text);
    }

    public static boolean isVerifyCode(String text) {
        return matches(VERIFY_CODE, text);
    }

    /** Only Chinese characters (CJK unified ideographs), at least one. */
    public static boolean isChineseCharacters(String text) {
        return matches(CHINESE, text);
    }

    /** Only English letters, at least one. */
    public static boolean isEnglishtLetter(String text) {
        return matches(ENGLISH, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        // Null gives false. matches() needs the whole text to fit, so "1234a" is no verify code.
        return text != null && pattern.matcher(text).matches();
    }
}
