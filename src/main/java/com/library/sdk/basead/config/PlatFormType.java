package com.library.sdk.basead.config;

/**
 * The ad platforms, by the name that requests and ads carry.
 */
public enum PlatFormType {
    BAIDU("baidu"), GDT("gdt"), GS("gs"), ADMOB("admob"), FACEBOOK("facebook"), WEMOB("wemob"),
    BAIDUEX("baiduex"), APPNEXT("appnext"), MOBOJOY("mobojoy"), QH360("qh360");

    private final String name;

    PlatFormType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
