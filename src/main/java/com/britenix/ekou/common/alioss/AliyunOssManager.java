/*
 * Uploads local files to, and downloads objects from, Alibaba Cloud OSS buckets through the OSS
 * Android SDK, optionally showing a MaterialDialog while the transfer runs. init must run first,
 * because it builds the shared ClientConfiguration and the ProgressHandler that the async
 * callbacks and progress reporters post dialog messages to. Each operation builds a fresh OSS
 * client from the current STS token in AppRuntimeData via createClient, and gives up with null,
 * false or onError when no token is available. Uploads validate the key and the file, then go
 * through uploadObjectSync or uploadObjectAsync, which add a CRC64 check and a server callback.
 * Downloads either check a local cache and stream asynchronously, or stream synchronously into a
 * given file. Upload and download share one weakly held dialog, so a dialog request is rejected
 * while another dialog is showing.
 */
package com.britenix.ekou.common.alioss;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.common.response.AliyunOssToken;
import com.britenix.ekou.constants.IJoyDirType;

import app.card.AppRuntimeData;
import app.card.BooleanDefaults;
import app.ui.base.WeakMainHandler;
import app.upload.UploadCallback;
import app.util.LogUtil;
import app.util.StorageUtils;
import app.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * aliyun oss object manager
 */
@SuppressWarnings({"all"})
public class AliyunOssManager {

    // Eager singleton. handler and clientConfiguration stay null until init runs, and the async
    // callbacks, progress reporters and createClient all read them.
    public static final AliyunOssManager INSTANCE = new AliyunOssManager();

    public static AliyunOssManager getInstance() {
        return INSTANCE;
    }

    // Message codes handled by ProgressHandler. Every code except UPDATE_PERCENTAGE dismisses the
    // current dialog, and UPDATE_PERCENTAGE only rewrites its text.
    private static final int SHOW_DIALOG = 1;
    private static final int UPDATE_DIALOG = 2;
    private static final int DISMISS_UPLOAD_DIALOG = 3;
    private static final int DISMISS_DOWNLOAD_DIALOG = 4;
    private static final int UPDATE_PERCENTAGE = 5;
    // Held weakly so the dialog can be collected along with its activity. Each new dialog replaces
    // the reference, and while the referenced dialog is still showing, any new dialog request
    // fails with callback.onError(null).
    public WeakReference<MaterialDialog> dialogRef;
    public ProgressHandler handler;
    public ClientConfiguration clientConfiguration;

    // Must run before any transfer. Timeouts are in milliseconds (15 * 1000 = 15000 ms), with at
    // most 5 concurrent requests and 2 retries per failed request.
    public void init(Context context) {
        clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        clientConfiguration.setSocketTimeout(15 * 1000); // socket超时，15秒
        clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        if (BooleanDefaults.falseValue) {
            OSSLog.enableLog();
        }
        // The handler is created here so that upload and download callbacks, which may fire off
        // the calling thread, have a place to post dialog changes.
        this.handler = new ProgressHandler(this);
        createClient();
    }

    /**
     * upload local file to aliyun oss in public bucket
     *
     * @param objectKey remote oss object(file) key
     * @param localFile local file which want to upload
     */
    public PutObjectResult uploadPublicFileSync(String objectKey, String localFile) throws ClientException, ServiceException {
        // Blocking upload to the public bucket. It returns null when validation fails or no token
        // exists, and throws the SDK exceptions when the transfer itself fails, so callers must
        // handle both.
        return uploadFileSync(objectKey, "uekou-public-prod", localFile);
    }


    /**
     * upload local file to aliyun oss in production bucket
     *
     * @param objectKey remote oss object(file) key
     * @param localFile local file which want to upload
     */
    public OSSAsyncTask<PutObjectResult> uploadToProdBucket(final String objectKey, String localFile, boolean showDialog, UploadCallback<Void> callback) {
        // Asynchronous upload to the production bucket. The outcome arrives through callback, and
        // the returned task is null whenever a pre-check fails.
        return uploadFile(objectKey, "uekou-prod", localFile, showDialog, callback);
    }

    /**
     * upload local file to aliyun oss synchronously
     *
     * @param objectKey remote oss object(file) key
     * @param ossBucket oss bucket
     * @param localFile local file which want to upload
     */
    public final synchronized PutObjectResult uploadFileSync(String objectKey, String ossBucket,
                                                             String localFile) throws ClientException, ServiceException {
        // The method is synchronized on the singleton and blocks for the whole network call, so
        // other synchronized uploads and downloadFile calls wait until it finishes.
        if (CommonUtils.isEmpty(objectKey)) {
            LogUtil.logError("AliyunOssManager", "invalid oss key");
            return null;
        }
        if (CommonUtils.isEmpty(localFile)) {
            LogUtil.logError("AliyunOssManager", "empty local file path");
            return null;
        }
        File file = new File(localFile);
        // The file is checked before any client is built, so a missing or unreadable path never
        // triggers a credential lookup or a network request.
        if (!file.exists() || !file.canRead()) {
            LogUtil.logError("AliyunOssManager",
                    String.format(Locale.getDefault(), "local file: %s not exist or not readable", localFile));
            return null;
        }
        // 创建OssService
        OSS oss = createClient();
        // A null client means AppRuntimeData has no token yet, and createClient has already logged
        // a warning.
        if (oss == null) {
            return null;
        }
        return uploadObjectSync(oss, ossBucket, objectKey, localFile);
    }

    /**
     * upload local file to aliyun oss
     *
     * @param objectKey  remote oss object(file) key
     * @param ossBucket  oss bucket
     * @param localFile  local file which want to upload
     * @param showDialog <p>
     *                   if <code>true</code>, will pop up progress dialog while uploading.
     *                   <p>
     *                   if <code>false</code>, will not pop up progress dialog while uploading.
     * @param callback   the callback which will be called after upload completed.
     */
    public final synchronized OSSAsyncTask<PutObjectResult> uploadFile(final String objectKey, String ossBucket,
                                                                       String localFile, boolean showDialog, UploadCallback<Void> callback) {
        // Same checks as uploadFileSync, but each failure calls onError(null) and returns null, so
        // callback must not be null. A null message marks a local pre-check failure, while SDK
        // failures pass exception text.
        if (CommonUtils.isEmpty(objectKey)) {
            LogUtil.logError("AliyunOssManager", "invalid oss key");
            callback.onError(null);
            return null;
        }
        if (CommonUtils.isEmpty(localFile)) {
            LogUtil.logError("AliyunOssManager", "empty local file path");
            callback.onError(null);
            return null;
        }
        File file = new File(localFile);
        if (!file.exists() || !file.canRead()) {
            LogUtil.logError("AliyunOssManager",
                    String.format(Locale.getDefault(), "local file: %s not exist or not readable", localFile));
            callback.onError(null);
            return null;
        }
        // 创建OssService
        OSS oss = createClient();
        if (oss == null) {
            callback.onError(null);
            return null;
        }
        return uploadObjectAsync(oss, ossBucket, objectKey, localFile, showDialog, callback);
    }

    // Blocking download of key from the production bucket into targetFile. It returns true only
    // after every byte is written, and unlike downloadFile it skips the cache lookup, progress
    // reporting, the dialog and synchronization.
    public boolean downloadToFile(IJoyDirType type, String key, String targetFile) {
        OSS oss = createClient();
        // retry once after a second if the token is not available yet
        if (oss == null) {
            // One retry after a one-second sleep gives the token time to arrive. If the sleep is
            // interrupted, the exception is printed and oss stays null, so the method returns
            // false.
            try {
                Thread.sleep(1000L);
                oss = createClient();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (oss == null) {
            return false;
        }
        GetObjectRequest getObjectRequest = new GetObjectRequest("uekou-prod", key);
        // Gallery types are resized on the server, so targetFile then holds the resized image, not
        // the original.
        applyImageStyle(getObjectRequest, type);
        try {
            GetObjectResult object = oss.getObject(getObjectRequest);
            InputStream in = object.getObjectContent();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            int len = 0;
            // Reads in 2048-byte chunks. Arrays.copyOf writes exactly len bytes, so a final short
            // read of, say, 500 bytes does not write the stale tail of the buffer.
            byte[] data = new byte[2048];
            try {
                while ((len = in.read(data)) != -1) {
                    fos.write(Arrays.copyOf(data, len));
                    fos.flush();
                }
                return true;
            } catch (IOException e) {
                // A read or write failure deletes the partial file, so a truncated file is never
                // left looking like a finished download.
                new File(targetFile).delete();
                e.printStackTrace();
                return false;
            } finally {
                try {
                    in.close();
                    fos.close();
                } catch (IOException e) {
                    // A failure while closing also deletes the file, after the earlier return
                    // value has already been decided.
                    new File(targetFile).delete();
                    e.printStackTrace();
                }
            }
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
            // SDK failures delete whatever file already exists at targetFile before returning
            // false.
            new File(targetFile).delete();
            return false;
        }
    }

    /**
     * download oss object file to global cache path
     *
     * @param type     保存目录
     * @param objectId oss object key
     */
    public synchronized OSSAsyncTask<GetObjectResult> downloadFile(final IJoyDirType type, final String objectId,
                                                                   boolean showDialog, final UploadCallback<String> callback) {
        // Resolves the cache location for objectId under type, trying internal storage first and
        // external storage second. Any exception during lookup is reported as onError(null).
        File localFile = null;
        // 先判断本地缓存目录是否已经存在
        try {
            // 1. 先判断内部存储
            // 2. 再判断外部扩展存储
            localFile = StorageUtils.getFileInDir(UekouContext.getInstance().getContext(), type, objectId);
            if (localFile == null) {
                localFile = StorageUtils.getExternalFileInDir(
                        UekouContext.getInstance().getContext(), type, objectId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("AliyunOssManager", e.getMessage());
            callback.onError(null);
            return null;
        }
        // A readable existing file counts as a cache hit. onSuccess gets its path on the caller's
        // thread and no task is returned, so callers must accept a null task on success.
        if (localFile != null && localFile.exists() && localFile.canRead()) {
            callback.onSuccess(localFile.getAbsolutePath());
            return null;
        }
        OSS oss = createClient();
        if (oss == null) {
            LogUtil.logError("AliyunOssManager", "create aliyun oss client failed");
            callback.onError(null);
            return null;
        }
        // Create the GetObjectRequest object.
        GetObjectRequest get = new GetObjectRequest("uekou-prod", objectId);
        applyImageStyle(get, type);
        // Set the progress listener.
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                // Sizes of zero or less are skipped, which avoids a division by zero when the
                // total is unknown.
                if (totalSize <= 0) {
                    return;
                }
                // Multiplying before dividing keeps the precision: 512 of 2048 bytes gives
                // 100*512/2048 = 25, while 512/2048 first would truncate to 0.
                int percentage = (int) (100 * currentSize / totalSize);
                String format = String.format(Locale.getDefault(), "download progress: %d/%d %d%%", currentSize, totalSize,
                        percentage);
                Log.d("AliyunOssManager", format);
                callback.onProgress(currentSize, totalSize, percentage);
            }
        });
        if (showDialog) {
            MaterialDialog dialog = dialogRef == null ? null : dialogRef.get();
            // Only one dialog at a time: a visible dialog from an earlier transfer makes this
            // download fail at once.
            if (dialog != null && dialog.isShowing()) {
                LogUtil.logError("AliyunOssManager", "dialog is showing");
                callback.onError(null);
                return null;
            }
            final Activity activity = UekouContext.getInstance().getCurrentActivity();
            // A finishing activity cannot host a new dialog, so the download is refused rather
            // than shown without feedback.
            if (activity == null || activity.isFinishing()) {
                LogUtil.logError("AliyunOssManager", "top activity is null");
                callback.onError(null);
                return null;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.content(activity.getString(R.string.downloading));
            // An indeterminate spinner. Download progress never posts UPDATE_PERCENTAGE, so the
            // text stays as the downloading string.
            builder.progress(true, 0);
            MaterialDialog d = builder.build();
            d.show();
            dialogRef = new WeakReference<MaterialDialog>(d);
        }
        // Copied into a final local so the anonymous callback can write to the resolved cache
        // path.
        final File finalLocalFile = localFile;
        // 异步下载
        return oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Request success
                InputStream in = result.getObjectContent();
                FileOutputStream fos = null;
                try {
                    // Opens the cache path for writing, replacing any unreadable file left there.
                    fos = new FileOutputStream(finalLocalFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                    handler.sendMessage(handler.obtainMessage(DISMISS_DOWNLOAD_DIALOG));
                    return;
                }
                int len = 0;
                byte[] data = new byte[2048];
                try {
                    // Unlike downloadToFile, nothing is flushed per chunk; closing the stream in
                    // finally writes the remaining data.
                    while ((len = in.read(data)) != -1) {
                        fos.write(Arrays.copyOf(data, len));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial cache file is deleted so a later call does not treat it as a
                    // cache hit.
                    finalLocalFile.delete();
                    callback.onError(e.getMessage());
                    handler.sendMessage(handler.obtainMessage(DISMISS_DOWNLOAD_DIALOG));
                    return;
                } finally {
                    try {
                        in.close();
                        fos.close();
                    } catch (IOException e) {
                        finalLocalFile.delete();
                        e.printStackTrace();
                    }
                }
                // Success is reported only after both streams are closed. DISMISS_UPLOAD_DIALOG
                // dismisses the shared dialog exactly as DISMISS_DOWNLOAD_DIALOG does.
                callback.onSuccess(finalLocalFile.getAbsolutePath());
                handler.sendMessage(handler.obtainMessage(DISMISS_UPLOAD_DIALOG));
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // A client-side exception, such as a network failure, is reported first and ends
                // the handling, so a service exception is only examined when there is no client
                // exception.
                if (clientException != null) {
                    clientException.printStackTrace();
                    callback.onError(clientException.getMessage());
                    // dismiss dialog
                    handler.sendMessage(handler.obtainMessage(DISMISS_DOWNLOAD_DIALOG));
                    return;
                }
                // Service errors log the OSS error code, request id and host id, and the caller
                // receives only the raw server message.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    // dismiss dialog
                    handler.sendMessage(handler.obtainMessage(DISMISS_DOWNLOAD_DIALOG));
                    callback.onError(serviceException.getRawMessage());
                }
            }
        });
    }

    // Asks OSS to resize gallery images to width 500 and thumbnails to width 100. Every other type
    // is downloaded unchanged.
    public final void applyImageStyle(GetObjectRequest request, IJoyDirType type) {
        // apply image style
        if (type == IJoyDirType.GALLERY) {
            request.setxOssProcess("image/resize,m_mfit,w_500");
        } else if (type == IJoyDirType.GALLERY_THUMBNAIL) {
            request.setxOssProcess("image/resize,m_mfit,w_100");
        }
    }

    /**
     * create shared oss client
     */
    public final OSS createClient() {

        // Builds a new client on every call, using the configuration from init and the latest
        // token, so a refreshed token takes effect on the next operation.
        OSSStsTokenCredentialProvider credentialProvider;
        // A null token means the credentials are not available yet. Callers report a null client
        // as an error; downloadToFile first tries once more a second later.
        AliyunOssToken ossToken = AppRuntimeData.getOssToken();
        // A null token means the credentials are not available yet. Callers report a null client
        // as an error, and downloadToFile first tries once more a second later.
        if (ossToken == null) {
            LogUtil.logWarn("AliyunOssManager", "alioss token expired, waiting refetch...");
            return null;
        }
        credentialProvider = new OSSStsTokenCredentialProvider(ossToken.getAccessKeyId(),
                ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        // The endpoint can be overridden with the ekou.oss.endpoint system property and otherwise
        // falls back to the Beijing region.
        return new OSSClient(UekouContext.getInstance().getContext(), System.getProperty("ekou.oss.endpoint", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, clientConfiguration);
    }

    /**
     * sync upload object to aliyun oss
     *
     * @param oss       oss client
     * @param ossBucket oss bucket
     * @param objectKey remote oss object(file) key
     * @param localFile local file which want to upload
     */
    public final synchronized PutObjectResult uploadObjectSync(OSS oss, String ossBucket, String objectKey, String localFile)
            throws ClientException, ServiceException {
        OSSLog.logDebug("upload start: " + localFile);
        OSSLog.logDebug("create PutObjectRequest ");
        // The request carries a CRC64 check so the SDK can verify the upload. The callback
        // parameters make OSS call the backend's system/oss/callback path with body key=objectKey,
        // which tells the server which object arrived.
        PutObjectRequest put = new PutObjectRequest(ossBucket, objectKey, localFile);
        // 设置文件的校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传的回调
        HashMap<String, String> callback = new HashMap<String, String>() {
            {
                put("callbackUrl", app.data.api.ApiClient.baseUrl() + "system/oss/callback");
                put("callbackBody", "key=" + objectKey);
            }
        };
        put.setCallbackParam(callback);
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Sync uploads have no caller callback, so progress only updates the dialog text,
                // and only if a dialog from an async transfer is still referenced.
                reportUploadProgressSilently(request, currentSize, totalSize);
            }
        });
        OSSLog.logDebug(" asyncPutObject ");
        return oss.putObject(put);
    }

    /**
     * async upload object to aliyun oss
     *
     * @param oss        oss client
     * @param ossBucket  oss bucket
     * @param objectKey  remote oss object(file) key
     * @param localFile  local file which want to upload
     * @param showDialog <p>
     *                   if <code>true</code>, will pop up progress dialog while uploading.
     *                   <p>
     *                   if <code>false</code>, will not pop up progress dialog while uploading.
     * @param callback   the callback which will be called after upload completed.
     */
    public final synchronized OSSAsyncTask<PutObjectResult> uploadObjectAsync(OSS oss, String ossBucket,
                                                                              final String objectKey,
                                                                              final String localFile,
                                                                              boolean showDialog,
                                                                              final UploadCallback<Void> callback) {
        // Start time for the cost logged on success and on failure.
        final long startTime = System.currentTimeMillis();
        OSSLog.logDebug("upload start: " + localFile);
        if (showDialog) {
            // Same single-dialog rule as downloadFile. Here only a null activity is rejected, and
            // a finishing one is not checked.
            MaterialDialog dialog = dialogRef == null ? null : dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                callback.onError(null);
                return null;
            }
            Context context = UekouContext.getInstance().getCurrentActivity();
            if (context == null) {
                callback.onError(null);
                return null;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content(context.getString(R.string.uploading));
            builder.progress(true, 0);
            MaterialDialog d = builder.build();
            d.show();
            dialogRef = new WeakReference<MaterialDialog>(d);
        }
        // 异步上传
        callback.onStart();
        OSSLog.logDebug("create PutObjectRequest ");
        final PutObjectRequest put = new PutObjectRequest(ossBucket, objectKey, localFile);
        // 设置文件的校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传的回调
        HashMap<String, String> callbackParams = new HashMap<String, String>() {
            {
                put("callbackUrl", app.data.api.ApiClient.baseUrl() + "system/oss/callback");
                put("callbackBody", "key=" + objectKey);
            }
        };
        put.setCallbackParam(callbackParams);
        // 设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) ->
                reportUploadProgress(callback, request, currentSize, totalSize));

        OSSLog.logDebug(" asyncPutObject ");

        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("AsyncPutImage-PutObject", "UploadSuccess");
                Log.d("AsyncPutImage-ETag", result.getETag());
                Log.d("AsyncPutImage-RequestId", result.getRequestId());
                Log.d("AsyncPutImage-Url", localFile);
                // Elapsed time is logged in seconds: 2500 ms becomes 2500 / 1000.0F = 2.5.
                long costTime = System.currentTimeMillis() - startTime;
                OSSLog.logDebug("upload cost: " + (costTime / 1000.0F));
                // dismiss dialog
                handler.sendEmptyMessage(DISMISS_UPLOAD_DIALOG);
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                String error = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    error = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("AsyncPutImage-ErrorCode", serviceException.getErrorCode());
                    Log.e("AsyncPutImage-RequestId", serviceException.getRequestId());
                    Log.e("AsyncPutImage-HostId", serviceException.getHostId());
                    Log.e("AsyncPutImage-Message", serviceException.getRawMessage());
                    error = serviceException.toString();
                }
                long costTime = System.currentTimeMillis() - startTime;
                OSSLog.logDebug("upload cost: " + (costTime / 1000.0F));
                // dismiss dialog
                handler.sendEmptyMessage(DISMISS_DOWNLOAD_DIALOG);
                callback.onError(error);
            }
        });
        return task;
    }

    private void reportUploadProgress(UploadCallback<Void> callback, PutObjectRequest request, long currentSize, long totalSize) {
        // Integer percentage, for example 3 of 4 bytes gives 100*3/4 = 75. The value is boxed into
        // msg.obj and unboxed by ProgressHandler.
        int percentage = (int) (100 * currentSize / totalSize);
        String format = String.format(Locale.getDefault(), "upload progress: %d/%d %d%%",
                currentSize, totalSize, percentage);
        Log.d("AliyunOssManager", format);
        // update progress
        handler.sendMessage(handler.obtainMessage(UPDATE_PERCENTAGE, percentage));
        callback.onProgress(currentSize, totalSize, percentage);
    }

    private void reportUploadProgressSilently(PutObjectRequest request, long currentSize, long totalSize) {
        // Same calculation as reportUploadProgress, but nothing is forwarded to a caller.
        int percentage = (int) (100 * currentSize / totalSize);
        String format = String.format(Locale.getDefault(), "upload progress: %d/%d %d%%",
                currentSize, totalSize, percentage);
        Log.d("AliyunOssManager", format);
        // update progress
        handler.sendMessage(handler.obtainMessage(UPDATE_PERCENTAGE, percentage));
    }

    // Receives the manager through WeakMainHandler and reads dialogRef afresh on each message, so
    // a message that arrives after the dialog was collected or replaced affects only the current
    // dialog, if there is one.
    public static final class ProgressHandler extends WeakMainHandler<AliyunOssManager> {

        public ProgressHandler(AliyunOssManager object) {
            super(object);
        }

        @Override
        public void dispatchMessage(AliyunOssManager object, Message msg) {
            // The dialog is looked up per message, so SHOW_DIALOG, UPDATE_DIALOG and both dismiss
            // codes all act on whichever dialog was shown last.
            MaterialDialog dialog = object.dialogRef == null ? null : object.dialogRef.get();
            switch (msg.what) {
                case SHOW_DIALOG:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case UPDATE_DIALOG:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case UPDATE_PERCENTAGE:
                    if (dialog == null) {
                        return;
                    }
                    // The cast holds because both progress reporters pass an int, which is boxed
                    // as an Integer.
                    int percentage = (int) msg.obj;
                    // Replaces the uploading text with the bare percentage, for example "75%".
                    dialog.setContent(String.format(Locale.getDefault(), "%d%%", percentage));
                    break;
                case DISMISS_UPLOAD_DIALOG:
                    // dismiss dialog
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case DISMISS_DOWNLOAD_DIALOG:
                    // dismiss dialog
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }
}
