package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /** Fetches new credentials for each request. */
    public QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        // The real provider reuses credentials until they expire.
        return fetchNewCredentials();
    }
}
