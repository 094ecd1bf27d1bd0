/*
 * Handles confirmation of the device update dialog. It holds the activity, card manager, BLE
 * controller, update file and result callback, and shows a waiting overlay. It then hands itself
 * to an InstallTask on a background thread, which reads these fields to send the file.
 */
package app.ui;

import android.app.Activity;

import com.beldatro.holyhot.R;
import com.britenix.ekou.ui.UpdateDeviceVersionDialog;

import app.callback.ResultCallback;
import app.card.CardManager;
import app.thread.ThreadModeUtil;
import app.util.ToastDialog;

import app.ble.BleController;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

class ConfirmInstallListener implements UpdateDeviceVersionDialog.ConfirmCallback {
    final Activity activity;
    final ResultCallback resultCallback;
    final File apkFile;
    final CardManager cardManager;
    final BleController bleController;

    public ConfirmInstallListener(FirmwareUpdater updateContext, Activity act, CardManager cardManager, BleController bleController, File file, ResultCallback callback) {
        this.activity =  act;
        this.cardManager = cardManager;
        this.bleController = bleController;
        this.apkFile = file;
        this.resultCallback = callback;
    }

    @Override
    public void onConfirm() {
        ToastDialog toastDialog = ToastDialog.obtain();
        toastDialog.show(activity, R.drawable.loading_connect_anim, activity.getString(R.string.waiting), true, -1);
        // The transfer runs off the main thread, so the result callback it carries is invoked from
        // that background thread.
        ThreadModeUtil.execute(ThreadMode.BACKGROUND, new InstallTask(this));
    }
}
