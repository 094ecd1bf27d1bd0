/*
 * Lombok data holder for a comment's sound, image and text; with no builder, instances come from
 * its constructors and setters.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MomentCommentRequestBody {

    private String soundUrl;

    private int soundDuration;

    private String imageUrl;

    private String content;

}
