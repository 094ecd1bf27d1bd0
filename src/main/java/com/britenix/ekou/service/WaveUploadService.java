/*
 * Uploads one recorded wave per start command. onStartCommand reads the file name, hex string,
 * tag, duration and model from the intent extras, and uploadWave sends the file to storage under a
 * fresh path; WaveUploadCallback and PostUploadTask then report it to the backend. A successful
 * report triggers a profile refetch, and the result is saved. The static helpers let those classes
 * reach this service's report callback and file deletion.
 */
package com.britenix.ekou.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.britenix.ekou.common.alioss.AliyunOssManager;
import com.britenix.ekou.common.response.UserProfileBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.card.AppRuntimeData;
import app.callback3.DataCallback;
import app.data.api.ApiClient;
import app.upload.UploadCallback;
import app.upload.UploadPathHelper;
import app.util.FileUtil;
import app.util.LogUtil;

import java.io.File;

public class WaveUploadService extends LifecycleService {

	public static final String logTag = WaveUploadService.class.getSimpleName();

	/**
	 * Holds only the latest start's file name; a second start overwrites it, so onDestroy deletes
	 * only the last one.
	 */
	public String waveFileName;

	/**
	 * The refetched profile is saved, so that it counts the new wave; a failure is ignored.
	 */
	public DataCallback<UserProfileBean> profileCallback = new DataCallback<UserProfileBean>() {
		@Override
		public void onSuccess(UserProfileBean data) {
			AppRuntimeData.saveUserProfile(data);

		}

		@Override
		public void onFailure(HttpFailedReason errorStatus, Throwable e) {

		}
	};

	/**
	 * Passed to PostUploadTask through getUploadCallback as the subscriber for the backend report.
	 */
	public DataCallback<Object> uploadCallback = new DataCallback<Object>() {
		@Override
		public void onSuccess(Object data) {
			LogUtil.logError(logTag, "上传波形成功，上报后台成功");
			ProgressSubscriberWrapper<UserProfileBean> wrapper = new ProgressSubscriberWrapper<>(getBaseContext(), false, profileCallback, getLifecycle());
			// Both parameters are passed as null.
			ApiClient.getInstance().getUserProfile(null, null).subscribe(wrapper);
		}

		@Override
		public void onFailure(HttpFailedReason errorStatus, Throwable e) {
			LogUtil.logError(logTag, "上传波形成功，上报后台失败");
		}
	};

	public static DataCallback<Object> getUploadCallback(WaveUploadService service) {
		return service.uploadCallback;
	}

	public static void deleteFileFor(WaveUploadService service, String fileName) {
		service.deleteLocalFile(fileName);
	}

	public final void deleteLocalFile(String filename) {
		FileUtil.delete(new File(filename));
	}

	public void uploadWave(String fileName, String hexString, long duration, int voiceTag, String voiceModel) {
		// Each upload gets its own remote path, which is also recorded in the callback for the
		// backend report.
		String wavePath = UploadPathHelper.wavePath();
		UploadCallback<Void> callback = new WaveUploadCallback(this, wavePath, hexString, voiceTag, duration, voiceModel, fileName);
		AliyunOssManager.getInstance().uploadToProdBucket(wavePath, fileName, false, callback);
	}

	@Override
	public IBinder onBind(Intent intent) {
		super.onBind(intent);
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FileUtil.delete(waveFileName);
		// After destroy, getUploadCallback returns null for any report that completes later.
		uploadCallback = null;
		profileCallback = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, which the system may pass when it restarts the service, skips the upload.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String hexString = intent.getStringExtra("EXTRA_WAVE_HEX_STRING");
		waveFileName = intent.getStringExtra("EXTRA_WAVE_FILE_NAME");
		// Missing tag or duration extras default to 0.
		int tag = intent.getIntExtra("EXTRA_WAVE_TAG", 0);
		int duration = intent.getIntExtra("EXTRA_WAVE_DURATION", 0);
		String model = intent.getStringExtra("EXTRA_WAVE_MODEL");
		// The int duration is widened to long here, and PostUploadTask narrows it back to int.
		uploadWave(waveFileName, hexString, duration, tag, model);

		return super.onStartCommand(intent, flags, startId);
	}
}
