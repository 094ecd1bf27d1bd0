/*
 * Links a moment id and a comment id to the comment's text, sound and image content, built through
 * Lombok's builder or constructors.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MomentCommentInteract {
    private String momentId;
    private String commentId;
    private String content;
    private String soundUrl;
    /**
     * Primitive int, so it reads 0 when not set.
     */
    private int soundDuration;
    private String imageUrl;
}
