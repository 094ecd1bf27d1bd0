/*
 * Mutable Lombok data holder for a moment id, a comment id and the comment's text, sound and image
 * fields, created through its builder or constructors.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MomentCommentLikeInteractSource {

    private String momentId;

    private String commentId;

    private String content;

    private String soundUrl;

    /**
     * Primitive int, so it reads 0 when left unset.
     */
    private int soundDuration;

    private String imageUrl;

}
