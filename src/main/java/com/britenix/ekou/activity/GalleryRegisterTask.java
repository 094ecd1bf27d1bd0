/*
 * Second step of a gallery upload: once the file is in OSS, it registers the slot and OSS key with
 * the backend and answers through galleryUploadCallback, built from that same upload's slot, key
 * and path.
 */
package com.britenix.ekou.activity;

import com.britenix.ekou.presenter.ProgressSubscriberWrapper;

import app.data.api.ApiClient;

public class GalleryRegisterTask implements Runnable{
    public final GalleryUploadCallback callback;

    public GalleryRegisterTask(GalleryUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ProgressSubscriberWrapper<Object> subscriber = new ProgressSubscriberWrapper<>(
                callback.activity, true, callback.activity.galleryUploadCallback(callback.slot, callback.ossKey, callback.localPath), callback.activity.getLifecycle()
        );
        ApiClient.getInstance().uploadGalleryImage(callback.slot, callback.ossKey).subscribe(subscriber);
    }
}
