/*
 * Carries the parameters of one COS operation: temporary credentials and their time window,
 * region, bucket, object path, local save and upload paths, and a user ID. create fills these from
 * a JSON string. HeadObject and the transfer classes then read the model in their initService and
 * credential providers. The error fields and otherStr have setters here, but create never fills
 * them.
 */
package com.ixberia.tencent.qcloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CosModel {
    private String secretid;
    private String secretkey;
    private String token;
    /**
     * region and bucket default to empty strings, while the other String fields default to null
     * and the ints to 0.
     */
    private String region = "";
    private String bucket = "";
    private String cosPath;
    /**
     * The two time fields are ints; the credential providers widen them to long when building
     * session credentials.
     */
    private int expire_time;
    private int start_time;
    private String savePathDir;
    private String savedFileName;
    private String updateFilePath;
    private String err_msg;
    private String userID;
    private int err_code = 0;
    private String otherStr;

    public String getSecretid() {
        return secretid;
    }

    public void setSecretid(String secretid) {
        this.secretid = secretid;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public String getSavePathDir() {
        return savePathDir;
    }

    public void setSavePathDir(String savePathDir) {
        this.savePathDir = savePathDir;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public void setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
    }

    public String getUpdateFilePath() {
        return updateFilePath;
    }

    public void setUpdateFilePath(String updateFilePath) {
        this.updateFilePath = updateFilePath;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOtherStr() {
        return otherStr;
    }

    public void setOtherStr(String otherStr) {
        this.otherStr = otherStr;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    /**
     * Never returns null. Each getString or getInt throws JSONException on a missing key or an
     * unconvertible value, and the catch ends parsing at that point. The fields set before the
     * failing key keep their values and the later ones stay at their defaults. For example, if
     * "cosPath" is missing, secretid through bucket are set, while cosPath, the paths and userID
     * stay null and both times stay 0. Malformed JSON leaves every field at its default.
     */
    public static CosModel create(String data){
        CosModel model = new CosModel();
        try {
            JSONObject jsonObject = new JSONObject(data);
            model.setSecretid(jsonObject.getString("secretid"));
            model.setSecretkey(jsonObject.getString("secretkey"));
            model.setToken(jsonObject.getString("token"));
            model.setRegion(jsonObject.getString("region"));
            model.setBucket(jsonObject.getString("bucket"));
            model.setCosPath(jsonObject.getString("cosPath"));
            model.setExpire_time(jsonObject.getInt("expire_time"));
            model.setStart_time(jsonObject.getInt("start_time"));
            model.setSavePathDir(jsonObject.getString("savePathDir"));
            model.setSavedFileName(jsonObject.getString("savedFileName"));
            model.setUpdateFilePath(jsonObject.getString("updateFilePath"));
            // userID is read from the JSON key "unionID", not "userID".
            model.setUserID(jsonObject.getString("unionID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
