/*
 * Encrypts and decrypts strings with DES in CBC mode; both directions build the cipher from the
 * same fixed key and IV, so decrypt(encrypt(s)) returns s, with UTF-8 text on both sides.
 */
package net.seldator.dpnassistant.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the app's key; the cipher text travels as Base64 without line breaks.
 */
public class DesUtil {
    private static final String KEY = "dpnassis";
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * A new Cipher is made on every call, so calls share no cipher state.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
                new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String plain) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws Exception {
        // Malformed Base64, bad padding or text made with another key throw from here to the
        // caller.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }
}
