/*
 * Carries one moment to the client: Lombok generates getters, setters, equals, hashCode, toString,
 * a builder, and no-arg and all-args constructors, and the class is Serializable.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.MomentVisibleType;
import com.britenix.ekou.constants.UserRelationType;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户足迹展示类
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserMomentBean implements Serializable {

    private String momentId;

    private String userId;

    private String videoUrl;

    private String soundUrl;

    private int soundDuration;

    private String content;

    private boolean liked;

    private long createTime;

    private String moodTag;

    private String waveId;

    private MomentVisibleType visibleType;

    /**
     * Counts are plain ints, so they default to 0 when left unset, including through the builder;
     * boolean flags likewise default to false.
     */
    private int commentCount;
    private int likeCount;

    private int type;

    private SimpleUser user;

    private List<String> imageList;

    private List<String> snapshotList;

    private boolean expanded;

    private UserRelationType relationType;

    /**
     * Holds only one page of comments rather than the full list.
     */
    private Page<UserMomentCommentBean> comments;

}
