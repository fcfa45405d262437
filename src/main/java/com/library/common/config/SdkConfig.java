package com.library.common.config;

/**
 * The SDK's settings, set once by SdkInitializer.
 */
public class SdkConfig<T> {
    public static final SdkConfig<String> APP_ID = new SdkConfig<>();
    public static final SdkConfig<String> REGION = new SdkConfig<>();
    public static final SdkConfig<String> PID = new SdkConfig<>();
    public static final SdkConfig<String> UID = new SdkConfig<>();
    public static final SdkConfig<String> CHANNEL = new SdkConfig<>();
    public static final SdkConfig<String> MOD_VERSION = new SdkConfig<>();
    /**
     * The zone ids given at init, as a JSON array.
     */
    public static final SdkConfig<String> ZONE_IDS = new SdkConfig<>();
    public static final SdkConfig<Boolean> FOR_TEST = new SdkConfig<>();

    private volatile T value;

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
