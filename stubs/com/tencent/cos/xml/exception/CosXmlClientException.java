package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class CosXmlClientException extends QCloudClientException {
    public static final int INVALID_ARGUMENT = 10000;
    public static final int IO_ERROR = 10001;
    public static final int INVALID_CREDENTIALS = 10002;
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
