/*
 * Carries a serializable block-action result; boxed Integer and Long fields stay null when unset,
 * unlike primitive zeros.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserBlockActionResult implements Serializable {
    private Integer action;//表示对违规用户执行的封禁类型
    private String startTime;//:封禁开始时间。
    private Integer period;//: 封禁时长
    private Integer reason;
    private String endTime;//：封禁结束时间。
    private Long expired;
}
