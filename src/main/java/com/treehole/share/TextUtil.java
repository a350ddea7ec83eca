package com.treehole.share;

/**
 * String checks that do not need an Android context.
 */
public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        // Whitespace is not empty: " " returns false.
        return text == null || text.length() == 0;
    }
}
