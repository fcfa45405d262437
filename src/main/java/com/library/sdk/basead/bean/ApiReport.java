package com.library.sdk.basead.bean;

/**
 * The advertiser's own report data that an ad may carry; this build reports through the SDK's
 * report path only and reads none of it.
 */
public class ApiReport {
}
