package com.ixberia.tencent.qcloud;

import com.ixberia.taptap.TapTapLogin;

/**
 * Unity's bridge for object storage: Unity calls HeadObject, GetObject and PutObject with a
 * request's JSON (the shape that CosModel.create reads), and each result reaches the game object
 * P_SDK/Cos.
 */
public class CosSDK {
    public static CosSDK cosSDK = new CosSDK();
    private static final String GAME_OBJECT = "P_SDK/Cos";

    /**
     * Each call builds its own request object from its own JSON, so requests issued together keep
     * separate credentials.
     */
    public static void HeadObject(String data) {
        new HeadObject().initService(TapTapLogin.getActivity(), CosModel.create(data));
    }

    public static void GetObject(String data) {
        new TransferDownloadObject().initService(TapTapLogin.getActivity(), CosModel.create(data));
    }

    public static void PutObject(String data) {
        new TransferUploadObject().initService(TapTapLogin.getActivity(), CosModel.create(data));
    }

    public void CallHeadData(String data) {
        TapTapLogin.CallUnity(GAME_OBJECT, "CallHeadData", data);
    }

    public void CallGetData(String data) {
        TapTapLogin.CallUnity(GAME_OBJECT, "CallGetData", data);
    }

    public void CallPutData(String data) {
        TapTapLogin.CallUnity(GAME_OBJECT, "CallPutData", data);
    }

    /**
     * Tag and message travel as one string, for example "AdLog: local file does not exist".
     */
    public static void CallUnityLog(String tag, String msg) {
        TapTapLogin.CallUnity(GAME_OBJECT, "CallUnityLog", tag + ": " + msg);
    }
}
