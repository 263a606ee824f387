package com.cyrinex.beiwangeneral.utils.DES;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The transport encryption of the media URLs the server sends: AES/ECB with PKCS5 padding, the
 * cipher text as Base64.
 */
public class ECBAes {

    /** @param key 16 characters, the AES-128 key */
    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
