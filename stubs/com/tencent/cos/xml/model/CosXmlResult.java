package com.tencent.cos.xml.model;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
}
