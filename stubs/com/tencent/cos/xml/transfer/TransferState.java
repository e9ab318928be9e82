package com.tencent.cos.xml.transfer;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public enum TransferState {
    /**
     * The real enum also has WAITING and PAUSED.
     */
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
