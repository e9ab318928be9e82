/*
 * Bridges a Unity game to the TapTap login and anti-addiction SDKs through static methods, each of
 * which works on the Unity activity cached by getActivity. TapTapInit has to run first, because it
 * initializes both the login helper and the anti-addiction kit that TapTapLogin, TapTapAnti,
 * enterGame and leaveGame then use. Results travel back through CallUnity to the GameObject
 * "P_SDK/TapTap". Login outcomes arrive as "NativeLoginCallBack" and anti-addiction result codes
 * arrive as "AntiState".
 */
package com.ixberia.taptap;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class TapTapLogin {

    public static String TAG = "==TapTapLogin==";
    /**
     * Reaches UnityPlayer.UnitySendMessage through reflection, so this class holds no compile-time
     * reference to Unity. The class object passed as receiver is ignored because the method is
     * static. Returns true only when the invoke completed; any of the four reflective failures
     * prints its stack trace and yields false.
     */
    public static boolean CallUnity(String go, String func, String data) {

        try {
            //发送消息到指定GameObject的方法
            Class cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(cls, go, func, data);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Filled lazily by getActivity and then reused by every SDK call in this class.
     */
    static private Activity unityActivity;
    public static Activity getActivity(){
        // After one successful lookup the cached activity is returned from then on without
        // re-reading UnityPlayer. If the lookup fails, the empty catches leave the cache null, so
        // null is returned and the lookup is retried on the next call.
        if (unityActivity == null)
        {
            final String UnityPlayerClassName = "com.unity3d.player.UnityPlayer";
            try {
                Class<?> cls = Class.forName(UnityPlayerClassName);
                Field field = cls.getDeclaredField("currentActivity");
                unityActivity = (Activity) field.get(cls);
            } catch (ClassNotFoundException e1) {
            } catch (IllegalAccessException e1) {
            } catch (NoSuchFieldException e1) {
            }
        }
        return unityActivity;
    }


    public static void TapTapInit(String clientID){
        // The login helper is initialized before the anti-addiction kit, and both get the same
        // client ID.
        TapLoginHelper.init(getActivity(), clientID);
        InitAnti(clientID);
    }

    private static void InitAnti(String clientID)
    {

        AntiAddictionFunctionConfig antiAddictionFunctionConfig = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(true) // 是否开启防沉迷支付限制
                .enableOnLineTimeLimit(true) // 是否开启防沉迷在线时长限制
                .showSwitchAccount(false) // 是否在实名浮窗上显示切换账号按钮
                .build();
        // 调用初始化方法
        AntiAddictionUIKit.init(getActivity(), clientID, antiAddictionFunctionConfig, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> extra) {
                // Only code 500 triggers an action, calling enterGame; the other listed codes are
                // just logged.
                if(code == 500){
                    enterGame();
                    Log.d(TAG,"玩家登录后判断当前玩家可以进行游戏");
                } else if(code == 1030){
                    Log.d(TAG,"未成年玩家当前无法进行游戏");
                } else if(code == 1095){
                    Log.d(TAG,"未成年允许游戏弹窗");
                } else if(code == 9002){
                    Log.d(TAG,"实名过程中点击了关闭实名窗");
                } else if(code == 1000){
                    Log.d(TAG,"点击切换账号按钮");
                } else if(code == 1001){
                    Log.d(TAG,"退出账号");
                }

                // Runs after the branch chain for every code, including codes not listed above,
                // and sends the code as a decimal string.
                CallUnity("P_SDK/TapTap","AntiState", ""+code);
            }
        });
    }


    public static void TapTapLogin(){

        // A fresh callback is registered before startTapLogin on each call, so all three outcomes
        // reach NativeLoginCallBack. Success sends the current profile as JSON, while cancel and
        // error send the fixed strings "LoginCancel" and "LoginError".
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d(TAG, "TapTap authorization succeed");
                CallUnity("P_SDK/TapTap","NativeLoginCallBack",TapLoginHelper.getCurrentProfile().toJsonString());
            }

            @Override
            public void onLoginCancel() {
                Log.d(TAG, "TapTap authorization cancelled");
                CallUnity("P_SDK/TapTap","NativeLoginCallBack","LoginCancel");
            }

            @Override
            public void onLoginError(AccountGlobalError globalError) {
                Log.d(TAG, "TapTap authorization failed. cause: " + globalError.getMessage());
                CallUnity("P_SDK/TapTap","NativeLoginCallBack","LoginError");
            }
        });
        TapLoginHelper.startTapLogin(getActivity(), "public_profile");
    }

    public static void GetAccessToken(){
        TapLoginHelper.getCurrentAccessToken();
    }

    public static void GetCurrentProfile(){
        TapLoginHelper.getCurrentProfile();
    }

    public static void TapTapAnti(String clientID){
        AntiAddictionUIKit.startup(getActivity(), true, clientID);
    }

    /**
     * Also invoked automatically when the anti-addiction callback reports code 500.
     */
    public static void enterGame(){
        AntiAddictionUIKit.enterGame();
    }


    public static void leaveGame(){
        AntiAddictionUIKit.leaveGame();
    }

    private static void Login2(){

    }

}
