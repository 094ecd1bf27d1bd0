/*
 * Builds a File for a temporary JPEG in a Photo/tempImage folder on external storage and creates
 * the folder if it is missing; the file itself is not created.
 */
package app.popup;

import android.os.Environment;
import android.text.format.Time;

import java.io.File;

public class TempImageFile {

    public static File createTempImageFile() {

        Time t = new Time("GMT+8");
        t.setToNow();
        // The time fields are appended as plain decimal numbers, with no separators, to form the
        // name suffix.
        String time = "" + t.year + t.month + t.monthDay + t.hour + t.minute
                + t.second;
        String iconPath = Environment.getExternalStorageDirectory().getPath();
        String PATH_Local = "";
        // The emulated primary storage prefix is rewritten to /sdcard; any other root is used as
        // is.
        if (iconPath.startsWith("/storage/emulated/0")) {
            PATH_Local = iconPath.replace("/storage/emulated/0", "/sdcard");
        } else {
            PATH_Local = iconPath;
        }
        PATH_Local = PATH_Local + "/Photo/" + "tempImage";
        File dir = new File(PATH_Local);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File upload_file = new File(dir, "temp" + time + ".jpg");

        return upload_file;

    }
}
