/*
 * Value holder for one protect-times row, a package name and its count; with no setters, the
 * values are fixed at construction.
 */
package com.talvefen.locker.protecttimes;

public class ProtectEntry {
    /**
     * packagename
     */
    private String packageName;
    /**
     * protect times
     */
    private Integer times;

    public ProtectEntry() {

    }

    public ProtectEntry(String packageName, Integer times) {
        this.packageName = packageName;
        this.times = times;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getTimes() {
        return times;
    }
}
