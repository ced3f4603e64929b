package com.brabevel.youyicoo.util;

public class UnicodeEscapeDecoder {
    public static String decodeUnicodeEscapes(String input) {
        StringBuilder output = new StringBuilder();
        int i = 0;
        while (i < input.length()) {
            if (input.startsWith("\\u", i) && i + 6 <= input.length()) {
                output.append((char) Integer.parseInt(input.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                output.append(input.charAt(i++));
            }
        }

        return output.toString();
    }
}
