/*
 * JsonCallback preset to parse UpInfo, whose success handler ignores the result.
 */
package com.ralterix.library.callback;

import com.ralterix.library.model.UpInfo;

public class UpInfoCallback extends JsonCallback<UpInfo> {

    public UpInfoCallback() {
        super(UpInfo.class);
    }

    @Override
    public void onSuccess(UpInfo upInfo) {
    }

}
