/*
 * Plain data holder for a greeting record, with Lombok @Data generating accessors, equals,
 * hashCode and toString.
 */
package com.britenix.ekou.common.response;

import java.util.Date;

import lombok.Data;

@Data
public class MySayHiBean {
    private String sayHiId;
    private String fromUserId;
    private boolean hasRead;
    private Date date;
    private long createTime;
    private SimpleUser fromUser;
}
