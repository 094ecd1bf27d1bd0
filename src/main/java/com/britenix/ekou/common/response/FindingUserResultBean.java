/*
 * Serializable search result: a total count plus a list of nested per-user entries holding love
 * id, user id, mood, toy flag, avatar and nickname.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FindingUserResultBean implements Serializable {

    private int total;

    private List<FindingUserBean> users;

    @Data
    public static class FindingUserBean {

        private String loveId;

        private String userId;

        private Integer mood;

        private Boolean hasToy;

        private String avatar;

        private String nickname;

    }

}
