/*
 * Shared keys and codes for the game flow: one request code, the names of the Intent extras that a
 * game result carries, the end-status codes, the game-type values and the business ID stamped on
 * game messages.
 */
package com.tencent.qcloud.tuikit.tuichat.model;

public interface IJoyGameConstants {

    // 游戏请求/结果统一使用这一个唯一 requestCode值
    int ACTIVITY_REQUEST_CODE_UEKOU_GAME = 0x2000;

    // 游戏请求结果中，回传游戏通话时长,单位秒
    String EXTRA_GAME_DURATION = "extra.game.duration";
    // 游戏请求结果中，回传对局详情
    String EXTRA_GAME_DETAIL = "extra.game.detail";

    // 游戏请求结果中，透传终态
    String EXTRA_GAME_END_STATUS = "extra.game.end.status";
    /**
     * Extra that holds a GameInviteBean. Only the invite-bean result builder sets it, and only
     * when the bean is non-null.
     */
    String EXTRA_GAME_INVITE_BEAN = "extra.game.invite.bean";

    // 游戏结束原因， 0：未知
    int GAME_END_STATUS_UNKNOWN = 0;
    // 游戏结束原因， 1：接受邀请，已开始游戏
    int GAME_END_STATUS_ACCEPTED = 1;
    // 游戏结束原因，2：取消游戏邀请
    int GAME_END_STATUS_CANCELED = 2;
    // 游戏结束原因， 3：接受邀请，拒绝游戏
    int GAME_END_STATUS_REJECTED = 3;
    // 游戏结束原因， 4：接受邀请超时
    int GAME_END_STATUS_TIMEOUT = 4;

    // 单双控
    String GAME_TYPE_KEY = "game_type";
    String GAME_TYPE_SINGLE_CONTROL = "1001";
    String GAME_TYPE_DUAL_CONTROL = "2001";

    /**
     * Every message built by UekouGameUtils gets this business ID.
     */
    String BUSINESS_ID_UEKOU_GAME = "UEKOU-GAME";
    String TAG_UEKOU_GAME = "UEKOU-GAME";

    String GAME_TYPE_INVITE_VERSION = "1";
}
