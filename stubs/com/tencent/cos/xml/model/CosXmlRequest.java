package com.tencent.cos.xml.model;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
