/*
 * Lombok data holder naming a moment, comment and secondary comment, along with text, sound and
 * image fields.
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
public class MomentSecondaryCommentInteract {
    private String momentId;
    private String commentId;
    private String secondaryCommentId;
    private String content;
    private String soundUrl;
    /**
     * Reads 0 when the builder or no-args constructor leaves it unset.
     */
    private int soundDuration;
    private String imageUrl;
}
