package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class COSXMLDownloadTask extends COSXMLTask {
    private final File savePath;

    COSXMLDownloadTask(CosXmlService service, CosXmlRequest request, File savePath) {
        super(service, request);
        this.savePath = savePath;
    }

    @Override
    File source() throws CosXmlServiceException {
        return service.existingObject(request);
    }

    @Override
    File target() {
        return savePath;
    }
}
