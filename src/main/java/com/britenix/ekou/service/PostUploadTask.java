/*
 * Reports a wave that has already reached storage to the backend through publishWave, using the
 * metadata held by its WaveUploadCallback, and then deletes the local wave file.
 */
package com.britenix.ekou.service;

import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class PostUploadTask implements Runnable {

	public final WaveUploadCallback callback;

	public PostUploadTask(WaveUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The service's uploadCallback refetches the profile after a report that succeeds.
		ProgressSubscriberWrapper<Object> wrapper = new ProgressSubscriberWrapper<>(callback.service.getApplicationContext(), false, WaveUploadService.getUploadCallback(callback.service), callback.service.getLifecycle());
		// The duration is narrowed from long to int for the API call.
		ApiClient.getInstance().publishWave(callback.remotePath, callback.hexString, callback.tag, (int) callback.duration, callback.model).subscribe(wrapper);
		// Deletion runs as soon as subscribe returns and does not wait for the report's callback.
		WaveUploadService.deleteFileFor(callback.service, callback.fileName);
	}
}
