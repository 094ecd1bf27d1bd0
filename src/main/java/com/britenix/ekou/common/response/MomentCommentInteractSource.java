/*
 * Carries the same content fields as MomentCommentInteract without a comment id, so it is keyed by
 * the moment id alone.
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
public class MomentCommentInteractSource {
    private String momentId;
    private String content;
    private String soundUrl;
    private int soundDuration;
    private String imageUrl;

}
