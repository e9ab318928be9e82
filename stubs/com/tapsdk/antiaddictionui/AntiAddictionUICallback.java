package com.tapsdk.antiaddictionui;

import java.util.Map;

/** Stand-in for the callback of TapTap's anti-addiction SDK. */
public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extra);
}
