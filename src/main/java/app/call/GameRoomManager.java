/*
 * Keeps one process-wide game room state, a room id and an in-room flag, and passes room entry,
 * exit and audio mute requests to the call kit. The room id must be set through setRoomId before
 * entry. Both mute methods enter the room first, so the first audio change joins it. exitRoom
 * clears the flag so a later call can enter again.
 */
package app.call;

import android.content.Context;

import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;

public class GameRoomManager {
    public static volatile GameRoomManager instance;
    public final Context appContext;
    public boolean inRoom;
    public String roomId;
    /**
     * Uses double-checked locking on the volatile field. Only the first call's context is used,
     * and contexts passed later are ignored.
     */
    public static GameRoomManager getInstance(Context context){
        if(instance==null){
            synchronized (GameRoomManager.class){
                if(instance==null){
                    instance = new GameRoomManager(context);
                }
            }
        }
        return instance;
    }

    public GameRoomManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final void enterRoom(){
        if(!inRoom){
            inRoom = true;
            TUICallKit tuiCallKit = TUICallKit.createInstance(appContext);
            tuiCallKit.enterGameRoom(roomId);
        }
    }
    /**
     * 退出房间
     */
    public void exitRoom(){
        inRoom = false;
        TUICallKit tuiCallKit = TUICallKit.createInstance(appContext);
        tuiCallKit.exitGameRoom();
    }

    /**
     * 设置麦克风是否开启
     */
    public void muteLocalAudio2(boolean mute) {
        enterRoom();
        TUICallKit tuiCallKit = TUICallKit.createInstance(appContext);
        tuiCallKit.muteLocalAudio(mute);
    }

    /**
     * 设置是否静音所有远端声音
     */
    public void muteAllRemoteAudio2(boolean mute) {
        enterRoom();
        TUICallKit tuiCallKit = TUICallKit.createInstance(appContext);
        tuiCallKit.muteAllRemoteAudio(mute);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
