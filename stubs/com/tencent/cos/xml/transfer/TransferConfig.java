package com.tencent.cos.xml.transfer;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
