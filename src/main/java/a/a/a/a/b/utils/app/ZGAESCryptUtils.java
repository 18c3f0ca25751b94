package a.a.a.a.b.utils.app;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts each statistics parameter as the server expects it: AES (ECB, PKCS5 padding) of the
 * UTF-8 value under the shared protocol key, written as lower-case hex.
 */
public class ZGAESCryptUtils {
    private static final String KEY = "zgStatisticsKey1";

    public static String encryptString(String value) throws UnsupportedEncodingException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : encrypted) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
