/*
 * Serializable response bean describing a related user; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class RelationUserBean implements Serializable {
    private String userId;
    private String loveId;
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * Primitive booleans get Lombok getters named isFollowHim and isFollowByHim.
     */
    private boolean followHim;
    private boolean followByHim;
}
