/*
 * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
 * charset, or "" if MD5 is unavailable.
 */
package com.ralterix.library.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String text) {
        MessageDigest msgDigest = null;
        String hashValue = "";
        try {
            msgDigest = MessageDigest.getInstance("md5");
            byte[] bytes = msgDigest.digest(text.getBytes());
            int i;
            StringBuffer buf = new StringBuffer("");
            for (byte aByte : bytes) {
                // Signed bytes are moved into 0–255, and values below 16 get a leading zero: byte
                // -1 becomes 255, "ff"; byte 10 becomes "0a".
                i = aByte;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16 && i >= 0) {
                    buf.append("0").append(Integer.toHexString(i));
                } else {
                    buf.append(Integer.toHexString(i));
                }
            }
            hashValue = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashValue;
    }
}
