/*
 * Keeps one process-wide holder for the IM app ID and user signature, and runs the IM SDK init and
 * login with them. A login with a different app ID first logs out and uninitializes the SDK. Init
 * and login run only when the SDK is logged out or forceInit is set; otherwise the callback gets
 * success at once. Other classes read the stored credentials through the static getters, for
 * example to build TRTC room parameters, so login must come first.
 */
package com.tencent.qcloud.tuikit.tuicallengine.impl;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tuikit.TUICommonDefine;

public class TUIInternalLogin {
    /**
     * A value of 0 means no app ID is stored. internalLogin relies on this to skip logout on the
     * first login, and a successful logout resets the field to 0.
     */
    private int      sdkAppId = 0;
    private String   userSig;

    public static TUIInternalLogin getInstance() {
        return TUIInternalLoginHolder.loginInstance;
    }

    public static boolean isUserLogined() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, boolean forceInit,
                             final TUICommonDefine.Callback callback) {
        getInstance().internalLogin(context, sdkAppId, userId, userSig, forceInit, callback);
    }

    /**
     * Holder idiom: loginInstance is created when getInstance first touches this class, and class
     * initialization makes that happen exactly once, even across threads.
     */
    public static class TUIInternalLoginHolder {
        private static final TUIInternalLogin loginInstance = new TUIInternalLogin();

        private TUIInternalLoginHolder() {
        }
    }

    private TUIInternalLogin() {
    }

    /**
     * The user ID is read from the IM SDK each time rather than stored here, unlike sdkAppId and
     * userSig.
     */
    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static int getSdkAppId() {
        return getInstance().sdkAppId;
    }

    public static String getUserSig() {
        return getInstance().userSig;
    }

    private void internalLogin(Context context, int sdkAppId, String userId, String userSig,
                               boolean forceInit, final TUICommonDefine.Callback callback) {
        // Example: stored 100 and new 200 leads to logout and uninit. Stored 0, or the same ID
        // again, skips this step.
        if (this.sdkAppId != 0 && this.sdkAppId != sdkAppId) {
            logout(null);
            V2TIMManager.getInstance().unInitSDK();
        }
        // Credentials are stored before init or login succeed, so the getters return them even if
        // the login that follows fails.
        this.sdkAppId = sdkAppId;
        this.userSig = userSig;
        // When already logged in and forceInit is false, no login happens even if userId differs,
        // and the callback still reports success.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT || forceInit) {
            V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
            v2TIMSDKConfig.setLogLevel(4);

            boolean setInitSDK = V2TIMManager.getInstance().initSDK(context, sdkAppId, v2TIMSDKConfig);
            if (setInitSDK) {
                V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            } else {
                // If initSDK returns false, login is never attempted and the callback gets code
                // -1.
                if (callback != null) {
                    callback.onError(-1, "init failed");
                }
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private void logout(final TUICommonDefine.Callback callback) {
        // Snapshot of the credentials at the time logout was requested, compared in onSuccess.
        final int loggedOutSdkAppId = sdkAppId;
        final String loggedOutUserSig = userSig;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                // Stored credentials are cleared only when logout succeeds and they were not replaced meanwhile.
                if (sdkAppId == loggedOutSdkAppId && userSig == loggedOutUserSig) {
                    sdkAppId = 0;
                    userSig = null;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
