/*
 * Checks a server for a newer app package or device firmware, downloads it, verifies it by MD5 and
 * then offers it to the user. The constructor's mode picks the path: mode 1 answers
 * fetchAppFirmware and ends in an install popup, while mode 0 answers fetchDeviceFirmware and ends
 * in a confirmation dialog whose ConfirmInstallListener starts the device transfer. Both queries
 * feed the shared resultCallback, which calls downloadFirmware. That method stores the target in
 * apkFile and calls onUpdateReady once a verified file exists. A preference flag per mode records
 * whether the file on disk finished downloading.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;

import androidx.lifecycle.Lifecycle;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.beldatro.holyhot.R;
import com.britenix.ekou.UekouContext;
import com.britenix.ekou.activity.MainActivity;
import com.britenix.ekou.common.response.FirmwareResultBean;
import com.britenix.ekou.presenter.HttpFailedReason;
import com.britenix.ekou.presenter.ProgressSubscriberWrapper;
import com.britenix.ekou.ui.UpdateDeviceVersionDialog;

import app.callback.ResultCallback;
import app.callback3.DataCallback;
import app.card.AppRuntimeData;
import app.card.CardManager;
import app.card.ResponseStatus;
import app.data.api.ApiClient;
import app.popup.FirmwareUpdatePopup;
import app.thread.ThreadModeUtil;
import app.util.ApkInstaller;
import app.util.CommonUtils;
import app.util.LogUtil;
import app.util.PrefsUtil;
import app.util.StorageUtils;
import app.util.ToastDialog;

import app.ble.BleController;
import ble.util.ByteUtils;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public class FirmwareUpdater {

    private final Activity activity;
    /**
     * Set by downloadFirmware before any download starts, so openDownloadedFile does nothing until
     * a fetch has reached that point.
     */
    private File apkFile;
    /**
     * Checked by both fetch methods, getCacheKey and onUpdateReady; with any value other than 0 or
     * 1, neither fetch sends a request.
     */
    private final int mode; // 0 = 设备固件, 1 = 应用版本

    public FirmwareUpdater(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Shared by both fetch calls; a null result is dropped and no download starts, and a failure
     * ends the flow here.
     */
    private final DataCallback<FirmwareResultBean> resultCallback = new DataCallback<FirmwareResultBean>() {
        @Override
        public void onSuccess(FirmwareResultBean result) {
            if (result != null)
                downloadFirmware(result);
        }

        @Override
        public void onFailure(HttpFailedReason reason, Throwable throwable) {

        }
    };

    /**
     * 查询应用是否有新版本
     */
    public void fetchAppFirmware(String versionCode, Lifecycle lifecycle) {
        // Only mode 1 sends the request; in mode 0 this call does nothing.
        if (mode == 1) {
            ProgressSubscriberWrapper<FirmwareResultBean> subscriber =
                    new ProgressSubscriberWrapper<>(activity, false, resultCallback, lifecycle);
            ApiClient.getInstance().getFirmwareInfo(versionCode).subscribe(subscriber);
        }
    }

    /**
     * 查询设备硬件固件版本
     */
    public void fetchDeviceFirmware(String bleName, String bleVersion, String bleAddress, Lifecycle lifecycle) {
        // Only mode 0 sends the request; the BLE name, version and address are passed to the
        // server as given.
        if (mode == 0) {
            ProgressSubscriberWrapper<FirmwareResultBean> subscriber =
                    new ProgressSubscriberWrapper<>(activity, false, resultCallback, lifecycle);
            ApiClient.getInstance().getFirmwareByVersion(bleName, bleVersion, bleAddress).subscribe(subscriber);
        }
    }

    private String decodeMd5(FirmwareResultBean resultBean) {
        String md5String = resultBean.getMd5();
        // An absent MD5 returns early without decoding.
        if (CommonUtils.isEmpty(md5String)) return "";

        // The server digest arrives as Base64 without padding; it is decoded to raw bytes and
        // rendered as hex, so it can be compared with the local file's MD5 and handed to the
        // download library.
        byte[] decodeBytes = Base64.decode(md5String, Base64.NO_PADDING);
        return ByteUtils.toHex(decodeBytes);
    }

    /**
     * 下载固件文件
     */
    private void downloadFirmware(final FirmwareResultBean firmwareInfo) {
        int fileType = firmwareInfo.getType();
        String downloadUrl = firmwareInfo.getPath();
        String fileName = CommonUtils.getFileNameFromUrl(downloadUrl);
        apkFile = StorageUtils.getFirmwareFile(activity, fileType, fileName);
        // Without a target file there is no download and no prompt.
        if (apkFile == null) return;

        final String cacheKey = getCacheKey();
        // True only after an earlier download for this mode completed without error; a
        // half-written file leaves it false.
        boolean isDownloaded = PrefsUtil.getBoolean(cacheKey);
        final String serverMd5 = decodeMd5(firmwareInfo);

        // The cached file is reused only if it exists, is readable, was marked complete and its
        // MD5 equals the server's. For example, a file left by an interrupted download is still
        // flagged false, so it is deleted and fetched again. Any failed check deletes the file
        // first, so the download writes a fresh one.
        if (apkFile.exists() && apkFile.canRead() && isDownloaded) {
            String localMd5 = com.download.library.Runtime.getInstance().md5(apkFile);
            if (localMd5.equals(serverMd5)) {
                onUpdateReady(firmwareInfo, apkFile);
                return;
            } else apkFile.delete();
        } else apkFile.delete();

        // The flag is cleared before downloading, so an interrupted download leaves the file
        // marked incomplete for the next check.
        PrefsUtil.putBoolean(cacheKey, false);
        // The library is given the server MD5 to check the target against.
        DownloadImpl.with(activity)
                .url(downloadUrl).target(apkFile)
                .setTargetCompareMD5(serverMd5)
                .enqueue(new DownloadListenerAdapter() {
                    @Override
                    public void onProgress(String s, long downloadedBytes, long totalBytes, long l2) {
                        super.onProgress(s, downloadedBytes, totalBytes, l2);
                        LogUtil.logInfo("VersionUpdateContext", " progress:" + downloadedBytes + " url:" + s);
                    }

                    @Override
                    public boolean onResult(Throwable error, Uri downloadUri, String url, Extra extra) {
                        // This file is only used to log the length actually written.
                        File file = new File(downloadUri.getPath());
                        LogUtil.logInfo("VersionUpdateContext", " path:" + downloadUri + " url:" + url + " length:" + file.length());

                        // On success the flag is set so the next check can skip the download; on
                        // error both the flag and the partial file are removed.
                        if (error == null) {
                            PrefsUtil.putBoolean(cacheKey, true);
                            onUpdateReady(firmwareInfo, apkFile);
                        } else {
                            PrefsUtil.remove(cacheKey);
                            apkFile.delete();
                        }
                        return super.onResult(error, downloadUri, url, extra);
                    }
                });
    }

    private String getCacheKey() {
        // Separate keys keep app and device downloads from marking each other's files as complete.
        if (mode == 1) return "app.version.downloaded";
        else if (mode == 0) return "device.version.downloaded";
        return "";
    }

    public void openDownloadedFile() {
        if (apkFile != null) {
            AppHelper.installApkWithPermission(activity, apkFile.getPath());
        }
    }

    /**
     * 显示设备固件更新结果对话框
     */
    private void showResultDialog(ResponseStatus result, DialogInterface.OnClickListener listener) {
        // The dialog goes on whatever activity is current when the result arrives, not the
        // constructor's; with none, nothing is shown and the waiting overlay is not dismissed.
        Activity act = UekouContext.getInstance().getCurrentActivity();
        if (act == null) return;

        // Closes the waiting overlay that ConfirmInstallListener opened before the transfer.
        ToastDialog.obtain().dismiss();

        // The two branches differ only in message; neither dialog can be cancelled, so it closes
        // through OK.
        AlertDialog dialogToShow = result.isSuccess() ?
                new AlertDialog.Builder(act)
                        .setTitle(act.getString(R.string.device_update_version_title))
                        .setMessage(act.getString(R.string.device_update_version_success))
                        .setCancelable(false)
                        .setPositiveButton("OK", listener)
                        .create() :
                new AlertDialog.Builder(act)
                        .setTitle(act.getString(R.string.device_update_version_title))
                        .setMessage(act.getString(R.string.device_error_exception))
                        .setCancelable(false)
                        .setPositiveButton("OK", listener)
                        .create();

        AppHelper.showDialogIfAllowed(dialogToShow);
    }

    private void showUpdatePrompt(final FirmwareResultBean firmwareInfo, final File updateFile) {
        // 是否强制更新
        boolean forceUpdate = firmwareInfo.isForceUpdate();
        String newVersion = firmwareInfo.getVersion();

        // 检查是否忽略此版本
        boolean ignoreUpdate = PrefsUtil.getBooleanWithDefault("ignore.update", false);
        String ignoredVersion = PrefsUtil.getStringValue("ignore.update.version");
        // The popup is skipped only when ignoring is on, the update is not forced and the ignored
        // version equals this one. For example, with 2.1.0 ignored, a non-forced 2.1.0 is skipped,
        // but 2.2.0 or a forced 2.1.0 is shown.
        if (ignoreUpdate && !forceUpdate && ignoredVersion.equals(newVersion)) return;

        FirmwareUpdatePopup popup = new FirmwareUpdatePopup(activity, firmwareInfo, new FirmwareUpdatePopup.FirmwareActionListener() {
            @Override
            public void onConfirmUpdate() {
                // 安装下载的文件
                if (!ApkInstaller.checkInstallPermission(activity, 0x3001)) return;
                AppHelper.installApkWithPermission(activity, updateFile.getPath());
            }

            @Override
            public void onIgnoreChanged(boolean ignoreChecked) {
                // Checking stores the version to ignore; unchecking removes only the flag, which
                // is enough because the skip test requires the flag.
                if (ignoreChecked) {
                    PrefsUtil.putBoolean("ignore.update", true);
                    PrefsUtil.putString("ignore.update.version", firmwareInfo.getVersion());
                } else {
                    PrefsUtil.remove("ignore.update");
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
    }

    /**
     * 显示设备固件更新确认对话框
     */
    public void showDeviceUpdateDialog(final FirmwareResultBean firmwareInfo, final File updateFile, final ResultCallback resultCallback) {
        // Uses the current activity, not the constructor's; the dialog appears only when that
        // activity is MainActivity and the user is logged in.
        final Activity act = UekouContext.getInstance().getCurrentActivity();
        BleController accountMgr = BleController.getInstance();
        CardManager cardManager = CardManager.getInstance();
        if (!(act instanceof MainActivity) || !AppRuntimeData.isLoggedIn()) return;

        // The title carries the new version. Confirming runs ConfirmInstallListener with the
        // singletons and this file, and InstallTask calls resultCallback when the transfer ends.
        UpdateDeviceVersionDialog dialog = new UpdateDeviceVersionDialog(act, act.getString(R.string.the_update_version_number_is) + ":" + firmwareInfo.getVersion(),
                new ConfirmInstallListener(this, act, cardManager, accountMgr, updateFile, resultCallback));
        AppHelper.showDialogIfAllowed(dialog);
    }

    private void onUpdateReady(FirmwareResultBean resultBean, File file) {
        // Reached both for a verified cached file and after a fresh download completes.
        if (mode == 1) {
            showUpdatePrompt(resultBean, file);
        } else if (mode == 0) {
            showDeviceUpdateDialog(resultBean, file, new ResultCallback() {
                @Override
                public void onResult(ResponseStatus responseStatus) {
                    // InstallTask reports from a background thread, so the result dialog is posted
                    // to the main thread.
                    ThreadModeUtil.execute(ThreadMode.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            showResultDialog(responseStatus, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
