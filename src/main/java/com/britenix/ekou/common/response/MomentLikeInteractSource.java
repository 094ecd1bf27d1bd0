/*
 * Lombok data holder pairing a moment id with its sound, image and text fields, created through
 * its builder or constructors.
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
public class MomentLikeInteractSource {

    /**
     * The all-args constructor takes arguments in this declared order.
     */
    private String momentId;

    private String soundUrl;

    private int soundDuration;

    private String content;

    private String imageUrl;

}
