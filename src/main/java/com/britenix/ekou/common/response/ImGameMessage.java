/*
 * Carries a game message: business, invite and inviter ids, the invitee id list, timeout, action
 * type, an online-only flag and the invite details as a GameInviteBean. Every field is a boxed or
 * reference type, so each is null until set.
 */
package com.britenix.ekou.common.response;

import com.tencent.qcloud.tuikit.tuichat.bean.GameInviteBean;

import java.util.List;

import lombok.Data;

/**
 * 游戏消息
 */
@Data
public class ImGameMessage {
    /**
     * 业务 ID
     */
    private String businessID;

    /**
     * 邀请 ID
     */
    private String inviteID;

    /**
     * 邀请者的 userID
     */
    private String inviter;

    /**
     * 被邀请者的 userID 列表
     */
    private List<String> inviteeList;

    /**
     * 超时时间
     */
    private Integer timeout;

    /**
     * 动作类型
     */
    private Integer actionType;

    /**
     * 是否只有在线用户才能收到
     */
    private Boolean onlineUserOnly;

    /**
     * 游戏邀请信息
     */
    private GameInviteBean gameInviteBean;

    /**
     * Lombok's generated equals calls this on the other object, so only this type and its
     * subclasses can match.
     */
    public boolean canEqual(Object o) {
        return o instanceof ImGameMessage;
    }
}
