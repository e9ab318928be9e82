package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class HeadObjectRequest extends CosXmlRequest {
    public HeadObjectRequest(String bucket, String cosPath) {
        super(bucket, cosPath);
    }
}
