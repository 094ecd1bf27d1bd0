/*
 * Sends a downloaded firmware file to the connected BLE device on a background thread and reports
 * the outcome through the owner's result callback.
 */
package app.ui;

import app.card.AppRuntimeData;
import app.card.ResponseStatus;
import app.screen.ScreenHelper;
import app.util.ToastDialog;

import ble.ota.ProgressListener;
import ble.profile.DeviceProfile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class InstallTask implements Runnable {
    private final ConfirmInstallListener owner;

    public InstallTask(ConfirmInstallListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The screen stays on for the transfer and is released in finally.
        ScreenHelper.keepScreenOn(owner.activity, true);

        // A one-byte command goes to the card manager before the updater is built.
        byte[] command = new byte[] {1};
        owner.cardManager.sendData(command);

        DeviceProfile firmwareProvider = owner.bleController.getCurrentDevice();
        ble.ota.FirmwareUpdater updateManager = firmwareProvider.createUpdater(owner.activity, owner.cardManager.getDriver(), owner.bleController);

        // The ready flag is set only around the transfer and reset in finally, whether it
        // succeeded or failed.
        AppRuntimeData.setReady(true);
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(owner.apkFile);
            // prepare, sendFirmware and finish run in this order; an exception from any of them
            // skips the rest and reports code -8.
            updateManager.prepare();
            updateManager.sendFirmware(owner.apkFile.getAbsolutePath(), inputStream, new ProgressListener() {
                @Override
                public void onProgress(String progress) {
                    // Each progress string replaces the text of the waiting overlay.
                    ToastDialog.obtain().updateText(progress);
                }
            });
            updateManager.finish();
            // Code 36864 is reported only after all three steps return.
            owner.resultCallback.onResult(ResponseStatus.fromCode(36864));
        } catch (Exception e) {
            e.printStackTrace();
            owner.resultCallback.onResult(ResponseStatus.fromCode(-8));
        } finally {
            AppRuntimeData.setReady(false);
            ScreenHelper.keepScreenOn(owner.activity, false);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
        }
    }
}
