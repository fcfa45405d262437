/*
 * Two size values, NORMAL and SMALL, with no data attached.
 */
package com.library.sdk.basead.config;

public enum BannerSize {
    NORMAL, SMALL
}
