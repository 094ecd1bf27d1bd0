// Stand-in for Tencent TUICallKit (not served, native TRTC engine): one in-process call engine
// with the game-room members the app calls; it keeps the room and the mute states, no audio flows.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

public class TUICallKit {
    private static TUICallKit instance;
    private String roomId;
    private boolean inRoom;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;

    public static synchronized TUICallKit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallKit();
        }
        return instance;
    }

    public synchronized void enterGameRoom(String roomId) {
        this.roomId = roomId;
        inRoom = true;
    }

    public synchronized void exitGameRoom() {
        roomId = null;
        inRoom = false;
    }

    public synchronized void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public synchronized void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }
}
