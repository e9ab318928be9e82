package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.io.File;

/** Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. */
public class COSXMLUploadTask extends COSXMLTask {
    private final File localFile;

    COSXMLUploadTask(CosXmlService service, CosXmlRequest request, File localFile) {
        super(service, request);
        this.localFile = localFile;
    }

    @Override
    File source() throws CosXmlClientException {
        if (!localFile.isFile()) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT,
                    "local file does not exist: " + localFile);
        }
        return localFile;
    }

    @Override
    File target() {
        return service.objectFile(request);
    }
}
