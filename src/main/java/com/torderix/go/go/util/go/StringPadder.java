/*
 * Left-pads strings to a target length with either a single char or a repeating pattern. A null
 * input returns null, and a string already at or past the size comes back unchanged.
 */
package com.torderix.go.go.util.go;

import android.text.TextUtils;

public class StringPadder {
    /**
     * A negative count throws IndexOutOfBoundsException; a count of zero gives an empty string.
     */
    private static String repeatChar(int count, char c) {
        if (count < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + count);
        }
        char[] chars = new char[count];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = c;
        }
        return new String(chars);
    }

    public static String padLeft(String str, int size, char c) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        // Above 8192 pads, the work goes to the String overload. There the single-char shortcut is
        // skipped because pads is over 8192, so the cycling loop fills the padding.
        if(pads > 8192){
            return padLeft(str, size, String.valueOf(c));
        }
        return repeatChar(pads, c).concat(str);
    }

    public static String padLeft(String str, int size, String charsStr) {
        if (str == null) {
            return null;
        }
        // A null or empty pattern falls back to a single space.
        if (TextUtils.isEmpty(charsStr)) {
            charsStr = " ";
        }
        int charsLength = charsStr.length();
        int strLength = str.length();
        int pads = size - strLength;
        if (pads <= 0) {
            return str; // returns original String when possible
        }

        if(charsLength == 1 && pads <= 8192){
            return padLeft(str, size, charsStr.charAt(0));
        }

        if (pads == charsLength) {
            return charsStr.concat(str);
        } else if (pads < charsLength) {
            // The pattern is cut to fit: pads 2 with "abc" gives "ab" before str.
            return charsStr.substring(0, pads).concat(str);
        } else {
            char[] padding = new char[pads];
            char[] padChars = charsStr.toCharArray();
            // The pattern repeats and is cut at the end: pads 5 with "ab" gives "ababa".
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % charsLength];
            }
            return new String(padding).concat(str);
        }
    }
}
