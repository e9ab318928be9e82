package com.tencent.cos.xml.listener;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
