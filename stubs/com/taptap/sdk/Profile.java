package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a TapTap player's profile; its JSON is made from its fields. */
public class Profile {
    public final String name;
    public final String openid;
    public final String unionid;

    public Profile(String name, String openid, String unionid) {
        this.name = name;
        this.openid = openid;
        this.unionid = unionid;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("name", name).put("openid", openid).put("unionid", unionid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
