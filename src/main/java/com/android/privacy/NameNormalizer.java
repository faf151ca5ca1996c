package com.android.privacy;

import java.text.Normalizer;

/**
 * The form of a name used in lookup keys: accents, spaces and punctuation dropped, lower case,
 * so names that differ only in those compare equal.
 */
public class NameNormalizer {

    public static String normalize(String name) {
        String decomposed = Normalizer.normalize(name, Normalizer.Form.NFD);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < decomposed.length(); i++) {
            char c = decomposed.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
