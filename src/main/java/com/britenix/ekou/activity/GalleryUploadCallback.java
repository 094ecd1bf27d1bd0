/*
 * Carries one gallery upload's activity, slot, OSS key and local path through the OSS upload.
 * Success hands it to GalleryRegisterTask on the UI thread; an error only shows a toast, so the
 * slot and cache stay unchanged.
 */
package com.britenix.ekou.activity;

import com.beldatro.holyhot.R;

import app.upload.UploadCallback;
import app.util.LogUtil;
import app.util.ToastUtils;

public class GalleryUploadCallback implements UploadCallback<Void>{
    public final EditUserProfileActivity activity;
    public final int slot;
    public final String ossKey;
    public final String localPath;

    public GalleryUploadCallback(EditUserProfileActivity activity, int slot, String ossKey, String localPath) {
        this.activity = activity;
        this.slot = slot;
        this.ossKey = ossKey;
        this.localPath = localPath;
    }

    /**
     * Start and progress events are ignored, so no upload progress is shown.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes, int uploadSpeed) {

    }

    @Override
    public void onSuccess(Void result) {
        LogUtil.logDebug("EditUserProfileActivity", "上传用户gallery到oss成功");
        // register the uploaded image with the backend on the UI thread
        activity.runOnUiThread(new GalleryRegisterTask(this));
    }

    @Override
    public void onError(String description) {
        ToastUtils.showToastRes(R.string.failed_to_upload_avatar);
    }
}
