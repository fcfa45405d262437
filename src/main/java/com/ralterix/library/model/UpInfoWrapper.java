package com.ralterix.library.model;

import java.io.Serializable;

/**
 * Serializable wrapper that pairs an UpInfo payload with a long outTime value, each exposed
 * through a plain getter and setter.
 */
public class UpInfoWrapper implements Serializable {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    UpInfo data;

    private long outTime;

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public UpInfo getData() {
        return data;
    }

    public void setData(UpInfo data) {
        this.data = data;
    }
}
