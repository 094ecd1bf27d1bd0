/*
 * Builds the Intent that a game screen returns as its result, and turns such an Intent into a chat
 * message. All three builders write the end status but carry different payloads.
 * buildUekouGameMessage then reads back only the duration and end-status extras, so a detail
 * object or invite bean attached to the Intent does not reach the message.
 */
package com.tencent.qcloud.tuikit.tuichat.model;

import android.content.Intent;

import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.UekouGameMessage;

public class UekouGameUtils {

    /**
     * Stores playTime unchanged under the duration key, which the message builder reads as
     * seconds, so the value should already be in seconds.
     */
    public static Intent buildGameResultIntent(int endStatus, int playTime) {
        Intent intent = new Intent();
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_END_STATUS, endStatus);
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_DURATION, playTime);
        return intent;
    }

    public static Intent buildGameResultIntent(int endStatus, GameInviteBean gameInviteBean) {
        Intent intent = new Intent();
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_END_STATUS, endStatus);
        if (gameInviteBean != null) {
            intent.putExtra(IJoyGameConstants.EXTRA_GAME_INVITE_BEAN, gameInviteBean);
        }
        return intent;
    }

    /**
     * result must be non-null because its play time is read. For example, 90000 ms becomes a
     * duration extra of 90.
     */
    public static Intent buildGameResultIntent(int endStatus, RemoteGameResult result) {
        Intent intent = new Intent();
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_END_STATUS, endStatus);
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_DETAIL, result);
        intent.putExtra(IJoyGameConstants.EXTRA_GAME_DURATION, result.getPlayTime() / 1000);
        return intent;
    }

    /**
     * Missing extras fall back to 0 seconds and GAME_END_STATUS_UNKNOWN, so an Intent from the
     * invite-bean builder yields a duration of 0.
     */
    public static UekouGameMessage buildUekouGameMessage(
            final String controllerUserID, final String playerUserID,
            final String gameType, final Intent gameResultIntent) {
        UekouGameMessage uekouGameMessage = new UekouGameMessage();
        uekouGameMessage.setBusinessID(IJoyGameConstants.BUSINESS_ID_UEKOU_GAME);
        uekouGameMessage.setControllerId(controllerUserID);
        uekouGameMessage.setPlayerId(playerUserID);
        uekouGameMessage.setGameType(gameType);
        uekouGameMessage.setGameDurationSec(
                gameResultIntent.getIntExtra(
                        IJoyGameConstants.EXTRA_GAME_DURATION, 0));
        uekouGameMessage.setEndStatus(
                gameResultIntent.getIntExtra(
                        IJoyGameConstants.EXTRA_GAME_END_STATUS,
                        IJoyGameConstants.GAME_END_STATUS_UNKNOWN));
        uekouGameMessage.setVersion(4);
        return uekouGameMessage;
    }
}
