/*
 * Serializable data holder for a game invitation whose Gson keys are set per field. The snake_case
 * names come from @SerializedName, while businessID and version use their field names as keys.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameInviteBean implements Cloneable, Serializable {
    private String businessID;

    @SerializedName("game_type")
    private String gameType;

    @SerializedName("device_sn")
    private String deviceSn;

    @SerializedName("accept_device_sn")
    private String acceptDeviceSn;

    /**
     * A boolean that is missing from the JSON stays false, so a missing key reads the same as an
     * explicit false.
     */
    @SerializedName("line_busy")
    private boolean lineBusy;

    @SerializedName("no_device")
    private boolean noDevice;

    @SerializedName("channel_id")
    private String channelId;

    /**
     * With Gson, the key here is "version" and the value is a string, unlike the int version in
     * UekouGameMessage.
     */
    private String version;

    public String getAcceptDeviceSn() {
        return acceptDeviceSn;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getGameType() {
        return gameType;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLineBusy() {
        return lineBusy;
    }

    public boolean isNoDevice() {
        return noDevice;
    }

    public void setAcceptDeviceSn(String acceptDeviceSn) {
        this.acceptDeviceSn = acceptDeviceSn;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setLineBusy(boolean lineBusy) {
        this.lineBusy = lineBusy;
    }

    public void setNoDevice(boolean noDevice) {
        this.noDevice = noDevice;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
