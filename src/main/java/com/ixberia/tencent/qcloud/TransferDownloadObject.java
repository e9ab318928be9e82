/*
 * Downloads one COS object into a local directory and file name through a TransferManager,
 * reporting the outcome through CosSDK.cosSDK.CallGetData. The report is "true" for a 2xx result,
 * or otherwise a JSON object with statusCode, errorCode and msg. A failure is also sent to Unity
 * as log text with the "AdLog" tag. initService stores the model, builds an HTTPS service whose
 * credential provider reads that model, and starts the download. Progress is only written to the
 * Android log.
 */
package com.ixberia.tencent.qcloud;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferDownloadObject {
    private Context context;
    /**
     * Read by this instance's credential provider, so each request is signed with its own model.
     */
    private CosModel model;
    private CosXmlService cosXmlService;

    /**
     * Builds a new TransferManager with default TransferConfig on every call.
     */
    private void transferDownloadObject(){
        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);


        String bucket = model.getBucket();
        String cosPath = model.getCosPath();
        String savePathDir = model.getSavePathDir();
        String savedFileName = model.getSavedFileName();

        // The application context, not the stored context, is handed to the download task. The
        // bucket, object path, directory and file name all come from the model.
        COSXMLDownloadTask cosxmlDownloadTask =
                transferManager.download(context.getApplicationContext(), bucket, cosPath, savePathDir, savedFileName);
        // 设置返回结果回调
        cosxmlDownloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                Log.i("==onProgress","onProgress: "+complete);
            }
        });
        cosxmlDownloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // A non-2xx result puts the HTTP code in errorCode as a string and sets statusCode
                // to 0. For example, 404 yields {"statusCode":0,"errorCode":"404",...}, unlike
                // HeadObject, which puts the code in statusCode.
                boolean isOK = result.httpCode >= 200 && result.httpCode < 300;
                if (isOK) {
                    CosSDK.cosSDK.CallGetData("true");
                } else {
                    String data = GetRetJson(0, result.httpCode+"", result.httpMessage);
                    CosSDK.cosSDK.CallGetData(data);
                }

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // The +"" concatenations below turn a null message into the text "null", so msg is
                // always present and the Unity log call gets a non-null string.
                String errStr = "";
                String errMsg = "";
                if (clientException != null){
                    clientException.printStackTrace();
                    errStr = clientException.errorCode+"";
                    errMsg = clientException.getMessage()+"";

                }else{
                    serviceException.printStackTrace();
                    errStr = serviceException.getErrorCode()+"";
                    errMsg = serviceException.getMessage()+"";
                }
                // statusCode is 0 for client and server failures alike; only errorCode and msg
                // distinguish them.
                String data = GetRetJson(0, errStr, errMsg);
                CosSDK.cosSDK.CallGetData(data);

                // Runs after the result callback, so Unity receives the error data before the log
                // line.
                CosSDK.CallUnityLog("AdLog", errMsg);
            }
        });
        // 设置任务状态回调, 可以查看任务过程
        cosxmlDownloadTask.setTransferStateListener(new TransferStateListener() {
            // The state listener takes no action.
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    /**
     * Same shape as the HeadObject result JSON; if put throws, the result stays the plain string
     * "false".
     */
    private String GetRetJson(int statusCode, String errorCode, String errorMsg) {
        String data = "false";
        try {
            JSONObject retJson = new JSONObject();
            retJson.put("statusCode", statusCode);
            retJson.put("errorCode", errorCode);
            retJson.put("msg", errorMsg);
            data = retJson.toString();
        } catch (JSONException e) {

        }
        return data;
    }

    //腾讯cos sdk获取临时密钥
    public class ServerCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * Reads the model on each credential fetch, so it uses the model stored by initService.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            String secretId = model.getSecretid();
            String secretKey = model.getSecretkey();
            String token = model.getToken();
            long startTime = model.getStart_time();
            long expiredTime = model.getExpire_time();

            return new SessionQCloudCredentials(secretId, secretKey,
                    token, startTime, expiredTime);
        }
    }

    /**
     * Assigns the model before the builder reads its region and before the provider can fetch
     * credentials, then starts the download.
     */
    public void initService(Context context, CosModel cosModel){
        model = cosModel;
        this.context = context;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(this.model.getRegion())
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        //创建 CosXmlService 对象，实现对象存储服务各项操作.
        this.cosXmlService = new CosXmlService(this.context, serviceConfig, new ServerCredentialProvider());
        this.transferDownloadObject();
    }
}
