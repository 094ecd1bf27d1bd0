/*
 * Holds one ranked wave entry with counters, publish state, flags and a nested user object, beside
 * older flat profile fields.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class WaveRankDataBean implements Serializable {
	private String userWaveId;
	private String userId;
	private String ossPath; // 文件在oss上的路径
	private String waveData; // 音频数据
	private int playCount;
	private int favCount;
	private int likeCount;
	private int duration; // 持续时间
	private int serial;
	private String model;
	private String tag;
	private String createTime;
	private boolean published; // 是否发布
	private String publishTime;
	private boolean liked;
	private boolean faved;

	/**
	 * These flat profile fields are marked deprecated while user is kept alongside them; Lombok
	 * carries the mark onto their generated accessors.
	 */
	@Deprecated
	private String avatar;
	@Deprecated
	private String nickname;
	@Deprecated
	private String signature;
	@Deprecated
	private Integer loveType;
	@Deprecated
	private String birthday;
	@Deprecated
	private int height;

	private SimpleMyUser2 user;
}
