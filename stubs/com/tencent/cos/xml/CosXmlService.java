package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

/**
 * Stand-in for the Tencent COS Android SDK, which no registry serves, and for its object storage,
 * which can't be reached here. It does the work on this machine: a bucket is a folder under the
 * root that the system property cos.root names (by default cos under java.io.tmpdir), and an object
 * is the file at root/bucket/cosPath. Every request first takes credentials from the provider and
 * is refused with status 403 outside their start and expiry times. Results are posted to the main
 * looper.
 */
public class CosXmlService {
    public static final String ROOT_PROPERTY = "cos.root";
    private final BasicLifecycleCredentialProvider credentialProvider;

    /**
     * config is ignored here; the real service takes its region from it.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void headObjectAsync(final HeadObjectRequest request, final CosXmlResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    authorize();
                    existingObject(request);
                    CosXmlResult result = new CosXmlResult();
                    result.httpCode = 200;
                    result.httpMessage = "OK";
                    listener.onSuccess(request, result);
                } catch (CosXmlClientException e) {
                    listener.onFail(request, e, null);
                } catch (CosXmlServiceException e) {
                    listener.onFail(request, null, e);
                }
            }
        });
    }

    public void authorize() throws CosXmlClientException, CosXmlServiceException {
        QCloudLifecycleCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, e.getMessage());
        }
        if (!credentials.isValid()) {
            throw new CosXmlServiceException(403, "AccessDenied", "The credentials are not valid at this time.");
        }
    }

    public File objectFile(CosXmlRequest request) {
        String defaultRoot = new File(System.getProperty("java.io.tmpdir"), "cos").getPath();
        File bucket = new File(System.getProperty(ROOT_PROPERTY, defaultRoot), request.bucket);
        return new File(bucket, request.cosPath);
    }

    public File existingObject(CosXmlRequest request) throws CosXmlServiceException {
        File file = objectFile(request);
        if (!file.isFile()) {
            throw new CosXmlServiceException(404, "NoSuchKey", "The specified key does not exist.");
        }
        return file;
    }
}
