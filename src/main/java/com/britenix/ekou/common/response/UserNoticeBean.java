/*
 * Describes one notice for a user: its id, type, target user, the sender's profile details, text,
 * creation time and read flag, with Lombok-generated accessors.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class UserNoticeBean {
    private Long userNoticeId;
    private Integer type;
    private String targetUserId;

// 发送者信息
    private String userId;
    private String loveId;
    private String nickname;
    private String avatar;
    private Integer height;
    private String birthday;

    private String content;
    private String createTime;
    private boolean hasRead;
}
