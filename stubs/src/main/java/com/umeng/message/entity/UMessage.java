// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage: a push message parsed from
// its JSON, keeping the raw JSON and the custom string of its "body".
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    private JSONObject raw;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        custom = json.getJSONObject("body").optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
