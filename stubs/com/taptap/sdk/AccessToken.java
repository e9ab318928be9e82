package com.taptap.sdk;

/** Stand-in for TapTap's login token: a signed-in player's token. */
public class AccessToken {
    public final String access_token;

    public AccessToken(String accessToken) {
        this.access_token = accessToken;
    }
}
