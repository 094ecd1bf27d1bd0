package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserAccusationHandleResult implements Serializable {
    private String action;//表示对违规用户执行的封禁类型
    private String startTime;//:封禁开始时间。
    /**
     * period and reason are plain ints here, so unset values read 0 rather than null.
     */
    private int period;//: 封禁时长
    private int reason;
    private String endTime;//：封禁结束时间。
    private String accusationId;
    private String fromUser;//举报用户的 User ID。
    private String toUser;//举报消息关联到的用户的 UserID。
}
