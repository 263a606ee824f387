package com.cyrinex.beiwangeneral.utils.DES;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of the JS bridge's messages, decoded to UTF-8 text.
 */
public class Base64 {

    public static String decode(String text) {
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
