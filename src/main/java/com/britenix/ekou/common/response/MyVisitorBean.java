/*
 * Serializable data holder for one visitor entry, with accessors, equals, hashCode and toString
 * generated by Lombok @Data.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.UserRelationType;

import java.io.Serializable;

import lombok.Data;

@Data
public class MyVisitorBean implements Serializable {
    private String userId;
    private String loveId;
    private String avatar;
    private String birthday;
    private int height;
    private String nickname;
    /**
     * Boxed Integer, so it can be null when unset, unlike the primitive height, which defaults to
     * zero.
     */
    private Integer visitType;
    private String visitTime;
    private UserRelationType relationType;
    private boolean hasRead;
}
