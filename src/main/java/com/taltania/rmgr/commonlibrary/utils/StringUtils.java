/*
 * String checks for form input; every method takes null.
 */
package com.taltania.rmgr.commonlibrary.utils;

public class StringUtils {

    /** ISO 7064 MOD 11-2 weights of the first 17 digits of a resident ID number. */
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for each remainder 0..10 of the weighted sum. */
    private static final char[] CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19, e.g. 13812345678.
     */
    public static boolean isPhone(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (0-9 or X) that
     * matches them.
     */
    public static boolean isCard(String str) {
        if (str == null || !str.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(str.charAt(17)) == CARD_CHECK[sum % 11];
    }
}
