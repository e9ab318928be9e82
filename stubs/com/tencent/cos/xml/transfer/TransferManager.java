package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savePathDir, String savedFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(service, new CosXmlRequest(bucket, cosPath),
                new File(savePathDir, savedFileName));
        task.start();
        return task;
    }

    /**
     * uploadId is ignored in this stub, and each upload copies the whole file anew, whereas the
     * COS SDK resumes the multipart upload that a given uploadId names.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, new CosXmlRequest(bucket, cosPath), new File(srcPath));
        task.start();
        return task;
    }
}
