package com.library.sdk.basead.bean;

/**
 * Why an ad could not be loaded or shown.
 */
public class ADException extends Exception {
    private final int code;

    public ADException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
