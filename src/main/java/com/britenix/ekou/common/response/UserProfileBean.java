/*
 * Holds a user's profile as a plain data object that is Serializable, with Lombok's @Data
 * generating getters, setters, equals, hashCode and toString. Nested beans carry the last moment,
 * gallery entries, devices and summaries.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.UserGender;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserProfileBean implements Serializable {
    private String userId;
    private String mobile;
    private String email;
    private String nickname;
    private String avatar;
    private String voiceIntro;
    /**
     * Boxed numbers such as this stay null when unset, so callers must tell absence apart from
     * zero.
     */
    private Integer voiceIntroDuration;
    /**
     * The counters are primitive ints, so an unset value reads as 0, never null.
     */
    private int fansCount;
    private int waveCount;
    private int followingCount;
    private int sayHiCount;
    private String signature;
    private String birthday;
    private Integer height;
    private Integer weight;
    private UserGender gender;
    private Integer loveType;
    private String loveId;
    private Integer status;
    private String address;
    private String createTime;
    private String updateTime;
    private String lastVisitTime;
    private UserMomentBean lastMoment;
    private List<GalleryBean> gallery;
    private List<UserDeviceBean> devices;
    private HeartSummary heartSummary;
    private LovePropsBean loveProps;
    /**
     * These primitive booleans default to false when unset.
     */
    private boolean following;
    private boolean inBlacklist;
    private boolean followByHim;
    private boolean inHisBlacklist;
    private boolean self;
    private int unreadSayHiCount;
    private int unreadUserNoticeCount;
    private int unreadVisitorCount;
    private int unreadInteractCount;

    /**
     * Status is a primitive int defaulting to 0, while slot is boxed and may be null.
     */
    @Data
    public static class GalleryBean {
        private Integer slot;
        private String imageUrl;
        private int status;
        private String localFile;
    }

}
