/*
 * Validates input with two whole-string patterns; null always fails.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.helper;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class PatternHelper {
    /**
     * One or more CJK ideographs from U+4E00 to U+9FA5, so an empty string fails.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    /**
     * 是否全为汉字
     */
    public static boolean isChineseStr(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 是否为邮箱
     */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }
}
