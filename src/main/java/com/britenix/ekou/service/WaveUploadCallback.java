/*
 * Holds the metadata for one wave upload and reacts to how the storage upload ends. On success it
 * hands a PostUploadTask to the main thread to report the wave to the backend; on error it only
 * deletes the local file. Start and progress events are ignored.
 */
package com.britenix.ekou.service;

import app.card.CardManager;
import app.upload.UploadCallback;
import app.util.LogUtil;

import org.greenrobot.eventbus.ThreadMode;

public class WaveUploadCallback implements UploadCallback<Void> {

	public final WaveUploadService service;
	//    oss路径
	public final String remotePath;
	//    波形hexString
	public final String hexString;
	//    波形标注
	public final int tag;
	//    录音时间
	public final long duration;
	//    设备型号
	public final String model;

	/**
	 * Local path of the recorded wave, deleted after the report or after an upload error.
	 */
	public final String fileName;

	public WaveUploadCallback(WaveUploadService service, String remotePath, String hexString, int voiceTag, long duration, String voiceModel, String fileName) {
		this.service = service;
		this.remotePath = remotePath;
		this.hexString = hexString;
		this.tag = voiceTag;
		this.duration = duration;
		this.model = voiceModel;
		this.fileName = fileName;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(long currentSize, long totalSize, int progress) {

	}

	@Override
	public void onSuccess(Void result) {
		LogUtil.logError(WaveUploadService.logTag, "上传波形成功，开始上报后台");
		// The backend report is run on the main thread through CardManager.runOn.
		CardManager.getInstance().runOn(ThreadMode.MAIN, new PostUploadTask(this));
	}

	@Override
	public void onError(String message) {
		WaveUploadService.deleteFileFor(service, fileName);
		LogUtil.logError(WaveUploadService.logTag, "上传波形失败，网络错误");
	}
}
