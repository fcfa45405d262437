package com.library.sdk.basead.listener;

import android.widget.ImageView;

/**
 * An app's own image loader for the SDK's views.
 */
public interface CustomerImageLoader {
    void onDisplayImage(ImageView imageView, String url);
}
