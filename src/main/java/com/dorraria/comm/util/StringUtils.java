/*
 * String helpers: regex checks for phone numbers and allowed characters, blank and empty tests,
 * phone masking, whitespace removal and resource lookup through the application context.
 */
package com.dorraria.comm.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符处理类
 */
public class StringUtils {

    /**
     * 验证手机号码是否合法
     */
    public static boolean isPhoneNumber(String phoneNum) {
        // Matches a string of exactly 11 digits that starts with 1, since matches() needs the
        // whole string to fit; a null argument throws NullPointerException.
        String phoneNumPatten = "[1][0-9]{10}";

        Pattern p = Pattern.compile(phoneNumPatten);
        Matcher m = p.matcher(phoneNum);

        return m.matches();
    }

    /**
     * 验证字符串是否只有字母、数字，中文
     */
    public static boolean isAlphanumericOrChinese(String str) {
        String strPatten = "[a-zA-Z0-9\u4E00-\u9FA5]*";

        Pattern p = Pattern.compile(strPatten);
        Matcher m = p.matcher(str);

        return m.matches();
    }

    /**
     * 从当前应用上下文获取资源
     */
    public static String getResString(int id) {
        try {
            // Any exception, including one from a null context or a missing resource id, gives an
            // empty string.
            return ContextUtils.getAppContext().getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isBlank(final String text) {
        if (text == null)
            return true;
        final int strLen = text.length();
        if (strLen == 0)
            return true;
        // Besides null, empty and all-whitespace strings, the text "null" in any letter case
        // counts as blank: "NULL" and "  " are blank, while " a " is not.
        if ("null".equalsIgnoreCase(text))
            return true;
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(text.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isEmpty(String text) {
        // Unlike isBlank, whitespace-only text and the text "null" count as non-empty.
        return (text == null || text.length() == 0);
    }

    public static boolean isNotBlank(final String text) {
        return !isBlank(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String maskPhoneNumber(String mobile) {

        String result = mobile;
        // Only 11-character strings are masked, and the pattern needs all 11 to be digits:
        // "12345678901" becomes "123****8901", and any other input comes back unchanged.
        if (!isEmpty(mobile) && mobile.length() == 11) {
            result = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return result;

    }

    /**
     * The \s* alternative also matches empty positions and removes every whitespace run; a null
     * input gives "".
     */
    static public String removeWhitespace(String str) {
        // if str is not null
        if (str != null)
            return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
        else
            return "";
    }
}
