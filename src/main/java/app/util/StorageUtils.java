/*
 * Resolves files under app-specific external storage and creates the directories they need.
 * getCacheDir and getExternalDir give each IJoyDirType its own subfolder of the external cache or
 * external files directory. The file helpers build on them and split names like "a/b/c.txt" so the
 * nested parents exist before the File is returned. When external storage is missing, the
 * cache-based helpers return null but getExternalDir throws. The synchronized methods share the
 * class lock, so their directory creation runs one call at a time.
 */
package app.util;

import android.content.Context;

import com.britenix.ekou.constants.IJoyDirType;

import java.io.File;
import java.util.Locale;

public class StorageUtils {
    /**
     * 获取文件
     */
    public static synchronized File getFile(Context context, IJoyDirType dirType, String name) throws Exception {
        File cachePath = getCacheDir(context, dirType);
        // With no external cache directory there is no file, so callers must handle null.
        if (cachePath == null) return null;
        return new File(cachePath, name);
    }

    /**
     * 获取文件，如果父文件夹不存在则创建一个（支持xx/xx/xx.txt类型的嵌套）
     */
    public static synchronized File getFileInDir(Context context, IJoyDirType dirType, String name) throws Exception {
        File cachePath = getCacheDir(context, dirType);
        if (cachePath == null) return null;
        // A name without '/' splits into one element and takes the flat path below.
        String[] split = name.split("/");
        if (split.length > 1) {
            // 拆分出父文件路径和文件名
            int endIndex = name.lastIndexOf('/');
            // For "logs/day/a.txt" the parent is <cache>/<type>/logs/day and the file is a.txt
            // inside it.
            String parentPath = cachePath.getAbsolutePath() + File.separator + name.substring(0, endIndex);
            File parentFile = new File(parentPath);
            // 创建父文件路径
            if (!parentFile.exists()) {
                // The result of mkdirs is ignored here.
                parentFile.mkdirs();
            }
            return new File(parentPath + File.separator + split[split.length - 1]);
        }
        return new File(cachePath.getAbsolutePath() + File.separator + name);
    }

    /**
     * 获取外部（一般是SDCard）文件夹
     */
    public static synchronized File getExternalDir(Context context, IJoyDirType dirType) throws Exception {
        File externalPath = context.getExternalFilesDir(null);
        if (externalPath == null) {
            // Unlike getCacheDir, a missing external directory raises an exception here.
            throw new Exception("external storage is not available");
        }
        File dir = new File(externalPath, dirType.getValue());
        ensureDir(dir);
        return dir;
    }

    /**
     * 获取外部（一般是SDCard）文件，如果父文件夹不存在则创建一个（支持xx/xx/xx.txt类型的嵌套）
     */
    public static synchronized File getExternalFileInDir(Context context, IJoyDirType dirType, String name) throws Exception {
        // Uses the same nesting steps as getFileInDir, but the root is the external files
        // subfolder.
        File externalPath = getExternalDir(context, dirType);
        String[] split = name.split("/");
        if (split.length > 1) {
            // 拆分出父文件路径和文件名
            int endIndex = name.lastIndexOf('/');
            String parentPath = externalPath.getAbsolutePath() + File.separator + name.substring(0, endIndex);
            File parentFile = new File(parentPath);
            // 创建父文件路径
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            return new File(parentPath + File.separator + split[split.length - 1]);
        }
        return new File(externalPath.getAbsolutePath() + File.separator + name);
    }

    public static File getFirmwareFile(Context context, int deviceId, final String name) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Each device id gets its own folder, so id 7 gives <external cache>/firmware/7.
        File fwdir = new File(cacheDir, String.format(Locale.getDefault(), "firmware/%d", deviceId));
        try {
            ensureDir(fwdir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new File(fwdir.getAbsolutePath() + File.separator + name);
    }

    /**
     * 确保文件夹存在，如果不存在则创建一个
     */
    public static synchronized void ensureDir(File dir) throws Exception {
        // A plain file at the directory path is an error, because mkdirs cannot create the folder
        // over it.
        if (dir.exists() && !dir.isDirectory()) {
            throw new Exception(dir + " is not directory and already exist");
        }
        // mkdirs returns false both when the folder already exists and when creation fails; both
        // cases are logged as already existing and neither is raised.
        if (dir.mkdirs()) {
            LogUtil.logDebug("StorageUtils", dir + " created success.");
        } else {
            LogUtil.logDebug("StorageUtils", dir + " already exist.");
        }
    }

    /**
     * 获取APP在外部（一般都是SDCard）的缓存目录，不同的缓存类型会在缓存文件夹中创建同名文件夹
     *
     * @param context app上下文
     * @param dirType cache目录里的自定义子目录
     * @return 缓存目录
     */
    public static synchronized File getCacheDir(Context context, IJoyDirType dirType) throws Exception {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            return null;
        }
        File cachePath = new File(cache, dirType.getValue());
        ensureDir(cachePath);
        return cachePath;
    }

}
