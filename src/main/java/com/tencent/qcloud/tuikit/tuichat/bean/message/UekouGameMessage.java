/*
 * A chat message bean for a game session, filled from a message's JSON payload by Gson.
 * parseMessage reads the signaling data attached to a V2TIMMessage and accepts it only when
 * businessID is "UEKOU-GAME". onProcessMessage reads the custom element's bytes and copies the
 * parsed fields into this instance. The display string joins a localized game name with a status
 * text chosen by endStatus, and a finished game includes its duration.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.Locale;

public class UekouGameMessage extends TUIMessageBean {
    private String businessID;
    private int endStatus;
    private int gameDurationSec;
    private String playerId;
    private String gameType;
    private String controllerId;
    private int version;

    /**
     * Splits the seconds into h/m/s and adds hours only when there is at least one. Example: 3725
     * gives 1 h, 125 % 3600 / 60 = 2 min, 5 s, so "01:02:05". 125 gives "02:05".
     */
    private String durationString() {
        int hours = gameDurationSec / 3600;
        int minutes = (gameDurationSec % 3600) / 60;
        int seconds = gameDurationSec % 60;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    public static UekouGameMessage parseMessage(V2TIMMessage v2TIMMessage) {
        // Returns null when the message carries no signaling info.
        V2TIMSignalingInfo info = V2TIMManager.getSignalingManager().getSignalingInfo(v2TIMMessage);
        if (info == null) {
            return null;
        }

        String data = info.getData();
        UekouGameMessage bean;
        try {
            // A null or empty data string makes Gson return null, and malformed JSON is caught
            // below; both lead to null.
            bean = new Gson().fromJson(data, UekouGameMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

        // A payload that parses but carries another businessID, or none, is rejected.
        if (bean != null && "UEKOU-GAME".equals(bean.getBusinessID())) {
            return bean;
        }

        return null;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getControllerId() {
        return controllerId;
    }

    public int getEndStatus() {
        return endStatus;
    }

    /**
     * Maps endStatus to a localized status. 1 gives the duration label plus durationString(). 2, 3
     * and 4 pick one of two strings by isSelf(). Any other value gives an empty string.
     */
    public String getEndStatusString() {
        switch (endStatus) {
            case 1: {
                return ServiceInitializer.getAppContext().getString(R.string.game_duration)
                        + " " + durationString();
            }

            case 2: {
                return ServiceInitializer.getAppContext().getString(
                        isSelf() ? R.string.has_canceled : R.string.has_canceled_by_peer);
            }

            case 3: {
                return ServiceInitializer.getAppContext().getString(
                        isSelf() ? R.string.has_reject_by_peer : R.string.has_reject);
            }

            case 4: {
                return ServiceInitializer.getAppContext().getString(
                        isSelf() ? R.string.has_timeout_by_peer : R.string.has_timeout);
            }

            default: {
                return "";
            }
        }
    }

    public int getGameDurationSec() {
        return gameDurationSec;
    }

    public String getGameType() {
        return gameType;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String onGetDisplayString() {
        String gameName = ServiceInitializer.getAppContext().getString(R.string.uekou_game);
        String endStatus = getEndStatusString();
        // With an empty status, such as an unknown endStatus, only the game name is shown, with no
        // trailing space.
        if (endStatus == null || endStatus.length() == 0) {
            return gameName;
        }

        return String.format(Locale.getDefault(), "%s %s", gameName, endStatus);
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // The bytes are decoded with the platform default charset.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try {
            // Parsing into a separate instance means fields are copied only after the whole
            // payload parses. A key missing from the JSON still overwrites the current value with
            // 0 or null.
            UekouGameMessage bean = new Gson().fromJson(data, UekouGameMessage.class);
            if (bean == null) {
                return;
            }

            this.businessID = bean.getBusinessID();
            this.endStatus = bean.getEndStatus();
            this.gameDurationSec = bean.getGameDurationSec();
            this.playerId = bean.getPlayerId();
            this.gameType = bean.getGameType();
            this.controllerId = bean.getControllerId();
            this.version = bean.getVersion();
        } catch (JsonSyntaxException e) {
            // Malformed payload: keep the current values.
        }
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public void setGameDurationSec(int gameDurationSec) {
        this.gameDurationSec = gameDurationSec;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
