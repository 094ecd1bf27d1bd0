package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 时光二级评论点赞的时光、评论、二级评论的源信息
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class MomentSecondaryCommentLikeInteractSource {
    /**
     * 时光的ID
     */
    private String momentId;
    /**
     * 一级评论ID
     */
    private String commentId;
    /**
     * 二级评论ID
     */
    private String secondaryCommentId;
    /**
     * 文本内容
     */
    private String content;
    /**
     * 音频内容
     */
    private String soundUrl;
    /**
     * 音频时长
     */
    private int soundDuration;
    /**
     * 图片内容
     */
    private String imageUrl;
}
