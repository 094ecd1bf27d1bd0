/*
 * Serializable record of one finished game session, filled through setters and read back through
 * getters. UekouGameUtils puts the whole object into a result Intent as the detail extra and reads
 * its play time to derive the duration extra in seconds. Because it travels inside Intent extras
 * through Serializable, every field type added here must also be serializable.
 */
package com.tencent.qcloud.tuikit.tuichat.model;

import java.io.Serializable;

public class RemoteGameResult implements Serializable {

    private int emoji;
    private int heartIndex;
    // 距离
    private int distance;
    //分
    private int score;
    // 同时触碰次数
    private int touchTime;
    // 本地的 loveID
    private String localLoveId;
    // 远端的 loveID
    private String remoteLoveId;
    // 远端是否移除
    private boolean remoteRemoved;
    // 本地的头像
    private String controllerAvatar;
    // 远端的头像
    private String playerAvatar;
    // 本地的名字
    private String controllerName;
    // 远端的名字
    private String playerName;
    // 时间
    private long startTime;
    // 通话时长 单位毫秒
    private int playTime;
    // 是否是移动方
    private boolean isPlayer;
    // 是否双人
    private boolean dualControl;
    // RTC 频道号
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getControllerAvatar() {
        return controllerAvatar;
    }

    public String getControllerName() {
        return controllerName;
    }

    public int getEmoji() {
        return emoji;
    }

    public int getHeartIndex() {
        return heartIndex;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Converts the millisecond playTime to whole seconds by integer division, which truncates:
     * 61500 ms gives 61, and anything under 1000 ms gives 0. The result builder in UekouGameUtils
     * does the same division on getPlayTime itself.
     */
    public int getDuration() {
        return playTime / 1000;
    }

    public String getLocalLoveId() {
        return localLoveId;
    }

    /**
     * Raw milliseconds; callers that need seconds divide by 1000, as getDuration does.
     */
    public int getPlayTime() {
        return playTime;
    }

    public String getPlayerAvatar() {
        return playerAvatar;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getRemoteLoveId() {
        return remoteLoveId;
    }

    public int getScore() {
        return score;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTouchTime() {
        return touchTime;
    }

    /**
     * Set independently of any game-type string; nothing in this class ties it to
     * GAME_TYPE_DUAL_CONTROL.
     */
    public boolean isDualControl() {
        return dualControl;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public boolean isRemoteRemoved() {
        return remoteRemoved;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setControllerAvatar(String controllerAvatar) {
        this.controllerAvatar = controllerAvatar;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDualControl(boolean dualControl) {
        this.dualControl = dualControl;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }

    public void setHeartIndex(int index) {
        this.heartIndex = index;
    }

    public void setLocalLoveId(String localLoveId) {
        this.localLoveId = localLoveId;
    }

    /**
     * Expects milliseconds. Passing seconds would make getDuration and the duration extra built
     * from this object a thousand times too small.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayer(boolean player) {
        isPlayer = player;
    }

    public void setPlayerAvatar(String playerAvatar) {
        this.playerAvatar = playerAvatar;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setRemoteLoveId(String remoteLoveId) {
        this.remoteLoveId = remoteLoveId;
    }

    public void setRemoteRemoved(boolean remoteRemoved) {
        this.remoteRemoved = remoteRemoved;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTouchTime(int touchTime) {
        this.touchTime = touchTime;
    }
}
