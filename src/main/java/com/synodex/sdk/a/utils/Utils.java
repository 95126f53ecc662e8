/*
 * Two string helpers: one turns null into an empty string, the other turns a string into an int,
 * with 0 for anything that does not parse.
 */
package com.synodex.sdk.a.utils;

public class Utils {

    /**
     * "" for null, else the string itself.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The int the string holds, 0 when it holds none.
     */
    public static int getIntSafe(String s) {
        // Integer.parseInt throws for null, "4x", " 42" and values beyond int range such as
        // "3000000000", and each of these becomes 0; "+5" and "-7" parse.
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
