/*
 * One entry of a duration ranking: a rank, a duration and the nested player's ids, avatar and
 * nickname.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class DurationRank {

    private Integer rank;
    private Integer duration;
    private PlayerBean player;


    @Data
    public static class PlayerBean {

        private String userId;
        private String loveId;
        private String avatar;
        private String nickname;

    }
}
