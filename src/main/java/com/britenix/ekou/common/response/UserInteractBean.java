/*
 * Describes one interaction for a user, with its content, type, relation, creation time, read flag
 * and sending user; Lombok's @Data generates the accessors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.InteractType;
import com.britenix.ekou.constants.UserRelationType;

import lombok.Data;

@Data
public class UserInteractBean {
    private String interactId;
    private String content;
    private String sourceContent;
    private InteractType type;
    private UserRelationType relationType;
    private long createDate;
    private boolean hasRead;

    /**
     * Each deleted flag pairs with the content field of the same name above.
     */
    private boolean contentDeleted;
    private boolean sourceContentDeleted;
    private SimpleUser fromUser;
}
