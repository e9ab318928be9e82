package com.tencent.qcloud.core.common;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
