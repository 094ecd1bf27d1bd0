/*
 * Holds one user's wave record with its counters, publish state and like and favourite flags;
 * Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserWaveDataBean implements Serializable {
	private String userWaveId;
	private String userId;
	private String ossPath; // 文件在oss上的路径
	private String waveData; // 音频数据
	/**
	 * The counters are primitive ints, so an unset count reads 0, never null.
	 */
	private int playCount;
	private int favCount;
	private int likeCount;
	private int duration; // 持续时间
	private int serial;
	private String model;
	private int version;
	private String tag;
	private String createTime;
	private boolean published; // 是否发布

	private String publishTime; // 发布时间

	private String avatar;
	private String nickname;
	private boolean liked;
	private boolean faved;
}
