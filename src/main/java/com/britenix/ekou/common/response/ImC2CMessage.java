package com.britenix.ekou.common.response;

import lombok.Data;

/**
 * 文本消息
 */
@Data
public class ImC2CMessage {

    /**
     * 来自 的 爱它id
     */
    public String fromLoveId;

    /**
     * 来自 的 昵称
     */
    public String fromNickname;

    /**
     * 内容
     */
    public String text;

    /**
     * The fields are public, so they can be set without the Lombok setters; equals still reads all
     * three.
     */
    public boolean canEqual(Object o) {
        return o instanceof ImC2CMessage;
    }
}
