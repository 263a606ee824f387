package com.cyrinex.beiwangeneral.utils;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.EncryptUtils;
import com.cyrinex.beiwangeneral.utils.DES.Base64;
import com.cyrinex.beiwangeneral.utils.DES.ECBAes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The encodings the protocol needs: the media URLs as the server encrypts them, the JS bridge's Base64 messages. */
@RunWith(RobolectricTestRunner.class)
public class TransportEncodingTest {

    @Test
    public void mediaUrlDecryptsWithTheKeyOfTokenAndUidAndBridgeMessageDecodes() throws Exception {
        String url = "http://127.0.0.1:18080/media/lesson-3.mp4";
        // the key as TentVideoPlayActivity derives it, the cipher text as the server (stubs/server CourseApi) makes it
        String key = EncryptUtils.encryptMD5ToString("token-1" + "42" + "YOUR_KEY_SALT").toLowerCase().substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)));

        assertEquals(url, ECBAes.decrypt(sent, key).trim());

        String message = "{\"needToken\":\"1\",\"title\":\"课程\"}";
        assertEquals(message, Base64.decode(java.util.Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8))));
    }
}
