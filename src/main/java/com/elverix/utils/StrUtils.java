package com.elverix.utils;

/**
 * 一些字符串辅助方法
 */
public class StrUtils {

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StrUtils.isBlank(null)      = true
     * StrUtils.isBlank("")        = true
     * StrUtils.isBlank(" ")       = true
     * StrUtils.isBlank("bob")     = false
     * StrUtils.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        int strLen;
        // The length is read only after the null check.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace is false for the non-breaking space, so a string of those is
            // not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * StrUtils.isEmpty(null)      = true
     * StrUtils.isEmpty("")        = true
     * StrUtils.isEmpty(" ")       = false
     * StrUtils.isEmpty("bob")     = false
     * StrUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * <p>It does not trim the String.
     * That functionality is available in isBlank().</p>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String defIfNull(String str,String defStr){
        // Only null is replaced. "" and " " are returned unchanged.
        return str!=null?str:defStr;
    }
    public static String defIfEmpty(String str,String defStr){
        // "" is replaced, but " " is kept.
        return !isEmpty(str)?str:defStr;
    }
    public static String defIfBlank(String str,String defStr){
        // Whitespace-only input is also replaced, e.g. (" ", "x") gives "x".
        return !isBlank(str)?str:defStr;
    }



}
