/*
 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits; b & 0xff keeps a negative byte
 * from printing as eight digits, and any failure, null text included, becomes an
 * IllegalStateException.
 */
package net.seldator.dpnassistant.util;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
