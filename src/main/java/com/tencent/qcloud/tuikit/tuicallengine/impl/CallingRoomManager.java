/*
 * Enters and leaves a TRTC room for a call through the shared TRTCCloud instance. enterRoom reads
 * the app ID, user and signature from TUIInternalLogin, so a login through that class must come
 * first. For video calls it also sets beauty and encoder options before joining. exitRoom stops
 * local preview and audio, then leaves the room.
 */
package com.tencent.qcloud.tuikit.tuicallengine.impl;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.TUILog;
import com.tencent.qcloud.tuikit.tuicallengine.utils.TUICallingConstants;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONException;
import org.json.JSONObject;

public class CallingRoomManager {
    private static final String TAG = "CallingRoomManager";
    private Context mContext;

    public CallingRoomManager(Context context) {
        mContext = context;
    }

    public void enterRoom(int roomId, TUICallDefine.MediaType mediaType) {
        TRTCCloud trtcCloud = TRTCCloud.sharedInstance(mContext);
        // Only video calls get beauty and encoder settings; audio calls go straight to the room
        // parameters.
        if (TUICallDefine.MediaType.Video.equals(mediaType)) {
            TXBeautyManager txBeautyManager = trtcCloud.getBeautyManager();
            // 推荐美颜效果配置
            txBeautyManager.setBeautyStyle(1); // 美颜风格
            txBeautyManager.setBeautyLevel(6); // 美颜级别
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            encParam.videoResolution = 110;
            encParam.videoFps = 15;
            encParam.videoBitrate = 1000;
            encParam.videoResolutionMode = 1;
            encParam.enableAdjustRes = true;
            trtcCloud.setVideoEncoderParam(encParam);
        }
        TUILog.i(TAG, "enterRoom userId: " + TUIInternalLogin.getLoginUser() + " roomId: " + roomId + " ,SDKAppID: " + TUIInternalLogin.getSdkAppId());
        // If no login has stored credentials yet, getSdkAppId returns 0 and getUserSig returns
        // null, and those values go into the room parameters unchanged.
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(TUIInternalLogin.getSdkAppId(), TUIInternalLogin.getLoginUser(), TUIInternalLogin.getUserSig(), roomId, "", "");
        // The anchor role lets this user publish audio and video, which each side of a call needs
        // to do.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        // Asks TRTC for volume callbacks every 300 ms.
        trtcCloud.enableAudioVolumeEvaluation(300);
        // Remote audio and video are received automatically, so no per-user subscribe calls are
        // needed after users join.
        trtcCloud.setDefaultStreamRecvMode(true, true);
        setFramework(mContext);
        // The scene is picked by media type: Video gives TRTC_APP_SCENE_VIDEOCALL; Audio or a null
        // mediaType gives TRTC_APP_SCENE_AUDIOCALL, because Video.equals(null) is false.
        trtcCloud.enterRoom(trtcParams, TUICallDefine.MediaType.Video.equals(mediaType) ? TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL : TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    public void exitRoom() {
        TUILog.i(TAG, "exitRoom userId: " + TUIInternalLogin.getLoginUser());
        // Local capture is stopped before exitRoom is called.
        TRTCCloud.sharedInstance(mContext).stopLocalPreview();
        TRTCCloud.sharedInstance(mContext).stopLocalAudio();
        TRTCCloud.sharedInstance(mContext).exitRoom();
    }

    /**
     * Builds {"api":"setFramework","params":{"framework":1,"component":...}} and passes it as a
     * string to callExperimentalAPI. A JSONException is printed, and then no call is made.
     */
    private void setFramework(Context context) {
        JSONObject jsonExtObj = new JSONObject();
        try {
            jsonExtObj.put("api", "setFramework");

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("framework", 1);
            jsonObj.put("component", TUICallingConstants.component);

            jsonExtObj.put("params", jsonObj);

            TRTCCloud.sharedInstance(context).callExperimentalAPI(jsonExtObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
