package com.library.sdk.basead;

import java.util.List;

/**
 * One zone of an ad answer with its ads.
 */
public class NativeBean {
    public String zoneid;
    public int style;
    public String type;
    public String zonename;
    public List<NativeAdBean> nativeAdBeens;
}
