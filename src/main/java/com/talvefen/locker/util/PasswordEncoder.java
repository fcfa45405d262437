package com.talvefen.locker.util;

import com.ralterix.library.core.Md5Util;

/**
 * One-way encoding of passwords and preference names: the hex MD5 digest of the text.
 */
public class PasswordEncoder {
    public static String encode(String text) {
        return Md5Util.md5(text);
    }
}
