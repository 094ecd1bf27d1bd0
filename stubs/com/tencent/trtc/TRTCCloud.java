// Stand-in for the Tencent TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC, not served, native audio/video engine):
// called members only; it keeps the settings and the room it is in, no media flows.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCParams roomParams;
    private int scene;
    private int volumeIntervalMs;
    private boolean autoRecvAudio;
    private boolean autoRecvVideo;
    private boolean localPreview;
    private boolean localAudio;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeIntervalMs = intervalMs;
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    /**
     * Ignores the request and always answers empty, where TRTC runs the named experimental API.
     */
    public String callExperimentalAPI(String jsonStr) {
        return "";
    }

    /**
     * Only records them; TRTC joins the room and reports the result to its listener.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        this.scene = scene;
    }

    public void stopLocalPreview() {
        localPreview = false;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void exitRoom() {
        roomParams = null;
    }
}
