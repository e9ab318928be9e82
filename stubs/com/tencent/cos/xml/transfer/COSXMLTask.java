/*
 * Unlike the COS SDK, which runs transfers on its own worker threads and calls listeners from
 * them, each task here copies its whole file inside one post to the main looper, so every listener
 * runs on the main thread and the copy holds that thread until it ends.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Part of the stand-in for the Tencent COS Android SDK; see CosXmlService. A transfer copies its
 * source file to its target on the main looper, after the caller has set its listeners.
 */
public abstract class COSXMLTask {
    protected final CosXmlService service;
    protected final CosXmlRequest request;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener transferStateListener;

    COSXMLTask(CosXmlService service, CosXmlRequest request) {
        this.service = service;
        this.request = request;
    }

    abstract File source() throws CosXmlClientException, CosXmlServiceException;

    abstract File target();

    public void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setCosXmlResultListener(CosXmlResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setTransferStateListener(TransferStateListener transferStateListener) {
        this.transferStateListener = transferStateListener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                transfer();
            }
        });
    }

    private void transfer() {
        setState(TransferState.IN_PROGRESS);
        try {
            service.authorize();
            File from = source();
            File to = target();
            to.getAbsoluteFile().getParentFile().mkdirs();
            long total = from.length();
            long done = 0;
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        progressListener.onProgress(done, total);
                    }
                }
            } catch (IOException e) {
                throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage());
            }
            CosXmlResult result = new CosXmlResult();
            result.httpCode = 200;
            result.httpMessage = "OK";
            setState(TransferState.COMPLETED);
            resultListener.onSuccess(request, result);
        } catch (CosXmlClientException e) {
            setState(TransferState.FAILED);
            resultListener.onFail(request, e, null);
        } catch (CosXmlServiceException e) {
            setState(TransferState.FAILED);
            resultListener.onFail(request, null, e);
        }
    }

    private void setState(TransferState state) {
        if (transferStateListener != null) {
            transferStateListener.onStateChanged(state);
        }
    }
}
