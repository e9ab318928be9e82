package com.tencent.qcloud.core.auth;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public interface QCloudLifecycleCredentials {
    /** Whether the time now lies between the credentials' start and expiry times. */
    boolean isValid();
}
