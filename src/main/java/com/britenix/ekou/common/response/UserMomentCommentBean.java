/*
 * Carries one comment on a moment, linked to it by momentId, with its author as a SimpleUser;
 * Lombok supplies accessors, a builder and both constructors.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMomentCommentBean {

    private String momentId;

    private String commentId;

    private String content;

    private boolean liked;

    private int likeCount;

    private String soundUrl;

    private int soundDuration;

    private long createTime;
    private SimpleUser user;

}
