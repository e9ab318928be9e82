/*
 * Checks a single COS object with a HEAD request and reports the outcome through
 * CosSDK.cosSDK.CallHeadData. The report is "true" for a 2xx status, or otherwise a JSON object
 * with statusCode, errorCode and msg. initService is the entry point: it stores the model, builds
 * an HTTPS service for the model's region whose credential provider reads that model, and then
 * starts the request. The result arrives later in the SDK's asynchronous callbacks.
 */
package com.ixberia.tencent.qcloud;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadObject {
    private Context context;
    /**
     * Read by this instance's credential provider, so each request is signed with its own model.
     */
    private CosModel model;
    /**
     * Created in initService; headObject requires it to be set first.
     */
    private CosXmlService cosXmlService;


    private void headObject(){
        String bucket = model.getBucket();
        String cosPath = model.getCosPath();
        HeadObjectRequest headObjectRequest = new HeadObjectRequest(bucket,cosPath);

        cosXmlService.headObjectAsync(headObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.i("==onSuccess","headObject");
                // A 2xx status counts as success. For example, a 304 produces
                // {"statusCode":304,"errorCode":"0",...} instead of "true".
                boolean isOK = result.httpCode >= 200 && result.httpCode < 300;
                if (isOK) {
                    CosSDK.cosSDK.CallHeadData("true");
                } else {
                    String data = GetRetJson(result.httpCode, "0", result.httpMessage);
                    CosSDK.cosSDK.CallHeadData(data);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.i("==onFail","headObject");
                // A client-side failure has no HTTP status, so statusCode is reported as 0 and the
                // client's numeric error code is sent as a string.
                if (exception != null){
                    exception.printStackTrace();
                    String errStr = exception.errorCode+"";
                    String errMsg = exception.getMessage();
                    String data = GetRetJson(0, errStr, errMsg);
                    CosSDK.cosSDK.CallHeadData(data);
                }else{
                    // A server-side failure reports the server's HTTP status together with its
                    // string error code.
                    serviceException.printStackTrace();
                    String errorCode = serviceException.getErrorCode();
                    String errorMsg = serviceException.getMessage();
                    String data = GetRetJson(serviceException.getStatusCode(), errorCode, errorMsg);
                    CosSDK.cosSDK.CallHeadData(data);
                }
            }
        });
    }

    /**
     * Builds {"statusCode":…,"errorCode":…,"msg":…}; with org.json, putting a null message removes
     * the "msg" key. If put throws, the empty catch leaves the result as the plain string "false".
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
         * Reads the model each time new credentials are fetched, so signing uses the model most
         * recently stored by initService.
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
     * The model must be assigned before the builder reads its region and before the provider can
     * fetch credentials. The request is started last, once the service exists.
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
        this.headObject();
    }
}
