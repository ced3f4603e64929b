package com.brabevel.youyicoo.util;

public class UnicodeEscapeDecoder {
    public static String decodeUnicodeEscapes(String input) {
        StringBuilder output = new StringBuilder();
        String[] breakdown = input.split("\\\\u");

        for (int i = 1; i < breakdown.length; i++) {
            String unicodeCharacter = breakdown[i];

            output.append((char) Integer.parseInt(unicodeCharacter, 16));
        }

        return output.toString();
    }
}
