/*
 * Two static steps that the caller runs in order: checkInstallPermission, then install once it
 * returns true. When it returns false, the settings result comes back later through the activity's
 * onActivityResult with the given request code, and the caller must check again.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded app update. From API 26 the user must first allow this app to install
 * packages; checkInstallPermission opens that settings page for a result when it is not allowed.
 */
public class ApkInstaller {

    public static boolean checkInstallPermission(Activity activity, int requestCode) {
        // Below API 26 there is no per-app install permission to ask for.
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
        return false;
    }

    public static void install(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        // From API 24, handing a file URI to another app throws, so a content URI from
        // FileProvider is used instead. Its authority must match the provider declared for this
        // package.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
