/*
 * Ranking entry holding a rank position and heart value plus a nested ControllerBean describing
 * the user, each with Lombok-generated accessors and equality.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

/**
 * 心跳排行榜
 */
@Data
public class HeartRank {

    private Integer rank;

    private Integer heart;

    /**
     * Null until set; HeartRank's generated equals compares it through ControllerBean's own
     * equals.
     */
    private ControllerBean controller;

    public boolean canEqual(Object o) {
        return o instanceof HeartRank;
    }

    /**
     * Static, so it can be created without an enclosing HeartRank instance.
     */
    @Data
    public static class ControllerBean {
        /**
         * 用户id
         */
        private String userId;

        /**
         * 爱它id
         */
        private String loveId;

        /**
         * 头像
         */
        private String avatar;

        /**
         * 昵称
         */
        private String nickname;

        public boolean canEqual(Object o) {
            return o instanceof ControllerBean;
        }
    }
}
