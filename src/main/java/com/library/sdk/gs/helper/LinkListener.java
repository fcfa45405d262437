/*
 * Gets a LinkResult on success or the Exception on failure.
 */
package com.library.sdk.gs.helper;

import com.library.sdk.gs.bean.LinkResult;

public interface LinkListener {
    public void onSuccess(LinkResult result);
    public void onError(Exception e);
}
