package com.library.sdk.basead.util;

public class KeyBuilder {

    /**
     * The exposure key of an ad shown at (x, y).
     */
    public static String buildKey(int x, int y, String uuid) {
        return x + "_" + y + "_" + uuid;
    }
}
